/*
 * Holds one page of results: the page number, the total page count and the records of that page.
 */
package com.telvitia.signporgect.questionmoudle.bean;

import java.util.List;

/**
 * One page of cases.
 */
public class QuestionRespon {
    /**
     * currPage and totalPages are stored as given; nothing checks that currPage stays within
     * totalPages or that list is non-null.
     */
    private int currPage;
    private int totalPages;
    private List<QuestionDetailsRespon> list;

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

    public List<QuestionDetailsRespon> getList() {
        return list;
    }

    public void setList(List<QuestionDetailsRespon> list) {
        this.list = list;
    }
}
