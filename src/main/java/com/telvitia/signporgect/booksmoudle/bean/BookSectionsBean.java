/*
 * Plain data holder for one table-of-contents entry; besides the fields that describe the section
 * it carries a selected flag that no setter here changes on its own.
 */
package com.telvitia.signporgect.booksmoudle.bean;

/**
 * One section of a book, as listed in its table of contents.
 */
public class BookSectionsBean {
    /**
     * An int, so an entry whose id was never set reads as 0.
     */
    private int id;
    private String section;
    private String sectionname;
    /**
     * Defaults to false, so no entry counts as selected until something calls setSelected(true).
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getSectionname() {
        return sectionname;
    }

    public void setSectionname(String sectionname) {
        this.sectionname = sectionname;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
