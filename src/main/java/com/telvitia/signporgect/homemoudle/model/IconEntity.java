/*
 * Plain holder of an icon's name, image and par strings, each null until set; nothing here parses
 * par, so reading its number is up to the caller.
 */
package com.telvitia.signporgect.homemoudle.model;

/**
 * One tool icon of the home grid; par says what it opens ("type=N" or "newsCategoryId=N").
 */
public class IconEntity {
    private String name;
    private String img;
    private String par;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPar() {
        return par;
    }

    public void setPar(String par) {
        this.par = par;
    }
}
