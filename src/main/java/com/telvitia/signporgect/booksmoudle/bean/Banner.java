/*
 * Plain data holder with getters and setters and no checks, so any type value is stored as given;
 * what content means is decided only by the code that reads type.
 */
package com.telvitia.signporgect.booksmoudle.bean;

/**
 * One banner of the books home: its image, and the page it opens (type 1 a url, type 2 inline html).
 */
public class Banner {
    private String title;
    private String imgurl;
    /**
     * An int, so a banner whose type was never set reads as 0, which is neither of the two cases
     * named above.
     */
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
