/*
 * Holds one contest question as a tree of plain objects: top-level text fields, a money award,
 * share fields and three lists. skillNameList gives each part of the question with its selectable
 * values; skillSelfAnswerAllList gives the users' answers with their replies and picked values;
 * zyUserList gives a name and photo per user. Every getter returns the stored object itself and
 * every setter stores the given one, so nothing is copied or checked. A list the reply omits stays
 * null, and each level of the tree must be checked before going deeper.
 */
package com.telvitia.signporgect.questionmoudle.bean;

import java.util.List;

/**
 * A contest question in full (martial/skill/detail.json, martial/skill/dati/detail.json).
 */
public class QuestionDetailEntity {
    private String title;
    /**
     * type, category and state are held as strings, not numbers, so tests on them compare text.
     */
    private String type;
    private String category;
    private String content;
    /**
     * The creation time is kept as received text and never parsed here.
     */
    private String createtime;
    /**
     * An int, so a reply without moneyAward reads as 0 and cannot be told apart from an explicit
     * 0.
     */
    private int moneyAward;
    private String state;
    /**
     * thinking and unscramble are free text strings with no length or format rule here.
     */
    private String thinking;
    private String unscramble;
    /**
     * The four share fields are independent strings; any of them may be null while the others are
     * set.
     */
    private String shareContent;
    private String shareImg;
    private String shareTitle;
    private String shareUrl;
    /**
     * These three lists stay null, not empty, when the reply leaves them out.
     */
    private List<SkillNameInfo> skillNameList;
    private List<SkillSelfAnswerInfo> skillSelfAnswerAllList;
    private List<ZYUserInfo> zyUserList;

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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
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

    public int getMoneyAward() {
        return moneyAward;
    }

    public void setMoneyAward(int moneyAward) {
        this.moneyAward = moneyAward;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getThinking() {
        return thinking;
    }

    public void setThinking(String thinking) {
        this.thinking = thinking;
    }

    public String getUnscramble() {
        return unscramble;
    }

    public void setUnscramble(String unscramble) {
        this.unscramble = unscramble;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this object.
     */
    public List<SkillNameInfo> getSkillNameList() {
        return skillNameList;
    }

    public void setSkillNameList(List<SkillNameInfo> skillNameList) {
        this.skillNameList = skillNameList;
    }

    public List<SkillSelfAnswerInfo> getSkillSelfAnswerAllList() {
        return skillSelfAnswerAllList;
    }

    public void setSkillSelfAnswerAllList(List<SkillSelfAnswerInfo> skillSelfAnswerAllList) {
        this.skillSelfAnswerAllList = skillSelfAnswerAllList;
    }

    public List<ZYUserInfo> getZyUserList() {
        return zyUserList;
    }

    public void setZyUserList(List<ZYUserInfo> zyUserList) {
        this.zyUserList = zyUserList;
    }

    /**
     * Two strings per user, name and photo, each null until set.
     */
    public static class ZYUserInfo {
        private String name;
        private String photo;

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
    }

    /**
     * One part of the question; its values are reached as
     * getSkillNameList().get(i).getSkillNameValueList().get(j), and either list may be null.
     */
    public static class SkillNameInfo {
        private int id;
        private String title;
        /**
         * score is a string while answersCount and skillSelfAnswerId are ints, so only the ints
         * fall back to 0 when missing; score stays null.
         */
        private String score;
        private int answersCount;
        private int skillSelfAnswerId;
        private String remark;
        private List<SkillValueInfo> skillNameValueList;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public int getAnswersCount() {
            return answersCount;
        }

        public void setAnswersCount(int answersCount) {
            this.answersCount = answersCount;
        }

        public int getSkillSelfAnswerId() {
            return skillSelfAnswerId;
        }

        public void setSkillSelfAnswerId(int skillSelfAnswerId) {
            this.skillSelfAnswerId = skillSelfAnswerId;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public List<SkillValueInfo> getSkillNameValueList() {
            return skillNameValueList;
        }

        public void setSkillNameValueList(List<SkillValueInfo> skillNameValueList) {
            this.skillNameValueList = skillNameValueList;
        }

        /**
         * One value of a part: an id, its answerValue text and the userSelectFlag int, 0 when the
         * reply has none.
         */
        public static class SkillValueInfo {
            private int id;
            private String answerValue;
            /**
             * Only its int value is stored; nothing here limits it to 0 and 1.
             */
            private int userSelectFlag;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getAnswerValue() {
                return answerValue;
            }

            public void setAnswerValue(String answerValue) {
                this.answerValue = answerValue;
            }

            public int getUserSelectFlag() {
                return userSelectFlag;
            }

            public void setUserSelectFlag(int userSelectFlag) {
                this.userSelectFlag = userSelectFlag;
            }
        }
    }

    /**
     * One user's answer entry, with the user's id, name and photo, counts, a floor number, an
     * update date, replies and the values the user picked.
     */
    public static class SkillSelfAnswerInfo {
        private int id;
        private int userId;
        private String userName;
        private String photo;
        /**
         * point is a string though the counts around it are ints.
         */
        private String point;
        private int zyCount;
        private int floor;
        /**
         * updateDate is text as received, not parsed here.
         */
        private String updateDate;
        private int dzs;
        /**
         * A boolean, false when the reply lacks it; dzs is a separate int, and setting one never
         * changes the other.
         */
        private boolean thumbsup;
        /**
         * shangAmount and zyFlag are ints and read 0 when missing.
         */
        private int shangAmount;
        private int zyFlag;
        private String zyShareRemark;
        private String unscramble;
        /**
         * Each list is null when absent; the picked values sit one level lower, reached as
         * getSkillSelfAnswerList().get(m).getSkillSelfAnswerValueList().get(n).getSkillNameValue().
         */
        private List<ReplyInfo> replys;
        private List<SkillSelfAnswerInfoList> skillSelfAnswerList;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public int getZyCount() {
            return zyCount;
        }

        public void setZyCount(int zyCount) {
            this.zyCount = zyCount;
        }

        /**
         * floor is an int, 0 when the reply has none.
         */
        public int getFloor() {
            return floor;
        }

        public void setFloor(int floor) {
            this.floor = floor;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public int getDzs() {
            return dzs;
        }

        public void setDzs(int dzs) {
            this.dzs = dzs;
        }

        public boolean isThumbsup() {
            return thumbsup;
        }

        public void setThumbsup(boolean thumbsup) {
            this.thumbsup = thumbsup;
        }

        public int getShangAmount() {
            return shangAmount;
        }

        public void setShangAmount(int shangAmount) {
            this.shangAmount = shangAmount;
        }

        public int getZyFlag() {
            return zyFlag;
        }

        public void setZyFlag(int zyFlag) {
            this.zyFlag = zyFlag;
        }

        public String getZyShareRemark() {
            return zyShareRemark;
        }

        public void setZyShareRemark(String zyShareRemark) {
            this.zyShareRemark = zyShareRemark;
        }

        public String getUnscramble() {
            return unscramble;
        }

        public void setUnscramble(String unscramble) {
            this.unscramble = unscramble;
        }

        /**
         * Returns the stored replies list itself; adding to it changes this entry.
         */
        public List<ReplyInfo> getReplys() {
            return replys;
        }

        public void setReplys(List<ReplyInfo> replys) {
            this.replys = replys;
        }

        public List<SkillSelfAnswerInfoList> getSkillSelfAnswerList() {
            return skillSelfAnswerList;
        }

        public void setSkillSelfAnswerList(List<SkillSelfAnswerInfoList> skillSelfAnswerList) {
            this.skillSelfAnswerList = skillSelfAnswerList;
        }

        /**
         * One reply under an answer entry; answerid is a string while touid is an int, so matching
         * it against the int ids above needs a conversion.
         */
        public static class ReplyInfo {
            private String answerid;
            private String name;
            private int touid;
            private String toname;
            private String content;
            /**
             * showMore starts false and changes only through its setter.
             */
            private boolean showMore;

            public String getAnswerid() {
                return answerid;
            }

            public void setAnswerid(String answerid) {
                this.answerid = answerid;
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

            public boolean isShowMore() {
                return showMore;
            }

            public void setShowMore(boolean showMore) {
                this.showMore = showMore;
            }
        }

        /**
         * Groups a remark with the list of values picked under it; the list is null when missing.
         */
        public static class SkillSelfAnswerInfoList {
            private String remark;
            private List<SkillSelfAnswerValue> skillSelfAnswerValueList;

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public List<SkillSelfAnswerValue> getSkillSelfAnswerValueList() {
                return skillSelfAnswerValueList;
            }

            public void setSkillSelfAnswerValueList(List<SkillSelfAnswerValue> skillSelfAnswerValueList) {
                this.skillSelfAnswerValueList = skillSelfAnswerValueList;
            }
        }

        /**
         * The innermost level: a single skillNameValue string.
         */
        public static class SkillSelfAnswerValue {
            private String skillNameValue;

            public String getSkillNameValue() {
                return skillNameValue;
            }

            public void setSkillNameValue(String skillNameValue) {
                this.skillNameValue = skillNameValue;
            }
        }
    }
}
