/*
 * Holds one forum topic post as mutable fields, set either through the sixteen-argument
 * constructor or through the no-argument constructor and setters. postReward is not a constructor
 * parameter, so it stays 0 after construction until setPostReward runs. isShowMore starts true and
 * is changed only by setShowMore. The booleans thumbsup, sfbz and sfgj each have an isX reader and
 * a getX reader over the same field.
 */
package com.telvitia.signporgect.forummoudle.bean;

public class TopicBean {
    private String content;
    private String createtime;
    private String header;
    private long id;
    /**
     * imgs is a single String rather than a list, and this class stores it unparsed, so any
     * splitting into separate images happens outside it.
     */
    private String imgs;
    private boolean thumbsup;
    private int type;
    /**
     * uid is a String here but an int in ChangeSkillEntity and TopicCommentEntity, so comparing
     * user ids across these types needs a conversion.
     */
    private String uid;
    private String username;
    private int isjh;
    private int point;
    private int zyCount;
    private int pls;
    private int postReward;
    private int dzs;
    private boolean sfbz;
    private boolean sfgj;
    private boolean isShowMore = true;

    public TopicBean() {
    }

    /**
     * Argument order differs from field order, with point and zyCount placed last after the two
     * flags. For example, a call ending (..., 3, 7, false, false, 10, 2) sets pls to 3, dzs to 7,
     * point to 10 and zyCount to 2, and since many adjacent parameters are ints, a swapped pair
     * compiles without error.
     */
    public TopicBean(String content, String createtime, String header, long id, String imgs, boolean thumbsup, int type, String uid, String username, int isjh, int pls, int dzs,boolean sfbz,boolean sfgj,int point,int zyCount) {
        this.content = content;
        this.createtime = createtime;
        this.header = header;
        this.id = id;
        this.imgs = imgs;
        this.thumbsup = thumbsup;
        this.type = type;
        this.uid = uid;
        this.username = username;
        this.isjh = isjh;
        this.pls = pls;
        this.dzs = dzs;
        this.sfbz=sfbz;
        this.sfgj=sfgj;
        this.point = point;
        this.zyCount = zyCount;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public boolean isThumbsup() {
        return thumbsup;
    }

    public void setThumbsup(boolean thumbsup) {
        this.thumbsup = thumbsup;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public int getIsjh() {
        return isjh;
    }

    public void setIsjh(int isjh) {
        this.isjh = isjh;
    }

    public int getPls() {
        return pls;
    }

    public void setPls(int pls) {
        this.pls = pls;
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
     * Reads the same field as isThumbsup, and getSfbz and getSfgj below likewise duplicate isSfbz
     * and isSfgj.
     */
    public boolean getThumbsup() {
        return thumbsup;
    }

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

    public int getPostReward() {
        return postReward;
    }

    public void setPostReward(int postReward) {
        this.postReward = postReward;
    }
}
