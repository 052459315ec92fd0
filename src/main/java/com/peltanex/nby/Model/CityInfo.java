/*
 * Plain holder for one city. It can be filled field by field through the no-argument constructor
 * and the setters, or in one step through the eleven-argument constructor. Longitude and latitude
 * are strings, so callers parse them themselves, and no field is checked.
 */
package com.peltanex.nby.Model;

/** A city: the row of TFunPlaceCity. */
public class CityInfo {
    /**
     * fpcId and provinceId are ints, while cityId is a string.
     */
    private int fpcId;
    private String cityId;
    private String cityName;
    private String jp;
    private String qp;
    private String code;
    private int provinceId;
    private String provinceQp;
    private String provinceName;
    /**
     * Kept as text, not numbers, so no range is enforced.
     */
    private String lon;
    private String lat;

    /**
     * Leaves every string null and both int ids at 0 until the setters run.
     */
    public CityInfo() {
    }

    /**
     * The arguments are positional and neighbouring String parameters can be swapped without a
     * compile error, such as jp and qp or lon and lat. Keep this order: fpcId, cityId, cityName,
     * jp, qp, code, provinceId, provinceQp, provinceName, lon, lat.
     */
    public CityInfo(int fpcId, String cityId, String cityName, String jp, String qp, String code, int provinceId, String provinceQp, String provinceName, String lon, String lat) {
        this.fpcId = fpcId;
        this.cityId = cityId;
        this.cityName = cityName;
        this.jp = jp;
        this.qp = qp;
        this.code = code;
        this.provinceId = provinceId;
        this.provinceQp = provinceQp;
        this.provinceName = provinceName;
        this.lon = lon;
        this.lat = lat;
    }

    public int getFpcId() {
        return fpcId;
    }

    public void setFpcId(int fpcId) {
        this.fpcId = fpcId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getJp() {
        return jp;
    }

    public void setJp(String jp) {
        this.jp = jp;
    }

    public String getQp() {
        return qp;
    }

    public void setQp(String qp) {
        this.qp = qp;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceQp() {
        return provinceQp;
    }

    public void setProvinceQp(String provinceQp) {
        this.provinceQp = provinceQp;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }
}
