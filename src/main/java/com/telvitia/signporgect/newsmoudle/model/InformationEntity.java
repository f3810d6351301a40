/*
 * Plain data holder for one news item; every field has a getter and setter, and nothing is checked
 * or derived.
 */
package com.telvitia.signporgect.newsmoudle.model;

/**
 * One news item as the news list, search and favourites replies give it (fastjson / gson).
 * content is the url of the article page; pageSize is the page size the list was cut with.
 */
public class InformationEntity {
    /**
     * Stays 0 when the reply has no id, so 0 cannot tell a missing id from a real one.
     */
    private int id;
    private String title;
    private String des;
    private String img;
    private String content;
    /**
     * pageSize rides along with each item rather than the list, and is 0 when the reply omits it.
     */
    private int pageSize;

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

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
