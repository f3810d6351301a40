package com.telvitia.signporgect.minemoudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.telvitia.signporgect.AppTestBase;
import com.telvitia.signporgect.commonlib.activity.CashRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import stubs.server.MineApi;

/** The wallet: its records by kind (job G4). */
public class WalletTest extends AppTestBase {

    /** Every text shown under the view. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void recordsAreListedByKindOnTheirTabs() {
        int uid = login("13900000020").getId();
        MineApi.credit(backend, uid, 60, "活动奖励");
        MineApi.credit(backend, uid, -20, "打赏帖子");
        MineApi.paidOrder(backend, uid, "充值60易币", "6");

        android.content.Intent intent = new android.content.Intent(app, CashRecordActivity.class).putExtra("index", 1);
        CashRecordActivity activity = Robolectric.buildActivity(CashRecordActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        waitUntil("spending", () -> texts(pager).contains("-20易币"));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(texts(pager).contains("打赏帖子"));

        pager.setCurrentItem(2);
        waitUntil("income", () -> texts(pager).contains("+60易币"));
        assertTrue(!texts(pager).contains("+20易币"));
        pager.setCurrentItem(0);
        waitUntil("orders", () -> texts(pager).contains("-6元"));
    }
}
