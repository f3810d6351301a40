/*
 * Holds only the notice's content string, null until set.
 */
package com.telvitia.signporgect.questionmoudle.bean;

/**
 * A notice text of the server (appnotice.json).
 */
public class NotictionEntity {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
