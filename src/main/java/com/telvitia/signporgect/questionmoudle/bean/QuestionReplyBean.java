/*
 * Carries one answer entry for display. It holds author name, photo, remark text and time as
 * strings, numeric counters and ids, and flags for reply expansion, thumbs-up state and edit
 * visibility. Every field is mutable through an unchecked getter and setter, so each value is
 * whatever the caller last set. Follow-up replies are held as a list of the nested ReplyInfo type
 * from QuestionDetailEntity in this package.
 */
package com.telvitia.signporgect.questionmoudle.bean;

import java.util.List;

/**
 * @desc 答案的数据
 */
public class QuestionReplyBean {

    /**
     * Point is a string while the counters below are ints, so it must be parsed before any
     * arithmetic.
     */
    private String point;
    private String photo;
    private String remark;
    /**
     * Stored as a string rather than a boolean flag.
     */
    private String select;
    private String userName;
    private String time;
    private String zyShareRemark;
    /**
     * The ids and counters in this group default to 0 until they are set.
     */
    private int objectId;
    private int floor;
    private int toUserId;
    private int zyCount;
    private int shangAmount;
    private int dzs;
    //默认收起
    private boolean showAllReplys;
    private boolean thumbsup;
    private boolean showEditAnswer;
    //是否是追问
    private boolean isZY;
    //追问回复列表
    private List<QuestionDetailEntity.SkillSelfAnswerInfo.ReplyInfo> replyInfoList;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public boolean isShowEditAnswer() {
        return showEditAnswer;
    }

    public void setShowEditAnswer(boolean showEditAnswer) {
        this.showEditAnswer = showEditAnswer;
    }

    public boolean isZY() {
        return isZY;
    }

    public void setZY(boolean ZY) {
        isZY = ZY;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    /**
     * Not derived from replyInfoList, so this count and the list size can differ unless the caller
     * keeps them in step.
     */
    public int getZyCount() {
        return zyCount;
    }

    public void setZyCount(int zyCount) {
        this.zyCount = zyCount;
    }

    public String getZyShareRemark() {
        return zyShareRemark;
    }

    public void setZyShareRemark(String zyShareRemark) {
        this.zyShareRemark = zyShareRemark;
    }

    /**
     * A plain int with no bound check, so negative values are kept as given.
     */
    public int getDzs() {
        return dzs;
    }

    public void setDzs(int dzs) {
        this.dzs = dzs;
    }

    /**
     * Kept separately from dzs; setting one does not update the other.
     */
    public boolean isThumbsup() {
        return thumbsup;
    }

    public void setThumbsup(boolean thumbsup) {
        this.thumbsup = thumbsup;
    }

    public int getShangAmount() {
        return shangAmount;
    }

    public void setShangAmount(int shangAmount) {
        this.shangAmount = shangAmount;
    }

    public boolean isShowAllReplys() {
        return showAllReplys;
    }

    /**
     * Only the boolean is stored here; what is hidden while it is false is decided by the code
     * that reads it.
     */
    public void setShowAllReplys(boolean showAllReplys) {
        this.showAllReplys = showAllReplys;
    }

    public List<QuestionDetailEntity.SkillSelfAnswerInfo.ReplyInfo> getReplyInfoList() {
        return replyInfoList;
    }

    public void setReplyInfoList(List<QuestionDetailEntity.SkillSelfAnswerInfo.ReplyInfo> replyInfoList) {
        this.replyInfoList = replyInfoList;
    }

}
