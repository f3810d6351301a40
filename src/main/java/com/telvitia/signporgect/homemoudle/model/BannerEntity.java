package com.telvitia.signporgect.homemoudle.model;

/**
 * One banner of the home reply. type 1: content is inline HTML; 2: content is a page url; 3: content is a news id.
 */
public class BannerEntity {
    private String title;
    private String imgurl;
    private int type;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
