/*
 * Holds the values for a contest question's header, all settable: category, image url, title,
 * type, award amount and whether the title is to be shown.
 */
package com.telvitia.signporgect.questionmoudle.bean;

/**
 * Header row of a contest question.
 */
public class QuestionTopInfo {
    private String category;
    private String imageUrl;
    private String title;
    private String type;
    /**
     * moneyAward is an int amount and reads 0 when never set.
     */
    private int moneyAward;
    /**
     * Defaults to false, so a header is marked to show no title unless a caller sets it true.
     */
    private boolean showTitle;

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

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }
}
