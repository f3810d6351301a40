/*
 * Icon and text are fixed by the constructor, while subtext and the point flag have setters so a
 * row can be changed after the list is built.
 */
package com.telvitia.signporgect.minemoudle.bean;

/**
 * One row of the Mine list: its icon, its title, the text on its right and the red dot.
 */
public class MineItemBean {
    private int icon;
    private String text;
    private String subtext;
    /**
     * The constructor does not set it, so point stays false until setPoint(true).
     */
    private boolean point;

    public MineItemBean(int icon, String text, String subtext) {
        this.icon = icon;
        this.text = text;
        this.subtext = subtext;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    public String getSubtext() {
        return subtext;
    }

    public void setSubtext(String subtext) {
        this.subtext = subtext;
    }

    public boolean isPoint() {
        return point;
    }

    public void setPoint(boolean point) {
        this.point = point;
    }
}
