/*
 * Holds the question id the header opens with and the hideBwpm flag; both start at 0 and false
 * when unset, and neither is checked here.
 */
package com.telvitia.signporgect.questionmoudle.bean;

/**
 * Header row of a finished contest's answers; it opens the champion ranking of its question.
 */
public class AnswerFeedbackTitle {
    private long questionId;
    private boolean hideBwpm;

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public boolean isHideBwpm() {
        return hideBwpm;
    }

    public void setHideBwpm(boolean hideBwpm) {
        this.hideBwpm = hideBwpm;
    }
}
