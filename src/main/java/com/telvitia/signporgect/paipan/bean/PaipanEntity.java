/*
 * Holds a record made of a Long did, a boolean iscollect flag and the strings jsondata, fk, pplx,
 * ppsj and xm; the class has only constructors, getters and setters.
 */
package com.telvitia.signporgect.paipan.bean;

public class PaipanEntity {
    private Long did;
    private String jsondata;
    private String fk;
    /**
     * Primitive, so it defaults to false with the no-argument constructor, while the other fields
     * default to null.
     */
    private boolean iscollect;
    private String pplx;
    private String ppsj;
    private String xm;

    public PaipanEntity() {

    }

    /**
     * Arguments follow the field order declared above.
     */
    public PaipanEntity(Long did, String jsondata, String fk, boolean iscollect, String pplx, String ppsj, String xm) {
        this.did = did;
        this.jsondata = jsondata;
        this.fk = fk;
        this.iscollect = iscollect;
        this.pplx = pplx;
        this.ppsj = ppsj;
        this.xm = xm;
    }

    public Long getDid() {
        return did;
    }

    public void setDid(Long did) {
        this.did = did;
    }

    public String getJsondata() {
        return this.jsondata;
    }

    public void setJsondata(String jsondata) {
        this.jsondata = jsondata;
    }

    public String getFk() {
        return this.fk;
    }

    public void setFk(String fk) {
        this.fk = fk;
    }

    /**
     * The getter uses the get prefix rather than is, even though the field is a primitive boolean.
     */
    public boolean getIscollect() {
        return this.iscollect;
    }

    public void setIscollect(boolean iscollect) {
        this.iscollect = iscollect;
    }

    public String getPplx() {
        return this.pplx;
    }

    public void setPplx(String pplx) {
        this.pplx = pplx;
    }

    public String getPpsj() {
        return this.ppsj;
    }

    public void setPpsj(String ppsj) {
        this.ppsj = ppsj;
    }

    public String getXm() {
        return this.xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }
}
