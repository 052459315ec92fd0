/*
 * Plain holder for one cost option of an event. The remaining stock is derived from bookMax and
 * alreadySold each time it is asked for, and esId and alreadySold can only be set.
 */
package com.peltanex.nby.Model;

/** A cost (ticket type) of an event. */
public class CostItem {
    private int id;
    private int esId;
    private String costName;
    /**
     * The price is a string; no number parsing happens in this class.
     */
    private String cost;
    private String costDescript;
    private int bookMax;
    private int alreadySold;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setEsId(int esId) {
        this.esId = esId;
    }

    public String getCostName() {
        return costName;
    }

    public void setCostName(String costName) {
        this.costName = costName;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getCostDescript() {
        return costDescript;
    }

    public void setCostDescript(String costDescript) {
        this.costDescript = costDescript;
    }

    public int getBookMax() {
        return bookMax;
    }

    public void setBookMax(int bookMax) {
        this.bookMax = bookMax;
    }

    public void setAlreadySold(int alreadySold) {
        this.alreadySold = alreadySold;
    }

    /**
     * Computed on every call. For example, bookMax 10 and alreadySold 3 gives 7. The result is not
     * clamped, so selling more than bookMax gives a negative value.
     */
    public int getStock() {
        return bookMax - alreadySold;
    }
}
