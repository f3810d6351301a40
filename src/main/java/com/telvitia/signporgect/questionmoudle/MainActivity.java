/*
 * Inflates the question_main layout and does nothing else; the activity keeps no state and runs no
 * logic of its own.
 */
package com.telvitia.signporgect.questionmoudle;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_main);


    }
}
