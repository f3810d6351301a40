/*
 * Shows the sc media list for the locally stored user in a RecyclerView inside a
 * SwipeRefreshLayout. The list is fetched on every onResume and on every pull-to-refresh. Each of
 * the three request callbacks stops the refresh spinner, so it never stays on after a response.
 */
package com.telvitia.signporgect.booksmoudle.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.telvitia.signporgect.booksmoudle.R;
import com.telvitia.signporgect.booksmoudle.adapter.BooksMediaAdapter;
import com.telvitia.signporgect.booksmoudle.bean.BooksMediaBean;
import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.fragment.BaseFragment;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.TosatUtils;

import java.util.List;

public class BooksMediaFragment4SC extends BaseFragment {

    private RecyclerView mRV;
    private BooksMediaAdapter mAdapter;
    private SwipeRefreshLayout mSR;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.books_media_layout_4_sc, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRV = view.findViewById(R.id.rv);
        mSR = view.findViewById(R.id.sr);
        mSR.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.common_red));
        mAdapter = new BooksMediaAdapter(getContext());
        mRV.setAdapter(mAdapter);

        // The spinner starts at once because onResume's fetch follows view creation; that fetch's
        // callback turns it off.
        mSR.setRefreshing(true);
        mSR.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getVideoData();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        getVideoData();
    }

    private void getVideoData() {
        // The user id goes into the URL and no body parameters are sent, so a locally stored user
        // must exist when this runs.
        CommonHttpUtils.post("tour_manager/video/sc/list.json?userId=" + UserBean.getLocalUser(getContext()).getId(), null, new CommonHttpUtils.HttpCallBack() {

            @Override
            public void doSuccess(String reuslt) {
                mSR.setRefreshing(false);
                List<BooksMediaBean> list = JSON.parseArray(reuslt, BooksMediaBean.class);
                // Unlike BooksMediaFragment, no search bean is prepended and no listener is set,
                // so position 0 is a real media item.
                mAdapter.setData(list);
            }

            @Override
            public void noNetWork() {
                mSR.setRefreshing(false);
            }

            @Override
            public void doFailed(String msg) {
                mSR.setRefreshing(false);
                TosatUtils.show(getContext(), msg);
            }
        });
    }


}
