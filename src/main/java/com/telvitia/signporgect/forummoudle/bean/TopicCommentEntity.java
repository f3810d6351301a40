/*
 * Holds one first-level comment together with its nested second-level replies and the state of its
 * reward button, as mutable fields with getters and setters. Nothing is derived: counts, flags and
 * the reward amount are whatever the caller last set. The reply list and the show-more flag sit on
 * the same object, so display state and data move together wherever these entities are passed.
 */
package com.telvitia.signporgect.forummoudle.bean;

import java.util.List;

/**
 * 1级评论
 */
public class TopicCommentEntity {
    private String content;
    /**
     * Several fields share one declaration here and on the lines below. Each keeps its Java
     * default (null for Strings, 0 for ints, false for booleans) until its setter runs.
     */
    private String createtime, header, username, img;
    private int id;
    /**
     * commentid is a separate field from id; both are ints set independently, and nothing in this
     * class links them.
     */
    private int commentid;
    private int point;
    private int zyCount;
    private boolean thumbsup, sfbz, sfgj;
    private int uid, skillid, state,pls,dzs;
    private int floor;
    /**
     * Null until setReplys is called, and getReplys returns this same list object, so changes made
     * through it alter this comment's replies.
     */
    private List<TopicCommentSecond> replys;
    /**
     * Starts false, unlike the show-more flags on TopicBean and ChangeSkillEntity, which start
     * true, so a new comment begins with this flag off.
     */
    private boolean mShowMore = false;

    private int shangButtonClickFlag;    //打赏按钮状态
    private int shangButtonShowFlag;    //打赏按钮显示状态
    /**
     * Declared as a long, unlike the int counts around it, so amounts beyond the int range are
     * held without overflow.
     */
    private long shangAmount;      //当前评论被打赏金额

    public int getCommentid() {
        return commentid;
    }

    public void setCommentid(int commentid) {
        this.commentid = commentid;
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

    public boolean isThumbsup() {
        return thumbsup;
    }

    public void setThumbsup(boolean thumbsup) {
        this.thumbsup = thumbsup;
    }


    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }


    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public int getShangButtonClickFlag() {
        return shangButtonClickFlag;
    }

    public void setShangButtonClickFlag(int shangButtonClickFlag) {
        this.shangButtonClickFlag = shangButtonClickFlag;
    }

    public int getShangButtonShowFlag() {
        return shangButtonShowFlag;
    }

    public void setShangButtonShowFlag(int shangButtonShowFlag) {
        this.shangButtonShowFlag = shangButtonShowFlag;
    }

    public long getShangAmount() {
        return shangAmount;
    }

    public void setShangAmount(long shangAmount) {
        this.shangAmount = shangAmount;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }


    public List<TopicCommentSecond> getReplys() {
        return replys;
    }

    public void setReplys(List<TopicCommentSecond> replys) {
        this.replys = replys;
    }

    /**
     * The accessors are named after the field mShowMore, so they are ismShowMore and setmShowMore
     * rather than isShowMore and setShowMore.
     */
    public boolean ismShowMore() {
        return mShowMore;
    }

    public void setmShowMore(boolean mShowMore) {
        this.mShowMore = mShowMore;
    }

    public int getSkillid() {
        return skillid;
    }

    public void setSkillid(int skillid) {
        this.skillid = skillid;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getDzs() {
        return dzs;
    }

    public void setDzs(int dzs) {
        this.dzs = dzs;
    }

    public int getPls() {
        return pls;
    }

    public void setPls(int pls) {
        this.pls = pls;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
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
