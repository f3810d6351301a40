/*
 * Plain data holder for one section's text, stored as received.
 */
package com.telvitia.signporgect.booksmoudle.bean;

/**
 * The text of one section of a book.
 */
public class BooksSectionBean {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
