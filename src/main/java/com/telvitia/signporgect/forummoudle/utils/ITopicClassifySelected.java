/*
 * Callback that reports a single chosen topic category id.
 */
package com.telvitia.signporgect.forummoudle.utils;

/**
 * 帖子分类选择回调
 */
public interface ITopicClassifySelected {

    void doSelected(int classifyId);

}
