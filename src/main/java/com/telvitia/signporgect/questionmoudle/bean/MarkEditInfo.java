/*
 * Pairs a mark string with a skill name id. Equality uses only that id, so collection lookups
 * match entries by skill name id alone.
 */
package com.telvitia.signporgect.questionmoudle.bean;

public class MarkEditInfo {
    private String markStr;
    private int skillNameId;

    public String getMarkStr() {
        return markStr;
    }

    public void setMarkStr(String markStr) {
        this.markStr = markStr;
    }

    public int getSkillNameId() {
        return skillNameId;
    }

    public void setSkillNameId(int skillNameId) {
        this.skillNameId = skillNameId;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MarkEditInfo) {
            MarkEditInfo c = (MarkEditInfo) obj;
            // Mark text is ignored: two entries with skillNameId 3 are equal whatever their
            // strings hold.
            return (c.getSkillNameId() == skillNameId);
        }
        return super.equals(obj);
    }
}
