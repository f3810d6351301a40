/*
 * Lists the current user's questions in a vertical RecyclerView that can be refreshed by pulling
 * down. initViews builds a one-entry request map from the stored user's id and wires the adapter
 * to the shared list. It then shows the loading state and posts the first request, and each
 * pull-to-refresh posts the same map again. The activity is its own HTTP callback. On success it
 * replaces the shared list's contents with the parsed JSON array and notifies the adapter. On
 * failure or no network it ends loading and shows a message.
 */
package com.telvitia.signporgect.questionmoudle.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvitia.signporgect.commonlib.activity.BaseActivity;
import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.DensityUtil;
import com.telvitia.signporgect.commonlib.utils.LogD;
import com.telvitia.signporgect.commonlib.utils.TosatUtils;
import com.telvitia.signporgect.commonlib.utils.ViewUtils;
import com.telvitia.signporgect.questionmoudle.R;
import com.telvitia.signporgect.questionmoudle.adapter.MyQuestionAdapter;
import com.telvitia.signporgect.questionmoudle.bean.MyQuestionBean;
import com.telvitia.signporgect.questionmoudle.utils.SpaceItemQuestionMyDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyQuestionActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, CommonHttpUtils.HttpCallBack {

    private final String TAG = "MyQuestionActivity";
    private RecyclerView mRecyclerView;
    private MyQuestionAdapter mAdapter;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place; assigning
     * a new list here would leave the adapter showing the old one.
     */
    private List<MyQuestionBean> list = new ArrayList<>();
    private Gson gson = new Gson();
    /**
     * Built once in initViews and reused by every request, so the uid sent stays fixed for the
     * activity's lifetime.
     */
    private Map<String,String> map;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusBarTranslucent(this);
        setContentView(R.layout.question_mine);
        initViews();
    }

    private void initViews() {
        setTitle(getResources().getString(R.string.question_mine_title));
        // mRefreshLayout is not declared in this class, so it is a field inherited from
        // BaseActivity.
        mRefreshLayout = findViewById(R.id.mine_question_refresh);
        mRefreshLayout.setColorSchemeResources(R.color.common_red);
        mRefreshLayout.setOnRefreshListener(this);
        // Requires a stored local user, since getId is called directly on what getLocalUser
        // returns.
        uid = String.valueOf(UserBean.getLocalUser(this).getId());
        map = new HashMap<>();
        map.put("uid",uid);
        mRecyclerView = findViewById(R.id.mine_question_view);
        LinearLayoutManager manager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The 15 dp item spacing is converted to pixels, so the gaps scale with screen density.
        mRecyclerView.addItemDecoration(new SpaceItemQuestionMyDecoration(DensityUtil.dip2px(this,15)));
        mAdapter = new MyQuestionAdapter(this,list);
        mRecyclerView.setAdapter(mAdapter);
        // The first load shows the base class's loading state; every callback below calls
        // endloading, whatever the outcome.
        loading();
        loadDatas();
    }

    private void loadDatas() {
        CommonHttpUtils.post("tour_manager/martial/me.json",map,this);
    }

    @Override
    public void onRefresh() {
        loadDatas();
    }

    @Override
    public void doSuccess(String json) {
        LogD.d("tag","-------"+json);
        endloading();
        // The response body must be a bare JSON array of question objects; the TypeToken keeps the
        // List<MyQuestionBean> element type that erasure would otherwise lose.
        List<MyQuestionBean> questions = gson.fromJson(json,new TypeToken<List<MyQuestionBean>>(){}.getType());
        // Clearing comes before the null/empty check, so a null or empty result empties the
        // screen. For example, 5 old rows followed by a reply of [] leaves 0 rows.
        list.clear();
        if (questions != null && questions.size() > 0){
            list.addAll(questions);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void doFailed(String message) {
        endloading();
        LogD.d("tag","-------"+message);
        // The error text comes straight from the HTTP helper and is shown against the list view.
        TosatUtils.show(mRecyclerView,message);
    }

    @Override
    public void noNetWork() {
        endloading();
        TosatUtils.show(mRecyclerView,getResources().getString(R.string.common_nonetwork));
    }
}
