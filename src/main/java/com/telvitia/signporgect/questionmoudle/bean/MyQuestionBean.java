/*
 * Keeps date and score both as strings, so comparing scores as numbers needs parsing first; either
 * stays null if the reply lacks it.
 */
package com.telvitia.signporgect.questionmoudle.bean;

/**
 * One contest day of the user: its date and the score the user made.
 */
public class MyQuestionBean {
    private String date;
    private String score;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
