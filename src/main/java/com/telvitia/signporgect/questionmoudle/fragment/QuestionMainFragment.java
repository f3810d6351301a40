/*
 * Loads and shows a scrollable question list that the user can pull to refresh, plus a warning
 * banner that hides itself after five seconds. initDatas() starts two GET requests. The list
 * response comes back to this fragment's doSuccess, which rebuilds mQuestions with one header
 * entry followed by the returned questions. The notice response goes to an anonymous callback that
 * shows its "content" text in the same banner views, so whichever banner text arrives last is the
 * one shown. The same reload runs on first view creation, on pull-to-refresh and on
 * refreshDatas().
 */
package com.telvitia.signporgect.questionmoudle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.fragment.BaseFragment;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.DensityUtil;
import com.telvitia.signporgect.commonlib.utils.LogD;
import com.telvitia.signporgect.commonlib.view.WebUtilsView;
import com.telvitia.signporgect.questionmoudle.R;
import com.telvitia.signporgect.questionmoudle.adapter.QuestionAdapter;
import com.telvitia.signporgect.questionmoudle.bean.QuestionEntity;
import com.telvitia.signporgect.questionmoudle.bean.QuestionListRespon;
import com.telvitia.signporgect.questionmoudle.utils.SpaceItemDecorationForQuestion;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class QuestionMainFragment extends BaseFragment implements SwipeRefreshLayout
        .OnRefreshListener, CommonHttpUtils.HttpCallBack, View.OnClickListener {

    private RecyclerView mRecyclerView;
    private QuestionAdapter mAdapter;
    private Gson gson = new Gson();
    private List<QuestionEntity> mQuestions = new ArrayList<>();
    private ImageView mCancen;
    /**
     * Together with mDate, this decides which list endpoint initDatas() calls and whether a "date"
     * parameter is sent. The first load happens in onViewCreated, so both setters must be called
     * before the view is created for that load to use them; later changes only apply on the next
     * refresh.
     */
    private boolean mIsFromMine = false;
    private String mDate;

    private LinearLayout mWarmLayout;
    private TextView mWarmText;
    /**
     * Holds the "yg" text from the last list response; showWarm() shows the banner only when this
     * is non-empty.
     */
    private String mShowtext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.question_tab_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mRefreshLayout is inherited from BaseFragment rather than declared here; this fragment
        // is registered as its refresh listener just below.
        mRefreshLayout = view.findViewById(R.id.question_main);
        mRecyclerView = view.findViewById(R.id.question_main_recyclerview);
        mRefreshLayout.setColorSchemeResources(R.color.common_red);
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager
                .VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is built over the mQuestions field, and doSuccess refills that same list
        // object in place rather than assigning a new one.
        mAdapter = new QuestionAdapter(mContext, mQuestions);

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new SpaceItemDecorationForQuestion(DensityUtil.dip2px
                (mContext, 10)));

        mCancen = view.findViewById(R.id.question_goto_date);
        mCancen.setOnClickListener(this);


        mWarmLayout = view.findViewById(R.id.question_warn_layout);
        mWarmText = view.findViewById(R.id.question_warn_text);
        // Makes the first request as soon as the views exist, so every view field used by the
        // callbacks is already set.
        initDatas();
    }

    @Override
    public void onRefresh() {
        // Calls loading() before reloading; each of the three list callbacks ends with
        // endloading().
        loading();
        initDatas();
    }

    private void initDatas() {
        UserBean userBean = UserBean.getLocalUser(mContext);
        Map<String, String> params = new HashMap<>();
        // With no locally stored user, the request still goes out with an empty uid instead of
        // being skipped.
        if (userBean == null) {
            params.put("uid", "");
        } else {
            params.put("uid", String.valueOf(userBean.getId()));
        }
        // In "mine" mode the date from setmDate is sent; it may still be null if the setter was
        // never called.
        if (mIsFromMine) {
            params.put("date", mDate);
            CommonHttpUtils.get("tour_manager/martial/me/list.json", params, this);
        } else {
            CommonHttpUtils.get("tour_manager/martial/skill/list.json", params, this);
        }

        // Independent of the list request, with no parameters. Its failure and no-network
        // callbacks do nothing, and a response that is not a JSON object is caught and ignored.
        // optString returns "" when "content" is missing.
        CommonHttpUtils.get("tour_manager/appnotice.json?type=bw", null, new CommonHttpUtils.HttpCallBack() {
            @Override
            public void doSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    showWarm(jsonObject.optString("content"));
                } catch (Exception e) {
                }
            }

            @Override
            public void doFailed(String s) {

            }

            @Override
            public void noNetWork() {

            }
        });

    }

    /**
     * Unlike showWarm(), this overload shows the banner even when the text is empty. In both
     * overloads the layout is hidden by a runnable posted 5000 ms after the call.
     */
    private void showWarm(String text) {
        mWarmLayout.setVisibility(View.VISIBLE);
        mWarmText.setText(text);
        mWarmLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mWarmLayout.setVisibility(View.GONE);
            }
        }, 5000);
    }

    @Override
    public void doSuccess(String s) {
        LogD.d("tag", "-------" + s);
        // An empty body makes fromJson return null; that case only ends the loading state.
        QuestionListRespon questionListRespon = gson.fromJson(s, QuestionListRespon.class);
        if (questionListRespon == null) {
            endloading();
            return;
        }
        List<QuestionEntity> questions = questionListRespon.getQuestions();

        if (questions == null || questions.size() <= 0) {
            mRecyclerView.setBackgroundResource(R.mipmap.question_nodate_new);
        } else {
            mRecyclerView.setBackgroundResource(R.mipmap.question_list_bg);
        }

        // The list is rebuilt from scratch on every successful response, so nothing from an
        // earlier load is kept.
        mQuestions.clear();

        // There is always a header entry at index 0, flagged with setZyUserList(true) and carrying
        // the response date. For example, a response with 3 questions leaves mQuestions with 4
        // entries, and an empty or missing question list leaves only the header, shown over the
        // no-data background.
        QuestionEntity homeDateEntity = new QuestionEntity();
        homeDateEntity.setZyUserList(true);
        homeDateEntity.setDate(questionListRespon.getDate());
        // The user list is attached to the header only when it is non-empty; otherwise the header
        // keeps whatever default QuestionEntity has.
        if (questionListRespon.getZyUserList() != null && questionListRespon.getZyUserList().size
                () > 0) {
            homeDateEntity.setZyUserInfoList(questionListRespon.getZyUserList());
        }
        mQuestions.add(homeDateEntity);
        if (questions != null) {
            mQuestions.addAll(questions);
        }

        mAdapter.setmRankingEntity(questionListRespon.getPm());
        mAdapter.notifyDataSetChanged();
        // The banner text comes from the list response itself, separately from the notice request
        // started in initDatas().
        mShowtext = questionListRespon.getYg();
        showWarm();
        endloading();
    }

    @Override
    public void doFailed(String s) {
        LogD.d("tag", "-------" + s);
        endloading();
    }

    @Override
    public void noNetWork() {
        LogD.d("tag", "-------");
        endloading();
    }

    public boolean ismIsFromMine() {
        return mIsFromMine;
    }

    public void setmIsFromMine(boolean mIsFromMine) {
        this.mIsFromMine = mIsFromMine;
    }

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.question_goto_date) {
            Intent intent = new Intent(mContext, WebUtilsView.class);
            intent.putExtra("title", mContext.getResources().getString(R.string.question_cancen));
            intent.putExtra("url", CommonHttpUtils.basHost + "tour_manager/wnl/lanur.htm");
            mContext.startActivity(intent);
        }
    }

    /**
     * Does nothing when the last list response had no "yg" text, so an empty banner is not shown.
     */
    public void showWarm() {
        if (TextUtils.isEmpty(mShowtext)) {
            return;
        }
        mWarmLayout.setVisibility(View.VISIBLE);
        mWarmText.setText(mShowtext);
        mWarmLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mWarmLayout.setVisibility(View.GONE);
            }
        }, 5000);
    }

    @Override
    public void refreshDatas(Object data) {
        super.refreshDatas(data);
        loading();
        initDatas();
    }
}
