/*
 * Holds one book entry as a mutable data object: its descriptive text (author, title, des, color,
 * filepath), a set of integer codes and flags, and a list of BookSectionsBean entries in
 * bookDetails. Every field is private and reached only through a plain getter and setter pair,
 * with no checks or derived values. A field therefore holds whatever was last set, or its Java
 * default (null, 0 or false).
 */
package com.telvitia.signporgect.booksmoudle.bean;

import java.util.List;

public class BooksBean {
    private String author;
    private int booktype;
    private String color;
    private int id;
    private int isfile;
    private int ishot;
    private int px;
    private int state;
    private String title;
    private String filepath;
    /**
     * Stored and returned as the same list reference, and the getter returns null until
     * setBookDetails is called.
     */
    private List<BookSectionsBean> bookDetails;
    private int isSj;
    private String des;
    /**
     * The three boolean fields use JavaBeans boolean naming in their accessors (isLine()/setLine,
     * isEnd()/setEnd, isEndView()/setEndView), so bean-based tools see properties named line, end
     * and endView, not isLine, isEnd and isEndView.
     */
    private boolean isLine;
    private boolean isEnd;
    private boolean isEndView;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getBooktype() {
        return booktype;
    }

    public void setBooktype(int booktype) {
        this.booktype = booktype;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsfile() {
        return isfile;
    }

    public void setIsfile(int isfile) {
        this.isfile = isfile;
    }

    public int getIshot() {
        return ishot;
    }

    public void setIshot(int ishot) {
        this.ishot = ishot;
    }

    public int getPx() {
        return px;
    }

    public void setPx(int px) {
        this.px = px;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public List<BookSectionsBean> getBookDetails() {
        return bookDetails;
    }

    public void setBookDetails(List<BookSectionsBean> bookDetails) {
        this.bookDetails = bookDetails;
    }

    public int getIsSj() {
        return isSj;
    }

    public void setIsSj(int isSj) {
        this.isSj = isSj;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public boolean isLine() {
        return isLine;
    }

    public void setLine(boolean line) {
        isLine = line;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public boolean isEndView() {
        return isEndView;
    }

    public void setEndView(boolean endView) {
        isEndView = endView;
    }
}
