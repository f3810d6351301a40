/*
 * Pairs a java.util.Date, required by the only constructor, with a minute string that stays null
 * until setMinute is called.
 */
package com.telvitia.signporgect.questionmoudle.bean;

import java.util.Date;

public class SelectedDateBean {
    private Date glDate;
    private String minute;

    public SelectedDateBean(Date glDate) {
        // Stores the caller's mutable Date reference, so later changes to that Date show through
        // here.
        this.glDate = glDate;
    }

    public Date getGlDate() {
        return glDate;
    }

    public void setGlDate(Date glDate) {
        this.glDate = glDate;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getMinute() {
        return minute;
    }
}
