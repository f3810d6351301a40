/*
 * Plain data holder for one paged reply; it only stores the paging numbers and the list and does
 * no checking between them.
 */
package com.telvitia.signporgect.booksmoudle.bean;

import java.util.List;

/**
 * One page of books: the page asked for, the number of pages and the books on it.
 */
public class BookrackRespon {
    /**
     * Both paging ints default to 0 when unset, and nothing keeps currPage at or below totalPages.
     */
    private int currPage;
    private int totalPages;
    /**
     * Stays null until set, so code that walks the books must allow for a missing list.
     */
    private List<BooksBean> list;

    public int getCurrPage() {
        return currPage;
    }

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public List<BooksBean> getList() {
        return list;
    }

    public void setList(List<BooksBean> list) {
        this.list = list;
    }
}
