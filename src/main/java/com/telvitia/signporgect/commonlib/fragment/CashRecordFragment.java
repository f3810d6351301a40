/*
 * One tab of the money-record screen, showing one list chosen by type. A page loads when it is
 * created as the first page, or when it becomes visible to the user, and the loaded flag makes
 * sure that only one request is sent per view. The loaded flag is cleared on failure or when there
 * is no network, so the next time the page becomes visible it tries again. Type 0 asks the order
 * list endpoint; types 1 and 2 ask the 易币 record endpoint with changeType 2 or 1, and the reply is
 * parsed into the matching bean before it goes to the adapter.
 */
package com.telvitia.signporgect.commonlib.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.telvitia.signporgect.commonlib.R;
import com.telvitia.signporgect.commonlib.adapter.CashRecordAdapter;
import com.telvitia.signporgect.commonlib.bean.CashBuyRecordBean;
import com.telvitia.signporgect.commonlib.bean.CashRecordBean;
import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.TosatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One page of CashRecordActivity: type 0 the paid orders, 1 the spending, 2 the income of 易币. The page shown first
 * loads at once, the others when they become visible.
 */
public class CashRecordFragment extends Fragment {
    /**
     * 0 means orders, 1 spending, 2 income; it is read from the arguments in onCreateView.
     */
    private int type;
    /**
     * True for the page shown first, which loads in onViewCreated without waiting for a visibility
     * callback.
     */
    private boolean first;
    /**
     * Per-view guard against sending the same request twice.
     */
    private boolean loaded;
    /**
     * Null until onCreateView, which is why setUserVisibleHint checks it.
     */
    private CashRecordAdapter mAdapter;

    /**
     * Puts type and first into arguments, so they survive the fragment being rebuilt by the
     * system.
     */
    public static CashRecordFragment getInstance(int type, boolean first) {
        CashRecordFragment fragment = new CashRecordFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putBoolean("first", first);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments is assumed non-null, so this fragment must be built through getInstance.
        type = getArguments().getInt("type");
        first = getArguments().getBoolean("first");
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.common_cash_record_list, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CashRecordAdapter(getContext());
        // Reset for each new view, so a view that is rebuilt fetches its records again.
        loaded = false;
        recyclerView.setAdapter(mAdapter);
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers the case where the page became visible before its view existed, because the hint
        // call that came first skipped the load.
        if (first || getUserVisibleHint()) {
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A pager may call this before onCreateView; in that case mAdapter is null and loading
        // waits for onViewCreated.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mAdapter != null) {
            loadData();
        }
    }

    private void loadData() {
        // With no signed-in user it returns without setting loaded, so a later visibility change
        // can still load once a user exists.
        if (loaded || UserBean.getLocalUser(getContext()) == null) {
            return;
        }
        // Set before the request goes out, so a visibility change while the request is in flight
        // does not send a second one.
        loaded = true;
        Map<String, String> params = new HashMap<>();
        // The user id is sent as a decimal string.
        params.put("userId", String.valueOf(UserBean.getLocalUser(getContext()).getId()));
        String path = "tour_manager/order/list.json";
        if (type > 0) {
            path = "tour_manager/user/account/record.json";
            // Type 2 sends "1" and type 1 sends "2", so the income tab asks for changeType 1,
            // which the record bean treats as income.
            params.put("changeType", type == 2 ? "1" : "2");
        }
        CommonHttpUtils.post(path, params, new CommonHttpUtils.HttpCallBack() {
            @Override
            public void doSuccess(String result) {
                // Picks the bean class by type: orders parse into CashBuyRecordBean and both 易币
                // lists into CashRecordBean.
                Class<?> bean = type == 0 ? CashBuyRecordBean.class : CashRecordBean.class;
                // Copied into a List<Object> so that either bean type fits the one adapter call.
                List<Object> list = new ArrayList<>(JSON.parseArray(result, bean));
                mAdapter.setData(list, true);
            }

            @Override
            public void doFailed(String errorMessage) {
                // Cleared so the next visibility change retries.
                loaded = false;
                // Skips the toast when the view is already gone, for example after the user left
                // the page.
                if (getView() != null) {
                    TosatUtils.show(getView(), errorMessage);
                }
            }

            @Override
            public void noNetWork() {
                // Retries on the next visibility change and shows no message.
                loaded = false;
            }
        });
    }
}
