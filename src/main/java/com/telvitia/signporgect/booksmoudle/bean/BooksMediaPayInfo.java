/*
 * Plain data holder for the figures shown before paying. It mixes two units, a float price in yuan
 * and an int balance in 易币, and converts nothing between them.
 */
package com.telvitia.signporgect.booksmoudle.bean;

/**
 * What an order will cost: its name and text, the price in yuan and the user's balance in 易币.
 */
public class BooksMediaPayInfo {
    private String orderName;
    private String orderDesc;
    /**
     * A float, so an amount such as 0.1 is held only approximately, and formatting it for display
     * must round it.
     */
    private float payAmount;
    /**
     * A whole number of 易币 that defaults to 0 when unset.
     */
    private int yb;
    /**
     * Free text carried along with the order; nothing here reads it.
     */
    private String note;

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public float getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(float payAmount) {
        this.payAmount = payAmount;
    }

    public int getYb() {
        return yb;
    }

    public void setYb(int yb) {
        this.yb = yb;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
