/*
 * Pairs one TopicBean with a list of first-level TopicCommentEntity comments. Both references stay
 * null until set, and the getters return the stored objects unchanged.
 */
package com.telvitia.signporgect.forummoudle.bean;

import java.util.List;

/**
 * 话题评论
 */
public class TopicCommentWrap {

    private TopicBean comment;
    private List<TopicCommentEntity> CommnetLevelOne;

    public TopicBean getComment() {
        return comment;
    }

    public void setComment(TopicBean comment) {
        this.comment = comment;
    }

    public List<TopicCommentEntity> getCommnetLevelOne() {
        return CommnetLevelOne;
    }

    public void setCommnetLevelOne(List<TopicCommentEntity> CommnetLevelOne) {
        this.CommnetLevelOne = CommnetLevelOne;
    }

}
