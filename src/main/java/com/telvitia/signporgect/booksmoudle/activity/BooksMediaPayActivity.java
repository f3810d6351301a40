/*
 * Runs the payment screen for one paid work. It loads the price and the user's coin balance for
 * the id and work type from the intent, lets the user tick Alipay, the balance or both, and posts
 * a pay order built from those choices. When Alipay is ticked, the server response goes to the
 * Alipay SDK on a background thread, and the result comes back through mHandler on the main
 * thread; otherwise a successful post counts as paid. Every outcome that reaches a verdict posts a
 * PayResultEvent on EventBus, and a success also closes the screen. mPayMount and mYBMount stay 0
 * until getData succeeds, and pay reads them as they are.
 */
package com.telvitia.signporgect.booksmoudle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.telvitia.signporgect.booksmoudle.R;
import com.telvitia.signporgect.booksmoudle.bean.BooksMediaPayInfo;
import com.telvitia.signporgect.commonlib.bean.PayResult;
import com.telvitia.signporgect.commonlib.bean.PayResultEvent;
import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.TosatUtils;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BooksMediaPayActivity extends AppCompatActivity {

    /**
     * Only video_id is put in the intent, so a screen opened this way always uses the default work
     * type 2.
     */
    public static void startActivity(Context context, int videoId) {
        Intent intent = new Intent(context, BooksMediaPayActivity.class);
        intent.putExtra("video_id", videoId);
        context.startActivity(intent);
    }

    private TextView mOKTV;
    private int mVideoId;
    private int mWorkType;

    private TextView mNoteTV;
    private TextView mOrderNameTV;
    private TextView mOrderDesTV;
    private TextView mAmountTV;
    private TextView mYBTV;
    private TextView mYEYBTV;
    private TextView mMoneyTV;
    private TextView alipayTV;

    private ImageView mAliPayCheckIV;
    private ImageView mYECheckIV;
    private View mYBView;

    /**
     * Price from the pay info, sent to the server as orderAmount.
     */
    private float mPayMount;
    /**
     * Coin balance; while it is 0 the balance option cannot be ticked.
     */
    private float mYBMount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.books_media_order_activity);
        ((TextView) findViewById(R.id.common_toolbar_title)).setText("订单支付");

        mNoteTV = findViewById(R.id.note_tv);
        mOrderNameTV = findViewById(R.id.media_title_tv);
        mOrderDesTV = findViewById(R.id.des_tv);
        mAmountTV = findViewById(R.id.price_tv);
        mYBTV = findViewById(R.id.yb_tv);
        mYEYBTV = findViewById(R.id.text_1_tv);
        mMoneyTV = findViewById(R.id.money_tv);

        mOKTV = findViewById(R.id.ok_tv);
        alipayTV = findViewById(R.id.alipay_tv);

        mYBView = findViewById(R.id.yb_pay_view);

        mAliPayCheckIV = findViewById(R.id.ali_checkbox_iv);
        mYECheckIV = findViewById(R.id.yb_checkbox_iv);

        findViewById(R.id.common_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Intent intent = getIntent();
        mVideoId = intent.getIntExtra("video_id", 0);
        // mWorkType is read before getData is called because getData puts it in the query string.
        mWorkType = intent.getIntExtra("work_type", 2);
        getData(mVideoId);
        alipayTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the checkbox's selected state and paints the row black when
                // selected, white when not. The Alipay and balance options are independent, so
                // both can be on at once.
                mAliPayCheckIV.setSelected(!mAliPayCheckIV.isSelected());
                v.setBackgroundColor(ContextCompat.getColor(BooksMediaPayActivity.this, mAliPayCheckIV.isSelected() ? R.color.common_black : android.R.color.white));
            }
        });

        mYBView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a zero balance, including before getData has answered, the tap is ignored.
                if (mYBMount == 0) {
                    return;
                }
                mYECheckIV.setSelected(!mYECheckIV.isSelected());
                v.setBackgroundColor(ContextCompat.getColor(BooksMediaPayActivity.this, mYECheckIV.isSelected() ? R.color.common_black : android.R.color.white));
            }
        });
        mOKTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one method must be ticked before pay runs.
                if (mAliPayCheckIV.isSelected() || mYECheckIV.isSelected()) {
                    pay();
                } else {
                    TosatUtils.show(BooksMediaPayActivity.this, "请勾选支付方式");
                }
            }
        });
    }

    private void pay() {
        if (UserBean.gotoLogin(this)) {
            // payType is 1 whenever Alipay is ticked, even together with the balance, and 4
            // otherwise; payYbFlag is 1 only when the balance is ticked. With both ticked this
            // gives payType=1&payYbFlag=1, so the response still goes through aliPay.
            int payType = mAliPayCheckIV.isSelected() ? 1 : 4;
            int payYbFlag = mYECheckIV.isSelected() ? 1 : 0;
            // All values go in the query string with a null body. mPayMount is appended as a
            // float, so 12.5 becomes orderAmount=12.5.
            CommonHttpUtils.post("tour_manager/order/pay.json?userId=" + UserBean.getLocalUser(this).getId() + "&workType=" + mWorkType + "&orderAmount=" + mPayMount + "&payType=" + payType + "&payYbFlag=" + payYbFlag + "&workId=" + mVideoId, null, new CommonHttpUtils.HttpCallBack() {
                @Override
                public void doSuccess(String msg) {
                    // With Alipay the response body is passed to aliPay as orderInfo, so success
                    // here does not yet mean paid.
                    if (payType == 1) {
                        aliPay(msg);
                    } else {
                        TosatUtils.show(BooksMediaPayActivity.this, "支付成功");
                        EventBus.getDefault().post(new PayResultEvent(true));
                        onBackPressed();
                    }
                }

                @Override
                public void doFailed(String msg) {
                    TosatUtils.show(BooksMediaPayActivity.this, msg);
                }

                @Override
                public void noNetWork() {
                }
            });
        }
    }

    private void getData(int id) {
        if (UserBean.gotoLogin(this)) {
            CommonHttpUtils.post("tour_manager/video/payInfo.json?id=" + id + "&userId=" + UserBean.getLocalUser(this).getId() + "&workType=" + mWorkType, null, new CommonHttpUtils.HttpCallBack() {
                @Override
                public void doSuccess(String msg) {
                    BooksMediaPayInfo booksMediaPayInfo = JSON.parseObject(msg, BooksMediaPayInfo.class);
                    mOrderNameTV.setText(booksMediaPayInfo.getOrderName());
                    mOrderDesTV.setText(booksMediaPayInfo.getOrderDesc());

                    mPayMount = booksMediaPayInfo.getPayAmount();
                    // The shown price and the payable total are both the raw payAmount behind a
                    // yuan sign; only the coin figures use two decimals.
                    mAmountTV.setText("￥" + booksMediaPayInfo.getPayAmount());
                    DecimalFormat decimalFormat = new DecimalFormat("##0.00");
                    // The price in coins is payAmount times 10, so 12.5 shows as 125.00.
                    String yb = decimalFormat.format(booksMediaPayInfo.getPayAmount() * 10);
                    mYBTV.setText("(" + yb + "易币)");

                    mYBMount = booksMediaPayInfo.getYb();
                    // The balance in yuan is the coin count divided by 10, so 35 coins shows 3.50,
                    // while the coin count itself is printed unformatted.
                    String ybRmb = decimalFormat.format(booksMediaPayInfo.getYb() / 10.0F);
                    mYEYBTV.setText("当前余额：" + booksMediaPayInfo.getYb() + "枚易币（" + ybRmb + "元）");

                    mMoneyTV.setText("￥" + booksMediaPayInfo.getPayAmount());

                    mNoteTV.setText(booksMediaPayInfo.getNote());
                }

                @Override
                public void doFailed(String msg) {
                    TosatUtils.show(BooksMediaPayActivity.this, msg);
                }

                @Override
                public void noNetWork() {

                }
            });
        }

    }

    public void aliPay(final String orderInfo) {
        // Storage permission is checked before every Alipay call, and when it is already held
        // doPay runs at once.
        if (XXPermissions.isHasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            doPay(orderInfo);
        } else {
            XXPermissions.with(this)
                    // 申请单个权限
                    .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                            // doPay runs whenever this callback fires, whether or not all is true.
                            doPay(orderInfo);
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean never) {
                            // On denial doPay is not called and no PayResultEvent is posted; a
                            // permanent denial also opens the app's permission settings.
                            if (never) {
                                TosatUtils.show(BooksMediaPayActivity.this, "被永久拒绝授权，请手动授予权限");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.gotoPermissionSettings(BooksMediaPayActivity.this);
                            } else {
                                TosatUtils.show(BooksMediaPayActivity.this, "获取权限失败");
                            }
                        }
                    });
        }
    }

    private void doPay(final String orderInfo) {
        // payV2 blocks until the Alipay flow finishes. It therefore runs on a new thread and hands
        // its result map to mHandler as message 1 instead of touching views from that thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(BooksMediaPayActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);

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
     * The handler is created while the activity is constructed on the main thread, so the
     * no-argument Handler binds to the main looper, and handleMessage can show toasts and close
     * the screen.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        TosatUtils.show(BooksMediaPayActivity.this, "支付成功");
                        EventBus.getDefault().post(new PayResultEvent(true));
                        onBackPressed();
                    } else {
                        // Any other status posts a failed event without a toast and leaves the
                        // screen open.
                        EventBus.getDefault().post(new PayResultEvent(false));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
