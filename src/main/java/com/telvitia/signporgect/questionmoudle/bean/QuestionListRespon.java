/*
 * Holds one day's contest response: the date, the yg string, the pm ranking, the question rows and
 * the champions list. All of them have plain getters and setters and no checks.
 */
package com.telvitia.signporgect.questionmoudle.bean;

import java.util.List;

/**
 * The contest list of a day (martial/skill/list.json, martial/me/list.json).
 */
public class QuestionListRespon {
    private String date;
    private String yg;
    private RankingEntity pm;
    /**
     * questions and zyUserList may be null when absent; no empty list is put in their place.
     */
    private List<QuestionEntity> questions;
    private List<ZyUserInfo> zyUserList;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getYg() {
        return yg;
    }

    public void setYg(String yg) {
        this.yg = yg;
    }

    public RankingEntity getPm() {
        return pm;
    }

    public void setPm(RankingEntity pm) {
        this.pm = pm;
    }

    public List<QuestionEntity> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionEntity> questions) {
        this.questions = questions;
    }

    public List<ZyUserInfo> getZyUserList() {
        return zyUserList;
    }

    public void setZyUserList(List<ZyUserInfo> zyUserList) {
        this.zyUserList = zyUserList;
    }

    /**
     * A champion's name and photo string; QuestionEntity reuses this type for its own champions
     * list.
     */
    public static class ZyUserInfo {
        private String name;
        private String photo;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }
}
