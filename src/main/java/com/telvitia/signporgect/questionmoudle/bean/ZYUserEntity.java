/*
 * Wraps a list of QuestionDetailEntity.ZYUserInfo entries. The field stays null until
 * setZyUserInfoList stores a caller's list, and the getter returns that list as is.
 */
package com.telvitia.signporgect.questionmoudle.bean;

import java.util.List;

public class ZYUserEntity {
    private List<QuestionDetailEntity.ZYUserInfo> zyUserInfoList;

    public List<QuestionDetailEntity.ZYUserInfo> getZyUserInfoList() {
        return zyUserInfoList;
    }

    public void setZyUserInfoList(List<QuestionDetailEntity.ZYUserInfo> zyUserInfoList) {
        this.zyUserInfoList = zyUserInfoList;
    }
}
