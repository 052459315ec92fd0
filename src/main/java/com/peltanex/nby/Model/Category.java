/*
 * Plain holder for one place category: an id, a name, number, rank and state, a quanPin string and
 * two icon strings. Each field has a getter and a setter with no checks.
 */
package com.peltanex.nby.Model;

/** A place category: the row of TFunPlaceCategory plus its second icon. */
public class Category {
    /**
     * The int fields default to 0 when never set, and that cannot be told apart from a real 0.
     */
    private int id;
    private String categoryName;
    private int number;
    private int rank;
    private int state;
    private String quanPin;
    /**
     * icon and icon2 are independent strings, and either one may be null.
     */
    private String icon;
    private String icon2;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getQuanPin() {
        return quanPin;
    }

    public void setQuanPin(String quanPin) {
        this.quanPin = quanPin;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon2() {
        return icon2;
    }

    public void setIcon2(String icon2) {
        this.icon2 = icon2;
    }
}
