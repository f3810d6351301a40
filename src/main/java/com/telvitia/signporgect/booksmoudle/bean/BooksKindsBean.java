/*
 * Plain data holder pairing a category name with its full book list.
 */
package com.telvitia.signporgect.booksmoudle.bean;

import java.util.List;

/**
 * A book category with all its books (the categories page).
 */
public class BooksKindsBean {
    private String name;
    /**
     * Stays null until set.
     */
    private List<BooksBean> books;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<BooksBean> getBooks() {
        return books;
    }

    public void setBooks(List<BooksBean> books) {
        this.books = books;
    }
}
