/*
 * An empty class with no members, so its instances hold no state.
 */
package com.telvitia.signporgect.forummoudle.bean;

public class TopicCommentTitle {
}
