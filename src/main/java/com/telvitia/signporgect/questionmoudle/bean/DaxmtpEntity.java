/*
 * Wraps a single string value behind a getter and setter pair.
 */
package com.telvitia.signporgect.questionmoudle.bean;

public class DaxmtpEntity {
    private String daxmtp;

    public String getDaxmtp() {
        return daxmtp;
    }

    public void setDaxmtp(String daxmtp) {
        this.daxmtp = daxmtp;
    }
}
