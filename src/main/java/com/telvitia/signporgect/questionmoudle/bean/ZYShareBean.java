/*
 * Holds the champion's share: name, photo and thinking text, plus the total score and the count of
 * all users, all settable.
 */
package com.telvitia.signporgect.questionmoudle.bean;

/**
 * The champion's share row of the ranking, with the total score and the number of players.
 */
public class ZYShareBean {
    private String name;
    private String photo;
    private String thinking;
    /**
     * allScore and allUsersCount are stored as given; nothing computes them here, and both read 0
     * until set.
     */
    private int allScore;
    private int allUsersCount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getThinking() {
        return thinking;
    }

    public void setThinking(String thinking) {
        this.thinking = thinking;
    }

    public int getAllScore() {
        return allScore;
    }

    public void setAllScore(int allScore) {
        this.allScore = allScore;
    }

    public int getAllUsersCount() {
        return allUsersCount;
    }

    public void setAllUsersCount(int allUsersCount) {
        this.allUsersCount = allUsersCount;
    }
}
