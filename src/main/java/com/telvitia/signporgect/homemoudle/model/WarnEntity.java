package com.telvitia.signporgect.homemoudle.model;

/**
 * A notice of tour_manager/appnotice.json.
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
