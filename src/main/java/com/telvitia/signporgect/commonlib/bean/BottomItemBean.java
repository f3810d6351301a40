/*
 * Pairs an image resource id with a text label in a plain mutable holder.
 */
package com.telvitia.signporgect.commonlib.bean;

public class BottomItemBean {

    private int imageResoue;
    private String content;

    public BottomItemBean(int imageResoue, String content) {
        this.imageResoue = imageResoue;
        this.content = content;
    }

    public int getImageResoue() {
        return imageResoue;
    }

    public void setImageResoue(int imageResoue) {
        this.imageResoue = imageResoue;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
