/*
 * Holds a category name, an id and a selected flag. SelectedItemAdapter reads the flag to choose
 * each row's style. The three constructors take the name only, the name with a selection, or all
 * three values.
 */
package com.telvitia.signporgect.commonlib.bean;

public class SelectedEntity {
    private String classifyName;
    private int classifyId;
    /**
     * Unselected unless a constructor or setSelected says otherwise. classifyId stays 0 when not
     * given.
     */
    private boolean isSelected = false;

    public SelectedEntity(String classifyName) {
        this.classifyName = classifyName;
    }

    public SelectedEntity(String classifyName, boolean isSelected) {
        this.classifyName = classifyName;
        this.isSelected = isSelected;
    }

    public SelectedEntity(String classifyName, boolean isSelected,int classifyId) {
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
