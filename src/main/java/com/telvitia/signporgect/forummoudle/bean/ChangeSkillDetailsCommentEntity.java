package com.telvitia.signporgect.forummoudle.bean;

/**
 * 技能分享评论
 */
public class ChangeSkillDetailsCommentEntity {
}
