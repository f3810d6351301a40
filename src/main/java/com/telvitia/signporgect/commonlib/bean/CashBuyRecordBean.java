/*
 * Plain data holder for one paid order, with every field kept as the text received.
 */
package com.telvitia.signporgect.commonlib.bean;

/**
 * One paid order of the user (a top-up or a purchase), amount in 元.
 */
public class CashBuyRecordBean {
    /**
     * The order name as received, shown as it stands.
     */
    private String orderName;
    /**
     * An order identifier kept as text, so values are compared as strings and never as numbers.
     */
    private String orderGroupNumber;
    /**
     * Kept as a string, so the amount is shown exactly as sent and never rounded; any sums must
     * parse it first.
     */
    private String orderAmount;
    /**
     * Kept as the string received, so there is no parsing and no time-zone conversion.
     */
    private String createDate;

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getOrderGroupNumber() {
        return orderGroupNumber;
    }

    public void setOrderGroupNumber(String orderGroupNumber) {
        this.orderGroupNumber = orderGroupNumber;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
