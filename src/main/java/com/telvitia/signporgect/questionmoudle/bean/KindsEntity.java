/*
 * Holds a category's id, name and a selected flag; selected has a setter so a list can move the
 * highlight between entries.
 */
package com.telvitia.signporgect.questionmoudle.bean;

/**
 * A measuring category (martial/category.json); the lists put a selected "全部" with id 0 in front.
 */
public class KindsEntity {
    private int id;
    private boolean selected;
    private String name;

    /**
     * Leaves id 0, selected false and name null.
     */
    public KindsEntity() {
    }

    /**
     * Builds an entry in code, as for the leading entry, new KindsEntity(0, true, "全部").
     */
    public KindsEntity(int id, boolean selected, String name) {
        this.id = id;
        this.selected = selected;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
