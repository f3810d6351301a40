/*
 * Holds a remark and its createDate as received text; the date is never parsed here, so ordering
 * or formatting it is up to the reader.
 */
package com.telvitia.signporgect.questionmoudle.bean;

/**
 * One tip or bounty paid on a comment or answer: what happened, and when.
 */
public class AwardItemEntity {

    private String remark;
    private String createDate;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
