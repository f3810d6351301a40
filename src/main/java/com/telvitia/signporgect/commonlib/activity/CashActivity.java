/*
 * Wallet screen: on each resume it asks the server for the user's account info, shows the note and
 * balance, and fills the list with the preset recharge amounts plus one extra entry for a typed
 * amount. The adapter reports the choice back through valueSelect, storing either a preset value
 * in money or the EditText for a custom amount. Tapping charge checks that choice, posts a pay
 * order to the server, and hands the returned order string to the Alipay SDK on a background
 * thread. The SDK result comes back to the main thread through mHandler and is broadcast as a
 * PayResultEvent over EventBus.
 */
package com.telvitia.signporgect.commonlib.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.telvitia.signporgect.commonlib.R;
import com.telvitia.signporgect.commonlib.adapter.ChargeValueAdapter;
import com.telvitia.signporgect.commonlib.bean.CashBean;
import com.telvitia.signporgect.commonlib.bean.PayResult;
import com.telvitia.signporgect.commonlib.bean.PayResultEvent;
import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.TosatUtils;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CashActivity extends AppCompatActivity implements ChargeValueAdapter.ValueSelect {
    private TextView mMyCountTV;
    /**
     * Set only when the custom-amount entry is chosen, otherwise null; getPayInfo reads its text
     * at charge time.
     */
    private EditText mMoneySelectedTV;
    private TextView noteTV;
    private TextView mChargeTV;
    private TextView mAliTV;
    private RecyclerView mRV;
    /**
     * Preset amount picked in the adapter, 0 meaning none or the custom entry; when both this and
     * mMoneySelectedTV are set, getPayInfo charges this value.
     */
    private int money;

    /**
     * NEW_TASK lets callers start the screen from a non-activity Context; CLEAR_TOP reuses an
     * existing instance in the task and removes the activities above it.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_cash);
        ((TextView) findViewById(R.id.common_toolbar_title)).setText("我的钱包");
        mRV = findViewById(R.id.charge_ll);
        mRV.setHasFixedSize(true);
        // Raw pixel offsets for a two-column layout: positions 0 and 1 form the first row with no
        // top gap, and later items get 30px above. Even positions get 30 left and 15 right, odd
        // positions the mirror, so position 3 gets top 30, left 15, right 30, leaving 30px outer
        // margins and 30px between the columns.
        mRV.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                if (position > 1) {
                    outRect.top = 30;
                }
                if (position % 2 == 0) {
                    outRect.left = 30;
                    outRect.right = 15;
                } else {
                    outRect.left = 15;
                    outRect.right = 30;
                }
            }
        });
        mMyCountTV = findViewById(R.id.my_account_tv);
        mChargeTV = findViewById(R.id.charge_tv);
        mAliTV = findViewById(R.id.alipay_tv);
        mAliTV.setSelected(true);
        noteTV = findViewById(R.id.note_tv);
        mChargeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPayInfo();
            }
        });
        findViewById(R.id.common_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.jyjl_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CashRecordActivity.startActivity(CashActivity.this, 0);
            }
        });
        findViewById(R.id.xfjl_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CashRecordActivity.startActivity(CashActivity.this, 1);
            }
        });
        findViewById(R.id.srjl_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CashRecordActivity.startActivity(CashActivity.this, 2);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Selections are cleared on every resume because the adapter is rebuilt in the callback
        // below, so a choice made before leaving the screen is not charged.
        mMoneySelectedTV = null;
        money = 0;
        CommonHttpUtils.post("tour_manager/user/account/info.json?userId=" + (UserBean.getLocalUser(this).getId()), null, new CommonHttpUtils.HttpCallBack() {
            @Override
            public void doSuccess(String result) {
                CashBean cashBean = JSON.parseObject(result, CashBean.class);
                noteTV.setText(cashBean.getNote());
                List<CashBean.AmountChageInfo> chageInfos = cashBean.getRechargeAmountConfigList();
                // A synthetic entry flagged with setOtherValue(true) is appended last so the
                // adapter can render the custom-amount input; it is added to the list the bean
                // itself returns.
                CashBean.AmountChageInfo infoOther = new CashBean.AmountChageInfo();
                infoOther.setOtherValue(true);
                chageInfos.add(infoOther);
                mRV.setAdapter(new ChargeValueAdapter(CashActivity.this, chageInfos, CashActivity.this));
                mMyCountTV.setText(String.valueOf(cashBean.getYb()));
                // The Alipay option is only ever made visible here, never hidden, so any other
                // flag value leaves the visibility the layout gave it.
                if (cashBean.getAliPayFlag() == 1) {
                    mAliTV.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void doFailed(String errorMessage) {
            }

            @Override
            public void noNetWork() {
            }
        });
    }

    private void getPayInfo() {
        // Nothing chosen at all: no preset and no custom field.
        if (mMoneySelectedTV == null && money == 0) {
            TosatUtils.show(this, "请选择充值金额");
            return;
        }
        int orderAmount = money;
        if (money == 0) {//其他金额
            // Custom amount: the field must not be empty; typing 50 gives an orderAmount of 50
            // while money stays 0.
            if (TextUtils.isEmpty(mMoneySelectedTV.getText().toString())) {
                TosatUtils.show(this, "请输入金额");
                return;
            }
            // A typed value that is not a whole number, or that overflows int, is refused with a
            // toast. It goes into orderAmount only, so money keeps meaning the preset.
            try {
                orderAmount = Integer.parseInt(mMoneySelectedTV.getText().toString());
            } catch (NumberFormatException e) {
                TosatUtils.show(this, "请输入金额");
                return;
            }
        }
        // workType and payType are fixed at 1, and the server's reply is passed unchanged to
        // aliPay as the order info.
        CommonHttpUtils.post("tour_manager/order/pay.json?userId=" + (UserBean.getLocalUser(this).getId())
                + "&workType=1&orderAmount=" + orderAmount + "&payType=1", null, new CommonHttpUtils.HttpCallBack() {
            @Override
            public void doSuccess(String result) {
                aliPay(result);
            }

            @Override
            public void doFailed(String errorMessage) {
            }

            @Override
            public void noNetWork() {
            }
        });
    }

    /**
     * Payment starts only once WRITE_EXTERNAL_STORAGE is held or granted; on a permanent denial
     * the user is sent to the app's permission settings, and on any other denial a toast is shown
     * and nothing is paid.
     */
    public void aliPay(String orderInfo) {
        if (XXPermissions.isHasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            doPay(orderInfo);
        } else {
            XXPermissions.with(this)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            doPay(orderInfo);
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            if (quick) {
                                TosatUtils.show(CashActivity.this, "被永久拒绝授权，请手动授予权限");
                                //如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.gotoPermissionSettings(CashActivity.this);
                            } else {
                                TosatUtils.show(CashActivity.this, "获取权限失败");
                            }
                        }
                    });
        }
    }

    /**
     * payV2 blocks until the user finishes or leaves the payment flow, so it runs on a new thread;
     * passing true asks the SDK to show its own loading UI.
     */
    private void doPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(CashActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                // The result map goes to mHandler as msg.obj with what set to 1, which is the only
                // code handleMessage acts on.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * main thread and the EventBus posts come from there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        EventBus.getDefault().post(new PayResultEvent(true));
                    } else {
                        // Any status other than 9000, cancellation included, posts false; this
                        // activity does not react to the outcome itself and only posts the event.
                        EventBus.getDefault().post(new PayResultEvent(false));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void valueSelect(int money) {
        this.money = money;
    }

    @Override
    public void valueSelect(EditText editText) {
        mMoneySelectedTV = editText;
    }
}
