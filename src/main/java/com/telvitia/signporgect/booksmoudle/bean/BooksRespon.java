/*
 * Plain data holder for the whole home reply: the banner list and the category rows, both as
 * received.
 */
package com.telvitia.signporgect.booksmoudle.bean;

import java.util.List;

/**
 * The books home: the banners and the rows of book categories.
 */
public class BooksRespon {
    /**
     * Either list stays null until set, so the screen must allow for a missing list.
     */
    private List<Banner> banners;
    private List<BooksKindsRespon> bookTypes;

    public List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public List<BooksKindsRespon> getBookTypes() {
        return bookTypes;
    }

    public void setBookTypes(List<BooksKindsRespon> bookTypes) {
        this.bookTypes = bookTypes;
    }
}
