/*
 * Hosts one QuestionMainFragment in question_mine_content, set up in "mine" mode with the date
 * string from the launching intent's "mdate" extra. loadFragment reuses a fragment that the
 * FragmentManager has already restored into that container and sets its values again. Only when
 * none is there does it add a new fragment, so recreating the activity never stacks a second copy.
 * Any exception thrown while finding or adding the fragment is logged and not rethrown.
 */
package com.telvitia.signporgect.questionmoudle.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telvitia.signporgect.commonlib.activity.BaseActivity;
import com.telvitia.signporgect.commonlib.utils.LogD;
import com.telvitia.signporgect.questionmoudle.R;
import com.telvitia.signporgect.questionmoudle.fragment.QuestionMainFragment;

public class MyQuestionDetailsActivity extends BaseActivity {

    private static final Object TAG = "MyQuestionDetailsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_mine_details);
        initViews();
    }

    private void initViews() {
        setTitle(getResources().getString(R.string.question_mine_title));
        // getStringExtra returns null when the extra is absent, and that null is passed on to
        // setmDate unchanged.
        loadFragment(getIntent().getStringExtra("mdate"));
    }

    private void loadFragment(String date) {
        try {
            FragmentManager manager = getSupportFragmentManager();
            Fragment existing = manager.findFragmentById(R.id.question_mine_content);
            if (existing instanceof QuestionMainFragment) {
                // A fragment restored after recreation keeps its place; only its values are set again.
                ((QuestionMainFragment) existing).setmIsFromMine(true);
                ((QuestionMainFragment) existing).setmDate(date);
                return;
            }
            FragmentTransaction transaction = manager.beginTransaction();
            QuestionMainFragment fragment = new QuestionMainFragment();
            fragment.setmIsFromMine(true);
            fragment.setmDate(date);
            transaction.add(R.id.question_mine_content, fragment);
            transaction.show(fragment);
            // commitAllowingStateLoss lets the add go through even after the activity's state is
            // saved; the trade-off is that the add may not survive a restore.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            LogD.e(TAG, e.getMessage(), e);
        }
    }
}
