/*
 * Holds only a name fixed at construction and has no setter, so a title row cannot be renamed once
 * it is made.
 */
package com.telvitia.signporgect.booksmoudle.bean;

/**
 * The title row of a category on the categories page.
 */
public class BooksKindsTitle {
    private String name;

    public BooksKindsTitle(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
