/*
 * Holds one date as three groups of strings, with prefixes gl, nl and gz, each giving a year, a
 * mouth and a date, together with a Long did; the class has no behaviour beyond its getters and
 * setters.
 */
package com.telvitia.signporgect.paipan.bean;

public class DateChangeText {
    /**
     * Boxed Long, so it stays null when the object is built with the no-argument constructor.
     */
    private Long did;
    private String glyear;
    private String glmouth;
    private String gldate;
    private String nlyear;
    private String nlmouth;
    private String nldate;
    private String gzyear;
    private String gzmouth;
    private String gzdate;

    /**
     * Arguments follow field order: did first, then year, mouth and date for the gl group, then
     * the nl group, then the gz group.
     */
    public DateChangeText(Long did, String glyear, String glmouth, String gldate, String nlyear, String nlmouth, String nldate, String gzyear, String gzmouth, String gzdate) {
        this.did = did;
        this.glyear = glyear;
        this.glmouth = glmouth;
        this.gldate = gldate;
        this.nlyear = nlyear;
        this.nlmouth = nlmouth;
        this.nldate = nldate;
        this.gzyear = gzyear;
        this.gzmouth = gzmouth;
        this.gzdate = gzdate;
    }

    /**
     * Leaves every field null, for callers that fill the object through setters.
     */
    public DateChangeText() {
    }

    /**
     * Returns the boxed value as stored, so callers that unbox it must handle null.
     */
    public Long getDid() {
        return did;
    }

    public void setDid(Long did) {
        this.did = did;
    }

    public String getGlyear() {
        return this.glyear;
    }

    public void setGlyear(String glyear) {
        this.glyear = glyear;
    }

    public String getGlmouth() {
        return this.glmouth;
    }

    public void setGlmouth(String glmouth) {
        this.glmouth = glmouth;
    }

    public String getGldate() {
        return this.gldate;
    }

    public void setGldate(String gldate) {
        this.gldate = gldate;
    }

    public String getNlyear() {
        return this.nlyear;
    }

    public void setNlyear(String nlyear) {
        this.nlyear = nlyear;
    }

    public String getNlmouth() {
        return this.nlmouth;
    }

    public void setNlmouth(String nlmouth) {
        this.nlmouth = nlmouth;
    }

    public String getNldate() {
        return this.nldate;
    }

    public void setNldate(String nldate) {
        this.nldate = nldate;
    }

    public String getGzyear() {
        return this.gzyear;
    }

    public void setGzyear(String gzyear) {
        this.gzyear = gzyear;
    }

    public String getGzmouth() {
        return this.gzmouth;
    }

    public void setGzmouth(String gzmouth) {
        this.gzmouth = gzmouth;
    }

    public String getGzdate() {
        return this.gzdate;
    }

    public void setGzdate(String gzdate) {
        this.gzdate = gzdate;
    }
}
