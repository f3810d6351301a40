/*
 * Holds one classification option with a name, a selected flag and an id, built through one of
 * three constructors, each of which requires the name.
 */
package com.telvitia.signporgect.forummoudle.bean;

public class ClassifyEntity {

    private String classifyName;
    /**
     * Starts false, and classifyId starts at 0, unless the longer constructors set them; after
     * construction, only setSelected changes the selection.
     */
    private boolean isSelected = false;
    private int classifyId;

    public ClassifyEntity(String classifyName){
        this.classifyName = classifyName;
    }

    public ClassifyEntity(String classifyName, boolean isSelected){
        this.classifyName = classifyName;
        this.isSelected = isSelected;
    }

    public ClassifyEntity(String classifyName, boolean isSelected, int classifyId){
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
