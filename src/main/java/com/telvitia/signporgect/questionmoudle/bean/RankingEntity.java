/*
 * Holds the ranking row as two settable strings: the date and the persons text.
 */
package com.telvitia.signporgect.questionmoudle.bean;

/**
 * The ranking row of the contest list: the ranked day and the names of its champions.
 */
public class RankingEntity {
    private String date;
    /**
     * persons is a single string, not a list, so the names are kept as one text.
     */
    private String persons;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPersons() {
        return persons;
    }

    public void setPersons(String persons) {
        this.persons = persons;
    }
}
