/*
 * Hosts a ChangeSkillFragment in search mode under a search box and a cancel button. loadFragment
 * attaches or reuses the fragment before initViews wires the views. The keyboard's search action
 * hands the typed text to the fragment's refreshDatas, and cancel closes the activity.
 */
package com.telvitia.signporgect.forummoudle.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telvitia.signporgect.commonlib.activity.BaseActivity;
import com.telvitia.signporgect.commonlib.utils.LogD;
import com.telvitia.signporgect.commonlib.utils.ViewUtils;
import com.telvitia.signporgect.forummoudle.R;
import com.telvitia.signporgect.forummoudle.fragment.ChangeSkillFragment;

public class ChangeSkillSearchActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    private final String TAG = ChangeSkillSearchActivity.class.getSimpleName();

    private ChangeSkillFragment mFragment;

    private TextView mCancle;
    private EditText mSearchText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusBarTranslucent(this);
        setContentView(R.layout.forum_changeskill_search);
        loadFragment();
        initViews();
    }

    /**
     * Reuses a fragment already in the container, as after recreation, and adds a new one only
     * otherwise, so a second copy is never stacked. commitAllowingStateLoss lets the commit
     * proceed even after state is saved, and any exception is logged.
     */
    private void loadFragment() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
            // A fragment restored after recreation keeps its place and is marked again.
            mFragment = (ChangeSkillFragment) fragmentManager.findFragmentById(R.id.forum_changeskill_fragment);
            if (mFragment == null) {
                mFragment = new ChangeSkillFragment();
                beginTransaction.add(R.id.forum_changeskill_fragment, mFragment);
            }
            mFragment.setSearch(true);
            beginTransaction.show(mFragment);
            beginTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            LogD.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Listeners are attached only to views the layout actually contains, so onEditorAction can
     * only fire on a non-null mSearchText.
     */
    private void initViews() {
        mCancle = findViewById(R.id.forum_search_cancle);
        if (mCancle != null) {
            mCancle.setOnClickListener(this);
        }

        mSearchText = findViewById(R.id.news_search_text);
        if (mSearchText != null) {
            mSearchText.setOnEditorActionListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        //取消搜索
        if (v.getId() == R.id.forum_search_cancle) {
            finish();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action starts a query, sending the whole field text, which may be
        // empty. Returning false leaves the action unconsumed, so the editor's default handling
        // still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            mFragment.refreshDatas(mSearchText.getText().toString());
        }
        return false;
    }
}
