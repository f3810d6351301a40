/*
 * Holds a classification name, a numeric id and a selection flag. One of three constructors sets
 * them, and plain setters change them later without any checks.
 */
package com.telvitia.signporgect.questionmoudle.bean;

public class ClassifyEntity {
    private String classifyName;
    private int classifyId;
    /**
     * Starts false, so the one-argument constructor yields an unselected entry with classifyId
     * left at 0.
     */
    private boolean isSelected = false;

    public ClassifyEntity(String classifyName) {
        this.classifyName = classifyName;
    }

    /**
     * Leaves classifyId at its int default of 0.
     */
    public ClassifyEntity(String classifyName, boolean isSelected) {
        this.classifyName = classifyName;
        this.isSelected = isSelected;
    }

    /**
     * Takes the flag before the id, so callers must pass arguments in name, flag, id order.
     */
    public ClassifyEntity(String classifyName, boolean isSelected, int classifyId) {
        this.classifyName = classifyName;
        this.classifyId = classifyId;
        this.isSelected = isSelected;
    }


    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }
}
