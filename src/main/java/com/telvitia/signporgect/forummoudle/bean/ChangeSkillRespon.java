/*
 * Plain paging holder with a getter and setter per field. Unset numbers stay 0 and an unset list
 * stays null, so a reader checks the list for null before iterating it.
 */
package com.telvitia.signporgect.forummoudle.bean;

import java.util.List;

/**
 * One page of skill exchanges: the page number, the number of pages and the posts.
 */
public class ChangeSkillRespon {

    private int currPage;
    private int totalPages;
    private List<ChangeSkillEntity> list;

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

    public List<ChangeSkillEntity> getList() {
        return list;
    }

    public void setList(List<ChangeSkillEntity> list) {
        this.list = list;
    }
}
