/*
 * Data holder for one course row. The same type also stands in for the header row, which is told
 * apart only by the search flag, so list code must check isSearch before reading the course
 * fields.
 */
package com.telvitia.signporgect.booksmoudle.bean;

/**
 * One video course in a list; search marks the search header row that the list puts first.
 */
public class BooksMediaBean {
    /**
     * An int, so a row whose id was never set, such as a header row, reads as 0.
     */
    private int id;
    /**
     * title and name are kept as two separate strings, and neither is derived from the other.
     */
    private String title;
    private String name;
    private String majorName;
    private String clientHeadPicUrl;
    /**
     * Whole number of views; it defaults to 0 when the data leaves it out.
     */
    private int viewNum;
    /**
     * An int flag that defaults to 0; its values are read by the code that shows the row.
     */
    private int payFlag;
    /**
     * Defaults to false, so rows filled from data are course rows unless this is set to true.
     */
    private boolean search;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMajorName() {
        return majorName;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    public String getClientHeadPicUrl() {
        return clientHeadPicUrl;
    }

    public void setClientHeadPicUrl(String clientHeadPicUrl) {
        this.clientHeadPicUrl = clientHeadPicUrl;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public int getPayFlag() {
        return payFlag;
    }

    public void setPayFlag(int payFlag) {
        this.payFlag = payFlag;
    }

    public boolean isSearch() {
        return search;
    }

    public void setSearch(boolean search) {
        this.search = search;
    }
}
