/*
 * Runs a sign-in with a phone number and a check code. Requesting a code sends the phone number to
 * tour_manager/sendmsg.json and starts a 60-second countdown that locks the request button. Typing
 * a code enables the login button, which sends the phone and code to tour_manager/applogin.json.
 * On a parsed reply the user JSON is stored, a push alias is set from the user id, a user with a
 * login count of 0 is sent to UserInfoActivity, and the screen closes. Failures and a missing
 * network are shown as messages anchored to the login button.
 */
package com.telvitia.signporgect.minemoudle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.telvitia.signporgect.commonlib.activity.BaseActivity;
import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.LogD;
import com.telvitia.signporgect.commonlib.utils.TosatUtils;
import com.telvitia.signporgect.commonlib.utils.ViewUtils;
import com.telvitia.signporgect.minemoudle.R;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = LoginActivity.class.getSimpleName();
    private Button mGetCheckCode;
    private EditText mPhoneEditText, mCheckCodeText;
    private LinearLayout mLoginLayout;
    private Button mLoginButton;
    private Context mContext;
    private Gson gson = new Gson();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ViewUtils.setStatusBarTranslucent(this);
        setContentView(R.layout.mine_login);
        initViews();
    }

    private void initViews() {
        setTitle(getResources().getString(R.string.mine_login));
        mGetCheckCode = findViewById(R.id.mine_getcheckcode);
        mGetCheckCode.setOnClickListener(this);
        // One timer instance is reused for every request: 60000 ms in total, ticking every 1000
        // ms. It is created here, before any click can call time.start().
        time = new TimeCount(60000, 1000);
        mPhoneEditText = findViewById(R.id.mine_phone_text);
        mCheckCodeText = findViewById(R.id.mine_checkcode_text);
        mCheckCodeText.addTextChangedListener(textWatcher);
        mLoginLayout = findViewById(R.id.mine_login_layout);
        mLoginButton = findViewById(R.id.mine_login_button);
        // textWatcher is attached only to the code field and toggles this button and the layout's
        // alpha, so whether the phone field is filled never affects it.
        mLoginButton.setClickable(false);
        mLoginButton.setOnClickListener(this);
    }

    private CommonHttpUtils.HttpCallBack codeCallBack = new CommonHttpUtils.HttpCallBack() {
        // A successful code request needs no action; the countdown was already started when the
        // request was sent.
        @Override
        public void doSuccess(String result) {
        }

        @Override
        public void doFailed(String error) {
            TosatUtils.show(mLoginButton, error);
        }

        @Override
        public void noNetWork() {
            TosatUtils.show(mLoginButton, mContext.getResources().getString(R.string.common_nonetwork));
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mine_getcheckcode) {
            String phone = mPhoneEditText.getText().toString();
            // An empty phone number only shows a message; no request is sent and the countdown
            // does not start.
            if (TextUtils.isEmpty(phone)) {
                TosatUtils.show(mLoginButton, mContext.getResources().getString(R.string.mine_no_phone));
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("phone", phone);
                CommonHttpUtils.get("tour_manager/sendmsg.json", params, codeCallBack);
                // Started right after the request is issued, without waiting for the reply, so the
                // button locks even if the request later fails.
                time.start();
            }
        } else if (v.getId() == R.id.mine_login_button) {
            String check = mCheckCodeText.getText().toString();
            String phone = mPhoneEditText.getText().toString();
            // Both fields must be non-empty; otherwise the tap does nothing and shows no message.
            if (!TextUtils.isEmpty(check) && !TextUtils.isEmpty(phone)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                loading();
                Map<String, String> params = new HashMap<>();
                params.put("phone", phone);
                params.put("code", check);
                CommonHttpUtils.get("tour_manager/applogin.json", params, loginCallBack);
            }

        }
    }


    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: typing the first character of the code makes the layout fully opaque and
            // the button clickable; deleting the last one sets alpha to 0.5 and disables it.
            if (s.length() > 0) {
                mLoginLayout.setAlpha(1);
                mLoginButton.setClickable(true);
            } else {
                mLoginLayout.setAlpha((float) 0.5);
                mLoginButton.setClickable(false);
            }
        }
    };

    private TimeCount time;

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling on every tick keeps the button locked for the whole countdown.
            mGetCheckCode.setClickable(false);
            // Integer division shows whole seconds left, e.g. 42300 ms gives "42s".
            mGetCheckCode.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // When the countdown ends the label returns and a new code can be requested.
            mGetCheckCode.setText(R.string.mine_getcode);
            mGetCheckCode.setClickable(true);
        }
    }

    private CommonHttpUtils.HttpCallBack loginCallBack = new CommonHttpUtils.HttpCallBack() {
        @Override
        public void doSuccess(String result) {
            endloading();
            LogD.d(TAG, result);
            // If parsing yields null, the screen stays open; loading has already ended above.
            UserBean user = gson.fromJson(result, UserBean.class);
            if (user != null) {
                // Stores the raw JSON string, not the parsed object, as the local user.
                UserBean.updateUser(mContext, result);
                JPushInterface.setAlias(LoginActivity.this, 1024, String.valueOf(user.getId()
                ));
                // A login count of 0 opens UserInfoActivity first; in both cases this screen
                // finishes.
                if (user.getLogincount() == 0) {
                    Intent intent = new Intent(mContext, UserInfoActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        }

        @Override
        public void doFailed(String error) {
            endloading();
            LogD.d(TAG, error);
            TosatUtils.show(mLoginButton, error);
        }

        @Override
        public void noNetWork() {
            endloading();
            TosatUtils.show(mLoginButton, mContext.getResources().getString(R.string.common_nonetwork));
        }
    };
}
