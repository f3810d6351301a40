/*
 * Holds one skill-share detail record as plain mutable fields, each with a getter and setter, plus
 * the list of first-level comments attached to it. Nothing is computed or checked: every setter
 * stores its argument as given and every getter returns the stored value, so callers can fill and
 * read it in any order. Unlike ChangeSkillEntity, id is an int here and point is a String, so
 * values moved between the two types need converting.
 */
package com.telvitia.signporgect.forummoudle.bean;

import java.util.List;

/**
 * 技能分享详情
 */
public class ChangeSkillDetailsEntity {

    /**
     * createtime is kept as a String, so this class does no date parsing or validation.
     */
    private String createtime;
    private String fbjh;
    private String fbjn;
    private String header;
    private int id;
    private String point;
    private int zyCount;
    private int state;
    private int uid;
    private String xm;
    /**
     * Stays null until setComments is called, since there is no default empty list, so readers
     * must null-check before iterating.
     */
    private List<TopicCommentEntity> comments;
    private String jntp;
    private String jhtp;
    private int pls;
    private String jn;
    private int dzs;
    /**
     * sfbz and sfgj both default to false until their setters run, and they are read through the
     * boolean-style getters isSfbz and isSfgj.
     */
    private boolean sfbz;
    private boolean sfgj;

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getFbjh() {
        return fbjh;
    }

    public void setFbjh(String fbjh) {
        this.fbjh = fbjh;
    }

    public String getFbjn() {
        return fbjn;
    }

    public void setFbjn(String fbjn) {
        this.fbjn = fbjn;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public int getZyCount() {
        return zyCount;
    }

    public void setZyCount(int zyCount) {
        this.zyCount = zyCount;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through it changes
     * this entity's comments.
     */
    public List<TopicCommentEntity> getComments() {
        return comments;
    }

    public void setComments(List<TopicCommentEntity> comments) {
        this.comments = comments;
    }

    public String getJntp() {
        return jntp;
    }

    public void setJntp(String jntp) {
        this.jntp = jntp;
    }

    public String getJhtp() {
        return jhtp;
    }

    public void setJhtp(String jhtp) {
        this.jhtp = jhtp;
    }

    public int getPls() {
        return pls;
    }

    public void setPls(int pls) {
        this.pls = pls;
    }

    public String getJn() {
        return jn;
    }

    public void setJn(String jn) {
        this.jn = jn;
    }

    public int getDzs() {
        return dzs;
    }

    public void setDzs(int dzs) {
        this.dzs = dzs;
    }

    public boolean isSfbz() {
        return sfbz;
    }

    public void setSfbz(boolean sfbz) {
        this.sfbz = sfbz;
    }

    public boolean isSfgj() {
        return sfgj;
    }

    public void setSfgj(boolean sfgj) {
        this.sfgj = sfgj;
    }
}
