/*
 * Plain holder for one reply: int ids for the writer and the addressee, their display names, the
 * text, and the creation time kept as an unparsed string.
 */
package com.telvitia.signporgect.forummoudle.bean;

/**
 * A reply under a comment: who wrote it, to whom, and what.
 */
public class TopicCommentSecond {

    private int id;
    private int fromuid;
    private String name;
    private int touid;
    private String toname;
    private String content;
    /**
     * Kept as text; DateUtil.format(String, String, String) can re-format it and returns it
     * unchanged when it doesn't match the given pattern.
     */
    private String createtime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFromuid() {
        return fromuid;
    }

    public void setFromuid(int fromuid) {
        this.fromuid = fromuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTouid() {
        return touid;
    }

    public void setTouid(int touid) {
        this.touid = touid;
    }

    public String getToname() {
        return toname;
    }

    public void setToname(String toname) {
        this.toname = toname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
