/*
 * Holds a single string field that callers set and read back unchanged.
 */
package com.telvitia.signporgect.questionmoudle.bean;

public class JieShuoInfo {
    private String jieshuoStr;

    public String getJieshuoStr() {
        return jieshuoStr;
    }

    public void setJieshuoStr(String jieshuoStr) {
        this.jieshuoStr = jieshuoStr;
    }
}
