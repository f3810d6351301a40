/*
 * Holds a single text field, which stays null until it is set.
 */
package com.telvitia.signporgect.forummoudle.bean;

/**
 * The notice shown over a forum list for a few seconds.
 */
public class WarnEntity {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
