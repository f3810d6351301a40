/*
 * Describes one row of a publishing form as a mutable bean made of text fields, a set of boolean
 * flags and optional tree links. Each boolean starts false and changes only through its setter, so
 * a new instance has every flag off. Rows can nest: a node lists child rows in chooseEntitys, and
 * a child points back through parentEntity. Nothing here keeps the two directions in step, so
 * callers set both sides themselves.
 */
package com.telvitia.signporgect.questionmoudle.bean;

import java.util.List;

public class PublishInfoEntity {
    private String chooseStr;
    private String title;
    /**
     * Kept as text, so any comparison of indexes is textual unless the caller converts it to a
     * number.
     */
    private String titleIndex;
    /**
     * Score is a string rather than a number, so arithmetic on it needs parsing first.
     */
    private String score;
    /**
     * These flags are independent booleans, and nothing prevents several of them being true at
     * once.
     */
    private boolean timeInfo;
    private boolean typeInfo;
    private boolean selected;
    private boolean answer;
    private boolean prize;
    private boolean addNewItem;
    private boolean addChooseInfo;
    private boolean chooseTitle;
    private boolean chooseItem;
    private boolean titleDetailInfo;
    private boolean selectTitleInfo;

    public boolean isTypeInfo() {
        return typeInfo;
    }

    public void setTypeInfo(boolean typeInfo) {
        this.typeInfo = typeInfo;
    }

    public boolean isTitleDetailInfo() {
        return titleDetailInfo;
    }

    public void setTitleDetailInfo(boolean titleDetailInfo) {
        this.titleDetailInfo = titleDetailInfo;
    }

    public boolean isSelectTitleInfo() {
        return selectTitleInfo;
    }

    public void setSelectTitleInfo(boolean selectTitleInfo) {
        this.selectTitleInfo = selectTitleInfo;
    }

    public boolean isChooseTitle() {
        return chooseTitle;
    }

    public void setChooseTitle(boolean chooseTitle) {
        this.chooseTitle = chooseTitle;
    }

    public boolean isChooseItem() {
        return chooseItem;
    }

    public void setChooseItem(boolean chooseItem) {
        this.chooseItem = chooseItem;
    }

    public boolean isAddChooseInfo() {
        return addChooseInfo;
    }

    public void setAddChooseInfo(boolean addChooseInfo) {
        this.addChooseInfo = addChooseInfo;
    }

    public boolean isAddNewItem() {
        return addNewItem;
    }

    public void setAddNewItem(boolean addNewItem) {
        this.addNewItem = addNewItem;
    }

    public boolean isPrize() {
        return prize;
    }

    public void setPrize(boolean prize) {
        this.prize = prize;
    }

    public boolean isAnswer() {
        return answer;
    }

    public void setAnswer(boolean answer) {
        this.answer = answer;
    }


    public boolean isTimeInfo() {
        return timeInfo;
    }

    public void setTimeInfo(boolean timeInfo) {
        this.timeInfo = timeInfo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getChooseStr() {
        return chooseStr;
    }

    public void setChooseStr(String chooseStr) {
        this.chooseStr = chooseStr;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getTitleIndex() {
        return titleIndex;
    }

    public void setTitleIndex(String titleIndex) {
        this.titleIndex = titleIndex;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * Null until setChooseEntitys is called; the getter returns the stored list itself, so changes
     * made through it affect this node.
     */
    private List<PublishInfoEntity> chooseEntitys;
    /**
     * Null for a top-level row; once both links are set, parent and child reference each other and
     * form a cycle.
     */
    private PublishInfoEntity parentEntity;

    public List<PublishInfoEntity> getChooseEntitys() {
        return chooseEntitys;
    }

    /**
     * Stores the caller's list without copying it, and does not set parentEntity on the children.
     */
    public void setChooseEntitys(List<PublishInfoEntity> chooseEntitys) {
        this.chooseEntitys = chooseEntitys;
    }

    public PublishInfoEntity getParentEntity() {
        return parentEntity;
    }

    public void setParentEntity(PublishInfoEntity parentEntity) {
        this.parentEntity = parentEntity;
    }
}
