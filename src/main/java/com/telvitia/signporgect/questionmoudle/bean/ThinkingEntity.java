/*
 * Holds a single explanation text as a settable string, null until set.
 */
package com.telvitia.signporgect.questionmoudle.bean;

/**
 * The explanation row of a past question.
 */
public class ThinkingEntity {
    private String thinking;

    public String getThinking() {
        return thinking;
    }

    public void setThinking(String thinking) {
        this.thinking = thinking;
    }
}
