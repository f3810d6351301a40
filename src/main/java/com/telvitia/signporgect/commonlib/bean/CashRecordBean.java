/*
 * Plain data holder for one 易币 ledger entry. Only the value 1 means income, so an unset changeType
 * of 0 also counts as spending.
 */
package com.telvitia.signporgect.commonlib.bean;

/**
 * One change of the user's 易币: changeType 1 is income, any other value spending.
 */
public class CashRecordBean {
    private String remark;
    private String createDate;
    /**
     * An int, so a missing value reads as 0, which the rule above treats as spending.
     */
    private int changeType;
    /**
     * A whole number of 易币 for this one change.
     */
    private int changeYb;
    /**
     * The 易币 balance after this entry, also a whole number.
     */
    private int afterYb;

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

    public int getChangeType() {
        return changeType;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }

    public int getChangeYb() {
        return changeYb;
    }

    public void setChangeYb(int changeYb) {
        this.changeYb = changeYb;
    }

    public int getAfterYb() {
        return afterYb;
    }

    public void setAfterYb(int afterYb) {
        this.afterYb = afterYb;
    }
}
