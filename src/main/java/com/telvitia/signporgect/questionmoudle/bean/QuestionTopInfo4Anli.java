/*
 * Holds a case header's values: the same category, imageUrl, title, type and moneyAward as
 * QuestionTopInfo, plus a date string and no showTitle.
 */
package com.telvitia.signporgect.questionmoudle.bean;

/**
 * Header row of a case, with its date.
 */
public class QuestionTopInfo4Anli {
    /**
     * Shares no supertype with QuestionTopInfo, so a field added to one does not appear in the
     * other.
     */
    private String category;
    private String imageUrl;
    private String title;
    private String type;
    private int moneyAward;
    /**
     * dateStr is kept as text and never parsed here.
     */
    private String dateStr;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }
}
