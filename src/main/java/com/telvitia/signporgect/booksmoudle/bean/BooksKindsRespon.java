/*
 * Data holder for one home row. The same type serves both a category row and the search row, and
 * only the searchView flag tells them apart. Nothing ties the flags to the books list.
 */
package com.telvitia.signporgect.booksmoudle.bean;

import java.util.List;

/**
 * A row of the books home: a category with its first books, or the search row (searchView).
 */
public class BooksKindsRespon {
    private int id;
    private String name;
    /**
     * Defaults to false unless the data sets it.
     */
    private boolean showmore;
    /**
     * Defaults to false, so every row counts as a category row unless this is set to true.
     */
    private boolean searchView;
    /**
     * May stay null, for instance on a row built only to carry the searchView flag.
     */
    private List<BooksBean> books;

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

    public boolean isShowmore() {
        return showmore;
    }

    public void setShowmore(boolean showmore) {
        this.showmore = showmore;
    }

    public boolean isSearchView() {
        return searchView;
    }

    public void setSearchView(boolean searchView) {
        this.searchView = searchView;
    }

    public List<BooksBean> getBooks() {
        return books;
    }

    public void setBooks(List<BooksBean> books) {
        this.books = books;
    }
}
