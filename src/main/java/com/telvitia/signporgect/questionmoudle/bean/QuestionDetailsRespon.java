/*
 * Carries one question record as plain fields: scalar values with getters and setters, the posting
 * user, and three nested lists whose row types are declared inside it. Nothing here computes or
 * checks values. Counts, flags and lists are independent of each other, so code that changes one
 * must update any related field itself. A few fields are settable view state: showAnswer,
 * Question2Bean's end, AnswersmeBean's mShowMore and thumbsup. The user, answersme, question2 and
 * most row fields have only getters and keep whatever they were filled with.
 */
package com.telvitia.signporgect.questionmoudle.bean;

import java.util.List;

/**
 * A question with its answers, parsed from the server's JSON. QuestionDetailsResponDao stores the
 * scalar fields; the answers are stored apart by AnswersBeanDao and the other lists and the user
 * are not stored.
 */
public class QuestionDetailsRespon {
    /**
     * A long, while UserInfo's id is an int, so the two ids are not interchangeable without a
     * conversion.
     */
    private long id;
    private String title;
    private String type;
    private String category;
    private String content;
    private String createtime;
    private String time;
    private String daxmtp;
    private String thinking;
    private String state;
    /**
     * The int counters read 0 when never filled; answersCount is stored as given and is never
     * derived from the size of answers.
     */
    private int moneyAward;
    private int dzs;
    private int pls;
    private int fromType;
    private int answersCount;
    /**
     * history and historyInt are separate fields; setting one never changes the other, so callers
     * that rely on both must set both.
     */
    private boolean history;
    /**
     * appUser, answersme and question2 have no setters, so code here can only read them; each
     * stays null unless filled when the object is made.
     */
    private UserInfo appUser;
    /**
     * The only list with a setter, so it can be swapped after the record is built; it may be null
     * when no answers came with the record.
     */
    private List<AnswersBean> answers;
    private List<AnswersmeBean> answersme;
    private List<Question2Bean> question2;
    //界面状态：是否展开答案
    private boolean showAnswer;
    private int historyInt;

    /**
     * The no-arg constructor leaves every field at its default: null references, 0 numbers and
     * false flags.
     */
    public QuestionDetailsRespon() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDaxmtp() {
        return daxmtp;
    }

    public void setDaxmtp(String daxmtp) {
        this.daxmtp = daxmtp;
    }

    public String getThinking() {
        return thinking;
    }

    public void setThinking(String thinking) {
        this.thinking = thinking;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getMoneyAward() {
        return moneyAward;
    }

    public void setMoneyAward(int moneyAward) {
        this.moneyAward = moneyAward;
    }

    public int getDzs() {
        return dzs;
    }

    public void setDzs(int dzs) {
        this.dzs = dzs;
    }

    public int getPls() {
        return pls;
    }

    public void setPls(int pls) {
        this.pls = pls;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public int getAnswersCount() {
        return answersCount;
    }

    public void setAnswersCount(int answersCount) {
        this.answersCount = answersCount;
    }

    public boolean isHistory() {
        return history;
    }

    public void setHistory(boolean history) {
        this.history = history;
    }

    public UserInfo getAppUser() {
        return appUser;
    }

    public List<AnswersBean> getAnswers() {
        return answers;
    }

    public void setAnswers(List<AnswersBean> answers) {
        this.answers = answers;
    }

    public List<AnswersmeBean> getAnswersme() {
        return answersme;
    }

    public List<Question2Bean> getQuestion2() {
        return question2;
    }

    public boolean isShowAnswer() {
        return showAnswer;
    }

    public void setShowAnswer(boolean showAnswer) {
        this.showAnswer = showAnswer;
    }

    public int getHistoryInt() {
        return historyInt;
    }

    public void setHistoryInt(int historyInt) {
        this.historyInt = historyInt;
    }

    /**
     * The user who posted the question.
     */
    public static class UserInfo {
        /**
         * Every field here is read-only, with no setters or constructor arguments, so its values
         * come only from how the object was filled.
         */
        private int id;
        private String name;
        private String photo;
        private int point;
        private int zyCount;
        private boolean sfbz;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        public int getPoint() {
            return point;
        }

        public int getZyCount() {
            return zyCount;
        }

        public boolean isSfbz() {
            return sfbz;
        }
    }

    /**
     * A sub-question row: a title (or image url) and two named picks.
     */
    public static class Question2Bean {
        /**
         * title and end can be set; name1, name2 and the int picks select1 and select2 are
         * read-only and default to null and 0.
         */
        private String title;
        private String name1;
        private String name2;
        private int select1;
        private int select2;
        //界面状态：是否为该组最后一行
        private boolean end;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getName1() {
            return name1;
        }

        public String getName2() {
            return name2;
        }

        public int getSelect1() {
            return select1;
        }

        public int getSelect2() {
            return select2;
        }

        public boolean isEnd() {
            return end;
        }

        /**
         * Rows start with end false, so every row counts as not last until something marks it.
         */
        public void setEnd(boolean end) {
            this.end = end;
        }
    }

    /**
     * A user's answer to the question, with its replies.
     */
    public static class AnswersmeBean {
        private String pid;
        private int uid;
        private String username;
        private String photo;
        private String answername;
        private String thinking;
        private String createtime;
        /**
         * point is a String here while UserInfo's point is an int, so the two cannot be compared
         * without parsing.
         */
        private String point;
        private int floor;
        private int zyCount;
        private int dzs;
        private boolean sfbz;
        /**
         * thumbsup can be flipped locally through its setter, but dzs has no setter, so a local
         * flip leaves the dzs count unchanged.
         */
        private boolean thumbsup;
        /**
         * No setter and no default list: it may be null for an answer without replies, so check
         * before iterating.
         */
        private List<ReplysBean> replys;
        //默认收起
        private boolean mShowMore;

        public String getPid() {
            return pid;
        }

        public int getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getPhoto() {
            return photo;
        }

        public String getAnswername() {
            return answername;
        }

        public String getThinking() {
            return thinking;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getPoint() {
            return point;
        }

        public int getFloor() {
            return floor;
        }

        public int getZyCount() {
            return zyCount;
        }

        public int getDzs() {
            return dzs;
        }

        public boolean isSfbz() {
            return sfbz;
        }

        public boolean isThumbsup() {
            return thumbsup;
        }

        public void setThumbsup(boolean thumbsup) {
            this.thumbsup = thumbsup;
        }

        public List<ReplysBean> getReplys() {
            return replys;
        }

        /**
         * The accessor names keep the field's m prefix, so they are ismShowMore and setmShowMore
         * rather than isShowMore.
         */
        public boolean ismShowMore() {
            return mShowMore;
        }

        public void setmShowMore(boolean mShowMore) {
            this.mShowMore = mShowMore;
        }

        /**
         * A reply under an answer.
         */
        public static class ReplysBean {
            /**
             * Reply fields are read-only; fromuid is an int id, while name and toname are plain
             * strings.
             */
            private int fromuid;
            private String name;
            private String toname;
            private String content;

            public int getFromuid() {
                return fromuid;
            }

            public String getName() {
                return name;
            }

            public String getToname() {
                return toname;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
