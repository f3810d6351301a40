/*
 * Plain mutable holder for the strings shown in the chart's base-information panel. Every field
 * starts null and changes only through its setter. BaseMessageView.loadDatas reads name,
 * paipanType, glTime, nlTime, ty, mg, jq, bz and lk into its text views. sex, gzTime, qy and jy
 * have accessors, but that view reads none of them.
 */
package com.telvitia.signporgect.bzimoudle.bean;

public class BaseMessageEntity {

    /* 姓名 */
    private String name;
    /* 性别*/
    private String sex;
    /* 排盘类型 */
    private String paipanType;
    /* 公历 */
    private String glTime;
    /* 农历 */
    private String nlTime;
    /* 干支 */
    private String gzTime;
    /* 胎元*/
    private String ty;
    /* 命宫*/
    private String mg;
    private String jq;
    /* 起运*/
    private String qy;
    /* 交运*/
    private String jy;
    /* 八字*/
    private String bz;
    private String lk;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPaipanType() {
        return paipanType;
    }

    public void setPaipanType(String paipanType) {
        this.paipanType = paipanType;
    }

    public String getGlTime() {
        return glTime;
    }

    public void setGlTime(String glTime) {
        this.glTime = glTime;
    }

    public String getNlTime() {
        return nlTime;
    }

    public void setNlTime(String nlTime) {
        this.nlTime = nlTime;
    }

    public String getGzTime() {
        return gzTime;
    }

    public void setGzTime(String gzTime) {
        this.gzTime = gzTime;
    }

    /**
     * Must be non-null by the time BaseMessageView.loadDatas runs, because that method calls
     * indexOf on this value without a null check.
     */
    public String getTy() {
        return ty;
    }

    /**
     * BaseMessageView colours the text from the first "[" to the end, so the bracketed part of
     * this value is what gets highlighted.
     */
    public void setTy(String ty) {
        this.ty = ty;
    }

    public String getMg() {
        return mg;
    }

    /**
     * Unlike ty, this may stay null: BaseMessageView checks it for null first and then hands it to
     * setText as plain text.
     */
    public void setMg(String mg) {
        this.mg = mg;
    }

    public String getJq() {
        return jq;
    }

    public void setJq(String jq) {
        this.jq = jq;
    }

    public String getQy() {
        return qy;
    }

    public void setQy(String qy) {
        this.qy = qy;
    }

    public String getJy() {
        return jy;
    }

    public void setJy(String jy) {
        this.jy = jy;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getLk() {
        return lk;
    }

    public void setLk(String lk) {
        this.lk = lk;
    }
}
