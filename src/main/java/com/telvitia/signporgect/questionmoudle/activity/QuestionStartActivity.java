/*
 * Loads the signed-in user's record for one contest day and offers its next question. onCreate
 * checks login, shows a loading dialog and requests tour_manager/martial/me/list.json with uid and
 * date, with this activity as callback; each outcome closes the dialog. doSuccess fills the
 * champion and state texts and keeps the first open unanswered question in mOpenQuestion, which
 * the start button hands to QuestionAnswerActivity.
 */
package com.telvitia.signporgect.questionmoudle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telvitia.signporgect.commonlib.activity.BaseActivity;
import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.TosatUtils;
import com.telvitia.signporgect.commonlib.utils.ViewUtils;
import com.telvitia.signporgect.questionmoudle.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The contest day named by the "date" extra, for the signed-in user: the day's champions, how many
 * of its questions the user has answered, a start button that opens the first open question not
 * answered yet in QuestionAnswerActivity, and the user's contest list of that day
 * (MyQuestionDetailsActivity).
 */
public class QuestionStartActivity extends BaseActivity implements CommonHttpUtils.HttpCallBack, View.OnClickListener {

    private String mDate;
    private TextView mDateTV;
    private TextView mChampionTV;
    private TextView mStateTV;
    private Button mStart;
    /**
     * The question the start button opens, as the JSON QuestionAnswerActivity reads; null when none
     * is open for the user.
     */
    private String mOpenQuestion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusBarTranslucent(this);
        setContentView(R.layout.question_start_layout);
        setTitle(getResources().getString(R.string.question_online));
        mDate = getIntent().getStringExtra("date");
        mDateTV = findViewById(R.id.question_date_textview);
        mChampionTV = findViewById(R.id.question_user_content);
        mStateTV = findViewById(R.id.question_status_text);
        mStart = findViewById(R.id.question_start);
        mStart.setOnClickListener(this);
        findViewById(R.id.question_start_mine).setOnClickListener(this);
        mDateTV.setText(mDate);
        // Off until a reply finds an open question, so no tap can send a null datas extra.
        mStart.setEnabled(false);
        // On false the screen closes before any request; the uid below reads getLocalUser only
        // after this check passes.
        if (!UserBean.gotoLogin(this)) {
            finish();
            return;
        }
        loadDialog();
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(UserBean.getLocalUser(this).getId()));
        params.put("date", mDate);
        CommonHttpUtils.get("tour_manager/martial/me/list.json", params, this);
    }

    @Override
    public void doSuccess(String json) {
        endDialog();
        JSONObject day = JSON.parseObject(json);
        StringBuilder champions = new StringBuilder();
        JSONArray users = day.getJSONArray("zyUserList");
        // A missing zyUserList leaves the text empty, so the no-champion string shows; names A, B,
        // C give A、B、C.
        for (int i = 0; users != null && i < users.size(); i++) {
            champions.append(i == 0 ? "" : "、").append(users.getJSONObject(i).getString("name"));
        }
        mChampionTV.setText(champions.length() == 0 ? getString(R.string.question_start_nochampion) : champions.toString());
        JSONArray questions = day.getJSONArray("questions");
        int count = questions == null ? 0 : questions.size();
        int answered = 0;
        // Cleared first so the field holds only what this reply offers.
        mOpenQuestion = null;
        for (int i = 0; i < count; i++) {
            JSONObject question = questions.getJSONObject(i);
            // For questions [answered, unanswered with state 0, unanswered with state 1,
            // unanswered with state 1], answered ends at 1 and the third is kept: only the first
            // unanswered one whose state is the string 1 is taken, and a missing answered key
            // counts as false.
            if (question.getBooleanValue("answered")) {
                answered++;
            } else if (mOpenQuestion == null && "1".equals(question.getString("state"))) {
                mOpenQuestion = question.toJSONString();
            }
        }
        // With 5 questions, 2 answered and no score key the arguments are 5, 2 and 0, as
        // getIntValue gives 0 for a missing key.
        mStateTV.setText(getString(R.string.question_start_state, count, answered, day.getIntValue("score")));
        mStart.setEnabled(mOpenQuestion != null);
    }

    @Override
    public void doFailed(String message) {
        endDialog();
        TosatUtils.show(mStateTV, message);
    }

    @Override
    public void noNetWork() {
        endDialog();
        TosatUtils.show(mStateTV, getResources().getString(R.string.common_nonetwork));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.question_start) {
            Intent intent = new Intent(this, QuestionAnswerActivity.class);
            intent.putExtra("datas", mOpenQuestion);
            startActivity(intent);
            // Closing here means back from the answer screen skips this one.
            finish();
        } else if (v.getId() == R.id.question_start_mine) {
            Intent intent = new Intent(this, MyQuestionDetailsActivity.class);
            intent.putExtra("mdate", mDate);
            startActivity(intent);
        }
    }
}
