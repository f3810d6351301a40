/*
 * Holds one answer option's ids, text, count, selection flag and list position, all mutable
 * through setters. Equality compares only id, so List methods such as contains, indexOf and remove
 * match entries by id regardless of the other fields.
 */
package com.telvitia.signporgect.questionmoudle.bean;

public class DoAnswerInfo {
    private int id;
    private int skillSelfAnswerId;
    private int skillNameId;
    private String answerValue;
    private int answersCount;
    private boolean selected;
    private int position;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSkillSelfAnswerId() {
        return skillSelfAnswerId;
    }

    public void setSkillSelfAnswerId(int skillSelfAnswerId) {
        this.skillSelfAnswerId = skillSelfAnswerId;
    }

    public int getAnswersCount() {
        return answersCount;
    }

    public void setAnswersCount(int answersCount) {
        this.answersCount = answersCount;
    }

    public String getAnswerValue() {
        return answerValue;
    }

    public void setAnswerValue(String answerValue) {
        this.answerValue = answerValue;
    }

    public int getSkillNameId() {
        return skillNameId;
    }

    public void setSkillNameId(int skillNameId) {
        this.skillNameId = skillNameId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public boolean equals(Object obj) {
        // Two instances with the same id are equal even if text, selection or position differ; for
        // example, id 5 selected and id 5 unselected compare equal.
        if (obj instanceof DoAnswerInfo) {
            DoAnswerInfo c = (DoAnswerInfo) obj;
            return (c.getId() == id);
        }
        // Any other type, and null, falls back to Object identity, which returns false here
        // because obj cannot be this.
        return super.equals(obj);
    }
}
