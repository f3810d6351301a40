/*
 * Plain holder for one answer choice: its own id, the question id it belongs to, its no label, its
 * content and the istrue mark, each with a getter and setter.
 */
package com.telvitia.signporgect.questionmoudle.bean;

/**
 * One answer choice of a question, parsed from the server's JSON and stored locally by
 * AnswersBeanDao. The questionid links it back to its QuestionDetailsRespon.
 */
public class AnswersBean {
    private long id;
    private long questionid;
    private String no;
    private String content;
    /**
     * 1 marks the right answer and -1 a wrong pick.
     */
    private int istrue;

    /**
     * The only constructor, taking nothing, so every field starts at its default until set.
     */
    public AnswersBean() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getQuestionid() {
        return questionid;
    }

    public void setQuestionid(long questionid) {
        this.questionid = questionid;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * An unset istrue stays 0, which is neither of the two marks.
     */
    public int getIstrue() {
        return istrue;
    }

    public void setIstrue(int istrue) {
        this.istrue = istrue;
    }
}
