/*
 * Serves locally stored topics and skill-exchange entries through the same callback used by
 * network calls. Each method loads every row of one entity from the shared DAO session, wraps the
 * rows in a one-page response and passes it to doSuccess as JSON, synchronously on the calling
 * thread.
 */
package com.telvitia.signporgect.forummoudle.db;

import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.forummoudle.bean.ChangeSkillEntity;
import com.telvitia.signporgect.forummoudle.bean.ChangeSkillRespon;
import com.telvitia.signporgect.forummoudle.bean.TopicBean;
import com.telvitia.signporgect.forummoudle.bean.TopicRespon;
import com.telvitia.signporgect.utils.DbUtils;
import com.google.gson.Gson;

import java.util.List;

public class FourmDB {

    public static void topicDoSearch(CommonHttpUtils.HttpCallBack callBack) {
        List<TopicBean> list = DbUtils.daoSession.loadAll(TopicBean.class);
        TopicRespon topicRespon = new TopicRespon();
        // Current and total page are both 1, so a caller that stops paging when the two match
        // treats this list as complete.
        topicRespon.setCurrPage(1);
        topicRespon.setTotalPages(1);
        topicRespon.setList(list);
        callBack.doSuccess(new Gson().toJson(topicRespon));

    }

    public static void changeskillDoSearch(CommonHttpUtils.HttpCallBack callBack) {
        List<ChangeSkillEntity> list = DbUtils.daoSession.loadAll(ChangeSkillEntity.class);
        ChangeSkillRespon skillRespon = new ChangeSkillRespon();
        skillRespon.setCurrPage(1);
        skillRespon.setTotalPages(1);
        skillRespon.setList(list);
        callBack.doSuccess(new Gson().toJson(skillRespon));
    }
}
