/*
 * Holds one row of the contest list as settable fields. A row is either a question, using id,
 * title, type, category, content, date and moneyAward, or, when zyUserList is true, a carrier for
 * zyUserInfoList. The flag and the list are set separately and nothing ties them together.
 */
package com.telvitia.signporgect.questionmoudle.bean;

import java.util.List;

/**
 * One contest question in the list; the first row of the list carries the day's champions instead.
 */
public class QuestionEntity {
    private long id;
    private String title;
    private String type;
    private String category;
    private String content;
    private String date;
    private int moneyAward;
    /**
     * Defaults to false, so a row reads as a question unless the flag is set.
     */
    private boolean zyUserList;
    /**
     * Uses QuestionListRespon's nested ZyUserInfo, so a champions list from that response can be
     * set here without conversion; null until set.
     */
    private List<QuestionListRespon.ZyUserInfo> zyUserInfoList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getMoneyAward() {
        return moneyAward;
    }

    public void setMoneyAward(int moneyAward) {
        this.moneyAward = moneyAward;
    }

    public boolean isZyUserList() {
        return zyUserList;
    }

    public void setZyUserList(boolean zyUserList) {
        this.zyUserList = zyUserList;
    }

    public List<QuestionListRespon.ZyUserInfo> getZyUserInfoList() {
        return zyUserInfoList;
    }

    public void setZyUserInfoList(List<QuestionListRespon.ZyUserInfo> zyUserInfoList) {
        this.zyUserInfoList = zyUserInfoList;
    }
}
