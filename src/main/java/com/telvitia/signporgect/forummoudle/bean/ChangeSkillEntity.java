/*
 * Holds one skill-share list entry as mutable fields, filled either by the all-field constructor
 * or by the no-argument constructor followed by setters. It also carries two show-more flags that
 * start true and are not touched by the constructor, so each new entry begins with both set, and
 * only setShowMore and setShowMore1 change them. Each of the boolean data flags sfbz and sfgj has
 * two readers, isX and getX, which return the same field.
 */
package com.telvitia.signporgect.forummoudle.bean;

/**
 * 技能分享
 */
public class ChangeSkillEntity {

    private String createtime;
    private String fbjh;
    private String fbjn;
    private String header;
    /**
     * id is a long here, while ChangeSkillDetailsEntity uses an int, so copying an id into the
     * details type needs an explicit narrowing cast.
     */
    private long id;
    private int point;
    private int zyCount;
    private int state;
    private int uid;
    private String xm;
    private String jntp;
    private String jhtp;
    private int pls;
    private String jn;
    private int dzs;
    /**
     * Defaults to true, and neither constructor assigns it, so it stays true until
     * setShowMore(false) is called; isShowMore1 follows the same rule through setShowMore1.
     */
    private boolean isShowMore = true;
    private boolean isShowMore1 = true;
    private boolean sfbz;
    private boolean sfgj;

    public ChangeSkillEntity() {
    }

    /**
     * Parameters do not follow field declaration order: point and state come before uid, dzs comes
     * before jn, the two boolean flags follow jn, and zyCount is last. For example, passing 5 and
     * 0 as the sixth and seventh arguments sets point to 5 and state to 0, and because many
     * neighbouring parameters are ints, a swapped pair still compiles.
     */
    public ChangeSkillEntity(String createtime, String fbjh, String fbjn, String header, long id, int point, int state, int uid, String xm, String jntp, String jhtp, int pls, int dzs, String jn,boolean sfbz,boolean sfgj,int zyCount) {
        this.createtime = createtime;
        this.fbjh = fbjh;
        this.fbjn = fbjn;
        this.header = header;
        this.id = id;
        this.point = point;
        this.state = state;
        this.uid = uid;
        this.xm = xm;
        this.jntp = jntp;
        this.jhtp = jhtp;
        this.pls = pls;
        this.dzs = dzs;
        this.jn = jn;
        this.sfbz=sfbz;
        this.sfgj=sfgj;
        this.zyCount = zyCount;
    }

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

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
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

    /**
     * Returns the same field as isSfbz, and getSfgj below mirrors isSfgj, so both accessor
     * spellings always agree.
     */
    public boolean getSfbz() {
        return sfbz;
    }

    public boolean getSfgj() {
        return sfgj;
    }

    public boolean isShowMore() {
        return isShowMore;
    }

    public void setShowMore(boolean showMore) {
        isShowMore = showMore;
    }

    public boolean isShowMore1() {
        return isShowMore1;
    }

    public void setShowMore1(boolean showMore1) {
        isShowMore1 = showMore1;
    }
}
