/*
 * Holds one question's champion ranking as received: header values (category, title, type,
 * moneyAward), two totals, the ranked players and the champion's share. Every value is a settable
 * field with no logic. The nested MartialZy and SkillZyShare types describe the list rows and the
 * share block.
 */
package com.telvitia.signporgect.questionmoudle.bean;

import java.util.List;

/**
 * The champion ranking of one question (martial/skill/zy/pm.json).
 */
public class ZYOrderInfo {
    private String category;
    private String title;
    private String type;
    private int moneyAward;
    /**
     * allScore and skillCount are stored as given and are not computed from martialZyList.
     */
    private int allScore;
    private int skillCount;
    /**
     * Both the player list and skillZyShare may be null when absent.
     */
    private List<MartialZy> martialZyList;
    private SkillZyShare skillZyShare;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getMoneyAward() {
        return moneyAward;
    }

    public void setMoneyAward(int moneyAward) {
        this.moneyAward = moneyAward;
    }

    public int getAllScore() {
        return allScore;
    }

    public void setAllScore(int allScore) {
        this.allScore = allScore;
    }

    public int getSkillCount() {
        return skillCount;
    }

    public void setSkillCount(int skillCount) {
        this.skillCount = skillCount;
    }

    public List<MartialZy> getMartialZyList() {
        return martialZyList;
    }

    public void setMartialZyList(List<MartialZy> martialZyList) {
        this.martialZyList = martialZyList;
    }

    public SkillZyShare getSkillZyShare() {
        return skillZyShare;
    }

    public void setSkillZyShare(SkillZyShare skillZyShare) {
        this.skillZyShare = skillZyShare;
    }

    /**
     * One ranked player with linkId, myScore and name, the same three values ZYOrderItem carries,
     * but without its place label and row flags.
     */
    public static class MartialZy {
        private int linkId;
        private int myScore;
        private String name;

        public int getLinkId() {
            return linkId;
        }

        public void setLinkId(int linkId) {
            this.linkId = linkId;
        }

        public int getMyScore() {
            return myScore;
        }

        public void setMyScore(int myScore) {
            this.myScore = myScore;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * The champion's share block: name, photo and remark text. ZYShareBean also has name and
     * photo, but it calls its text thinking and adds the totals.
     */
    public static class SkillZyShare {
        private String name;
        private String photo;
        private String remark;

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

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
