/*
 * Holds a cover and a photo name for one photo; only photoName can be read back, while cover is
 * written through its setter.
 */
package com.peltanex.nby.Model;

/** A photo of a place detail. */
public class Photo {
    private String cover;
    private String photoName;

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }
}
