/*
 * Holds the fields of one order. Setters fill them and getters read most of them, with no logic
 * between. Money is kept as doubles and states and codes as strings, so nothing here checks that
 * orderSumMoney matches cost and orderNum, or that orderState holds a known value. Unset numbers
 * read 0 and unset strings null.
 */
package com.peltanex.nby.Model;

/** The detail of one order. */
public class OrderInfo {
    private int id;
    private int eventId;
    private int eventScreenId;
    private int ecId;
    /**
     * A binary double cannot hold most decimal amounts exactly: 0.1 + 0.2 gives
     * 0.30000000000000004. Round cost and orderSumMoney before showing or comparing them.
     */
    private double cost;
    private String title;
    private String costName;
    /**
     * Book and add times are kept as strings in whatever format was set, so sorting them compares
     * characters rather than instants.
     */
    private String orderBookTime;
    private double orderSumMoney;
    /**
     * orderState and verifyStatus are free strings: any value set is kept, and null means not set.
     */
    private String orderState;
    private String verifyStatus;
    private String realName;
    private String phoneCode;
    /**
     * An int with no bounds here, so 0 or a negative count is stored as given.
     */
    private int orderNum;
    private String tCode;
    private String verifyCode;
    private String activityAddress;
    private String orderCancelReason;
    private String orderAddDate;
    private String funplaceCover;
    private String payType;
    private String refundmentInfo;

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

    /**
     * Stores the total exactly as given; it is not computed from cost and orderNum, so the two can
     * disagree.
     */
    public void setOrderSumMoney(double orderSumMoney) {
        this.orderSumMoney = orderSumMoney;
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

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getTCode() {
        return tCode;
    }

    public void setTCode(String tCode) {
        this.tCode = tCode;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getActivityAddress() {
        return activityAddress;
    }

    public void setActivityAddress(String activityAddress) {
        this.activityAddress = activityAddress;
    }

    public void setOrderCancelReason(String orderCancelReason) {
        this.orderCancelReason = orderCancelReason;
    }

    public String getOrderAddDate() {
        return orderAddDate;
    }

    public void setOrderAddDate(String orderAddDate) {
        this.orderAddDate = orderAddDate;
    }

    public String getFunplaceCover() {
        return funplaceCover;
    }

    public void setFunplaceCover(String funplaceCover) {
        this.funplaceCover = funplaceCover;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getRefundmentInfo() {
        return refundmentInfo;
    }

    public void setRefundmentInfo(String refundmentInfo) {
        this.refundmentInfo = refundmentInfo;
    }
}
