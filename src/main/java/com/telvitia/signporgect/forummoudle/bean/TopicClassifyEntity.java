/*
 * Wraps a single list of ClassifyEntity with a getter and setter; the list stays null until it is
 * set.
 */
package com.telvitia.signporgect.forummoudle.bean;

import java.util.List;

/**
 * The topic categories offered as a row of choices.
 */
public class TopicClassifyEntity {

    private List<ClassifyEntity> list;

    public List<ClassifyEntity> getList() {
        return list;
    }

    public void setList(List<ClassifyEntity> list) {
        this.list = list;
    }
}
