/*
 * Holds the ranking header's category, title, type and moneyAward as settable fields, the same
 * four header values ZYOrderInfo carries.
 */
package com.telvitia.signporgect.questionmoudle.bean;

/**
 * Header row of the champion ranking.
 */
public class ZYOrderTopBean {
    private String category;
    private String title;
    private String type;
    /**
     * moneyAward is an int and reads 0 when never set.
     */
    private int moneyAward;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getMoneyAward() {
        return moneyAward;
    }

    public void setMoneyAward(int moneyAward) {
        this.moneyAward = moneyAward;
    }
}
