/*
 * Carries one mark string, which is read and written through a getter and setter.
 */
package com.telvitia.signporgect.questionmoudle.bean;

public class MarkEntity {
    private String markStr;

    public String getMarkStr() {
        return markStr;
    }

    public void setMarkStr(String markStr) {
        this.markStr = markStr;
    }
}
