/*
 * Holds one ranked player for a list row: the flag text, linkId, myScore and name, plus four
 * boolean row flags.
 */
package com.telvitia.signporgect.questionmoudle.bean;

/**
 * One ranked player; flag is the place label.
 */
public class ZYOrderItem {
    /**
     * flag is a String, so the place label is free text rather than a number.
     */
    private String flag;
    private int linkId;
    private int myScore;
    private String name;
    /**
     * num, top, word and bottom are independent and all start false. Nothing here stops more than
     * one being set, so the code that builds the rows decides the combination.
     */
    private boolean num;
    private boolean top;
    private boolean word;
    private boolean bottom;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getLinkId() {
        return linkId;
    }

    public void setLinkId(int linkId) {
        this.linkId = linkId;
    }

    public int getMyScore() {
        return myScore;
    }

    public void setMyScore(int myScore) {
        this.myScore = myScore;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isNum() {
        return num;
    }

    public void setNum(boolean num) {
        this.num = num;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean isWord() {
        return word;
    }

    public void setWord(boolean word) {
        this.word = word;
    }

    public boolean isBottom() {
        return bottom;
    }

    public void setBottom(boolean bottom) {
        this.bottom = bottom;
    }
}
