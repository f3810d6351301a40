/*
 * Builds a question response from the question details and answers cached in the local database
 * instead of the network. It returns that response through an HttpCallBack as a JSON string, so
 * the caller parses it the same way as a server reply.
 */
package com.telvitia.signporgect.questionmoudle.utils;

import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.greendao.dao.AnswersBeanDao;
import com.telvitia.signporgect.questionmoudle.bean.QuestionDetailsRespon;
import com.telvitia.signporgect.questionmoudle.bean.QuestionRespon;
import com.telvitia.signporgect.utils.DbUtils;
import com.google.gson.Gson;

import java.util.List;

public class QuestionDB {
    public static void oldQuestionDoSearch(CommonHttpUtils.HttpCallBack httpCallBack) {
        // Answers are fetched with one query per question, matched by question id, and attached
        // before serialising so they appear in the JSON.
        List<QuestionDetailsRespon> list = DbUtils.daoSession.getQuestionDetailsResponDao().loadAll();
        for(QuestionDetailsRespon q : list){
            q.setAnswers(DbUtils.daoSession.getAnswersBeanDao().queryBuilder().where(AnswersBeanDao
                    .Properties.Questionid.eq(q.getId())).list());
        }
        QuestionRespon questionRespon = new QuestionRespon();
        // The cached data is reported as a single page, page 1 of 1, holding every stored
        // question. doSuccess is called right away on the calling thread.
        questionRespon.setCurrPage(1);
        questionRespon.setTotalPages(1);
        questionRespon.setList(list);
        httpCallBack.doSuccess(new Gson().toJson(questionRespon));
    }
}
