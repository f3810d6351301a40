/*
 * Pairs one QuestionDetailsRespon with a pm list of TopUserEntity rows, each a name, a photo and a
 * zqts count.
 */
package com.telvitia.signporgect.questionmoudle.bean;

import java.util.List;

/**
 * A past question with the players who answered it best.
 */
public class HistoryQuestionEntity {
    private QuestionDetailsRespon question;
    /**
     * Stays null, not empty, when the reply has no pm list; the getter returns this very list, not
     * a copy.
     */
    private List<TopUserEntity> pm;

    public QuestionDetailsRespon getQuestion() {
        return question;
    }

    public void setQuestion(QuestionDetailsRespon question) {
        this.question = question;
    }

    public List<TopUserEntity> getPm() {
        return pm;
    }

    public void setPm(List<TopUserEntity> pm) {
        this.pm = pm;
    }

    /**
     * Nested static, so it can be built without an outer instance.
     */
    public static class TopUserEntity {
        private String name;
        private String photo;
        /**
         * An int, so a missing zqts reads as 0.
         */
        private int zqts;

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

        public int getZqts() {
            return zqts;
        }

        public void setZqts(int zqts) {
            this.zqts = zqts;
        }
    }
}
