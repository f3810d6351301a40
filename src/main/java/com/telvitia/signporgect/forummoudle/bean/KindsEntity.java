package com.telvitia.signporgect.forummoudle.bean;

/**
 * A case category (测算分类) offered when a case is submitted.
 */
public class KindsEntity {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
