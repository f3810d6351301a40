/*
 * Shows the question_answer_post_success layout under the online-question title, with one button
 * that does the same as pressing back.
 */
package com.telvitia.signporgect.questionmoudle.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.telvitia.signporgect.commonlib.utils.ViewUtils;
import com.telvitia.signporgect.questionmoudle.R;

public class QuestionAnswerPostSuccessActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusBarTranslucent(this);
        setContentView(R.layout.question_answer_post_success);
        setTitle(getResources().getString(R.string.question_online));
        findViewById(R.id.question_answer_gotolist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The default back handling finishes this activity, returning to the screen beneath
              // it.
              onBackPressed();
            }
        });
    }

}
