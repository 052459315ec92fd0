/*
 * Plain holder for one order as listed. The money fields are doubles and the state fields are free
 * strings. eventScreenId and ecId have setters but no getters.
 */
package com.peltanex.nby.Model;

/** An order in the order list. */
public class EventOrder {
    private int id;
    private int eventId;
    private int eventScreenId;
    private int ecId;
    /**
     * Stored as a double, so for example 0.1 + 0.2 gives 0.30000000000000004; round before showing
     * money.
     */
    private double cost;
    private String title;
    private String costName;
    private String orderBookTime;
    /**
     * Set on its own; nothing here ties it to cost times orderNum.
     */
    private double orderSumMoney;
    /**
     * orderNum and actualNumber are separate values, and nothing keeps them equal.
     */
    private int orderNum;
    private int actualNumber;
    private String activityAddress;
    /**
     * orderState, verifyStatus and payType accept any string; no allowed values are checked here.
     */
    private String orderState;
    private String verifyStatus;
    private String payType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setEventScreenId(int eventScreenId) {
        this.eventScreenId = eventScreenId;
    }

    public void setEcId(int ecId) {
        this.ecId = ecId;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCostName() {
        return costName;
    }

    public void setCostName(String costName) {
        this.costName = costName;
    }

    public String getOrderBookTime() {
        return orderBookTime;
    }

    public void setOrderBookTime(String orderBookTime) {
        this.orderBookTime = orderBookTime;
    }

    public double getOrderSumMoney() {
        return orderSumMoney;
    }

    public void setOrderSumMoney(double orderSumMoney) {
        this.orderSumMoney = orderSumMoney;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getActualNumber() {
        return actualNumber;
    }

    public void setActualNumber(int actualNumber) {
        this.actualNumber = actualNumber;
    }

    public String getActivityAddress() {
        return activityAddress;
    }

    public void setActivityAddress(String activityAddress) {
        this.activityAddress = activityAddress;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(String verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
