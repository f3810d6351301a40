/*
 * Holds the title text of one numbered question as a settable string, null until set.
 */
package com.telvitia.signporgect.questionmoudle.bean;

/**
 * The numbered title of one question in the answer form.
 */
public class QuestionDetailTitle {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
