/*
 * Shows a question's details for answering, built from a QuestionDetailsRespon passed as JSON in
 * the "datas" intent extra. onCreate registers with EventBus, parses the details and starts a
 * notice request, then builds the views and adapter. The notice's content later reaches the
 * adapter as button text. A button opens an in-app web view on a page under the shared host. Any
 * FinishEvent posted on the bus closes the activity, and onDestroy undoes the registration.
 */
package com.telvitia.signporgect.questionmoudle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.commonlib.activity.BaseActivity;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.LogD;
import com.telvitia.signporgect.commonlib.utils.ViewUtils;
import com.telvitia.signporgect.commonlib.view.WebUtilsView;
import com.telvitia.signporgect.questionmoudle.R;
import com.telvitia.signporgect.questionmoudle.adapter.QuestionAnswerAdapter;
import com.telvitia.signporgect.questionmoudle.bean.FinishEvent;
import com.telvitia.signporgect.questionmoudle.bean.NotictionEntity;
import com.telvitia.signporgect.questionmoudle.bean.QuestionDetailsRespon;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuestionAnswerActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private QuestionAnswerAdapter mAdapter;
    private QuestionDetailsRespon respon;
    private Gson gson = new Gson();
    private final String TAG = QuestionAnswerActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusBarTranslucent(this);
        setContentView(R.layout.question_answer_layout);
        EventBus.getDefault().register(this);
        // initDatas must come first because respon has to be parsed before initViews hands it to
        // the adapter. The notice callback uses mAdapter, which exists only after initViews, so
        // the code relies on that callback arriving after onCreate returns.
        initDatas();
        initViews();

    }

    private void initViews() {
        setTitle(getResources().getString(R.string.question_online));
        mRecyclerView = findViewById(R.id.question_answer_mian);
        LinearLayoutManager manager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new QuestionAnswerAdapter(this);
        mAdapter.setmDetails(respon);
        mAdapter.setmBaseShowView(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);

        findViewById(R.id.question_goto_date).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuestionAnswerActivity.this, WebUtilsView.class);
                intent.putExtra("title", getResources().getString(R.string.question_cancen));
                intent.putExtra("url", CommonHttpUtils.basHost + "tour_manager/wnl/lanur.htm");
                startActivity(intent);
            }
        });
    }

    private void initDatas() {
        // Gson returns null for a null string, so a missing extra gives the adapter a null respon.
        respon = gson.fromJson(getIntent().getStringExtra("datas"), QuestionDetailsRespon.class);
        Map<String, String> map = new HashMap<>();
        // The notice is requested with a fixed type key; the reply's content field becomes the
        // adapter's button text.
        map.put("type", "bwtj");
        CommonHttpUtils.post("tour_manager/appnotice.json", map, new CommonHttpUtils.HttpCallBack() {
            @Override
            public void doSuccess(String json) {
                LogD.d(TAG, json);
                NotictionEntity entity = gson.fromJson(json, NotictionEntity.class);
                String notice = entity.getContent();
                mAdapter.setmButtonText(notice);
            }

            @Override
            public void doFailed(String message) {

            }

            @Override
            public void noNetWork() {

            }
        });
    }

    /**
     * MAIN thread mode runs finish on the UI thread, whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(FinishEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the bus would keep a reference to
        // this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
