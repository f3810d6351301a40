/*
 * Reuses the skill comment screen and overrides only where the comment goes: the target id sent
 * under bbsid, and the endpoint path.
 */
package com.telvitia.signporgect.forummoudle.activity;

import java.util.Map;

/**
 * The full comment editor of a topic (text and one image): the skill comment screen, posting to the topic's
 * comment endpoint with the topic id that TopicDetailsActivity hands over.
 */
public class SendTopicCommentActivity extends SendChangeSkillCommentActivity {

    @Override
    protected void putTarget(Map<String, String> map) {
        // A missing id extra becomes 0 and is sent as "0".
        map.put("bbsid", String.valueOf(getIntent().getLongExtra("id", 0)));
    }

    @Override
    protected String commentPath() {
        return "tour_manager/network/addcomment.json";
    }
}
