/*
 * Same paging shape as ChangeSkillRespon but holding TopicBean items; unset numbers stay 0 and an
 * unset list stays null.
 */
package com.telvitia.signporgect.forummoudle.bean;

import java.util.List;

/**
 * One page of topics: the page number, the number of pages and the topics.
 */
public class TopicRespon {

    private int currPage;
    private int totalPages;
    private List<TopicBean> list;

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

    public List<TopicBean> getList() {
        return list;
    }

    public void setList(List<TopicBean> list) {
        this.list = list;
    }
}
