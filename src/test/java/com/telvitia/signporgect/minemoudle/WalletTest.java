/*
 * Checks CashActivity's balance, amount list and top-up, and CashRecordActivity's record tabs,
 * against the backend's BooksApi.orders and MineApi data. The test instance subscribes to the
 * EventBus only while a top-up runs, to capture its PayResultEvent, and unregisters in finally so
 * later events never reach it. topUpScreen waits for the five amounts before a test clicks any,
 * and amounts(uid) reads back the orders the server recorded for the user.
 */
package com.telvitia.signporgect.minemoudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.telvitia.signporgect.AppTestBase;
import com.telvitia.signporgect.commonlib.activity.CashActivity;
import com.telvitia.signporgect.commonlib.activity.CashRecordActivity;
import com.telvitia.signporgect.commonlib.bean.PayResultEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.server.BooksApi;
import stubs.server.MineApi;

/** The wallet: balance, a top-up that stays unpaid, its records by kind. */
public class WalletTest extends AppTestBase {

    /**
     * Stays null until onPay receives an event, which is the condition the top-up test waits on.
     */
    private PayResultEvent payResult;

    @Subscribe
    public void onPay(PayResultEvent event) {
        payResult = event;
    }

    @Test
    public void walletShowsTheBalanceAndATopUpStaysUnpaid() {
        int uid = login("13900000021").getId();
        CashActivity activity = topUpScreen();
        androidx.recyclerview.widget.RecyclerView amounts = activity.findViewById(R.id.charge_ll);
        // A new user's balance starts at 0.
        assertEquals("0", ((TextView) activity.findViewById(R.id.my_account_tv)).getText().toString());

        activity.findViewById(R.id.charge_tv).performClick();
        // Pressing pay with no amount chosen only shows a prompt.
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());

        settle(50);
        amounts.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Registered just before paying so that only this top-up's result is captured.
        EventBus.getDefault().register(this);
        try {
            activity.findViewById(R.id.charge_tv).performClick();
            waitUntil("payment result", () -> payResult != null);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The payment does not succeed, and the user's yb on the server stays 0.
        assertTrue(!payResult.isPaySuccess());
        assertEquals(0, backend.users.get(uid).getIntValue("yb"));

        activity.findViewById(R.id.xfjl_view).performClick();
        android.content.Intent records = shadowOf(activity).getNextStartedActivity();
        assertEquals(CashRecordActivity.class.getName(), records.getComponent().getClassName());
        // The records screen opens on index 1.
        assertEquals(1, records.getIntExtra("index", -1));
    }

    /** An amount typed again after an unpaid top-up is the one ordered. */
    @Test
    public void topUpOrdersTheAmountTypedLast() {
        int uid = login("13900000022").getId();
        CashActivity activity = topUpScreen();
        androidx.recyclerview.widget.RecyclerView amounts = activity.findViewById(R.id.charge_ll);
        settle(50);
        // Position 4 is the free-amount item, which holds an EditText.
        EditText other = amounts.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.other_tv);
        other.performClick();
        String[] typed = {"30", "50"};
        for (int i = 0; i < typed.length; i++) {
            other.setText(typed[i]);
            activity.findViewById(R.id.charge_tv).performClick();
            // A final copy of i + 1 for the lambda: each press must add exactly one order.
            int orders = i + 1;
            waitUntil("the order of " + typed[i], () -> amounts(uid).size() == orders);
        }
        // The orders carry 30 and then 50, so the second order uses the newly typed value, not the
        // first one.
        assertEquals(List.of(30f, 50f), amounts(uid));
    }

    /** The top-up screen, once its five amounts are listed. */
    private CashActivity topUpScreen() {
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CashActivity activity = Robolectric.buildActivity(CashActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView amounts = activity.findViewById(R.id.charge_ll);
        // Waits for all five amounts, so that view holders exist before a test clicks one.
        waitUntil("amounts", () -> amounts.getAdapter() != null && amounts.getAdapter().getItemCount() == 5);
        return activity;
    }

    /** The amounts of the user's top-up orders on the server, in order. */
    private static List<Float> amounts(int uid) {
        List<Float> out = new ArrayList<>();
        // Reads under the list's own monitor, so it never iterates while another thread holding
        // that lock adds an order.
        synchronized (BooksApi.orders) {
            for (com.alibaba.fastjson.JSONObject o : BooksApi.orders) {
                if (o.getIntValue("userId") == uid) {
                    out.add(o.getFloatValue("amount"));
                }
            }
        }
        return out;
    }

    /** Every text under the view, invisible ones too (the tabs' absence check counts them). */
    private static List<String> allTexts(View view) {
        List<String> out = new ArrayList<>();
        // TextView is checked first, so EditTexts and Buttons count as text. Visibility is never
        // looked at.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(allTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void recordsAreListedByKindOnTheirTabs() {
        int uid = login("13900000020").getId();
        // One credit of +60, one debit of -20 and one paid order of 6, one for each record tab.
        MineApi.credit(backend, uid, 60, "活动奖励");
        MineApi.credit(backend, uid, -20, "打赏帖子");
        MineApi.paidOrder(backend, uid, "充值60易币", "6");

        android.content.Intent intent = new android.content.Intent(app, CashRecordActivity.class).putExtra("index", 1);
        CashRecordActivity activity = Robolectric.buildActivity(CashRecordActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        waitUntil("spending", () -> allTexts(pager).contains("-20易币"));
        // The index extra of 1 opens the spending tab.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(allTexts(pager).contains("打赏帖子"));

        pager.setCurrentItem(2);
        waitUntil("income", () -> allTexts(pager).contains("+60易币"));
        // The income tab shows the +60 credit but not the -20 debit with its sign flipped.
        assertTrue(!allTexts(pager).contains("+20易币"));
        pager.setCurrentItem(0);
        // Tab 0 lists orders, showing the paid amount of 6 as -6元.
        waitUntil("orders", () -> allTexts(pager).contains("-6元"));
    }
}
