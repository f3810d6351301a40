/*
 * Shows the signed-in user's news collection in a pull-to-refresh list. Once the view exists, it
 * reads the locally stored user; if there is none, nothing more is set up and no request is sent.
 * Otherwise it attaches a NewsAdapter over an empty list and posts the user id to the news
 * collection endpoint, both at start and on every swipe refresh. The fragment is its own HTTP
 * callback: on success it parses the JSON array into entities for the adapter, and every outcome
 * stops the refresh spinner and ends the loading state started in loadDatas.
 */
package com.telvitia.signporgect.newsmoudle.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.fragment.BaseFragment;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.newsmoudle.R;
import com.telvitia.signporgect.newsmoudle.adapter.NewsAdapter;
import com.telvitia.signporgect.newsmoudle.model.InformationEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsFragment extends BaseFragment implements CommonHttpUtils.HttpCallBack {

    private NewsAdapter mNewsAdapter;
    private RecyclerView mRV;
    private SwipeRefreshLayout mSR;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.news_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSR = view.findViewById(R.id.news_refresh);
        mSR.setColorSchemeResources(R.color.common_red);
        mRV = view.findViewById(R.id.news_recyclerview);
        final UserBean userBean = UserBean.getLocalUser(getContext());
        // Returning here leaves the RecyclerView without an adapter and the refresh listener
        // unset.
        if (userBean == null) {
            return;
        }
        mNewsAdapter = new NewsAdapter(getContext(), new ArrayList<InformationEntity>());
        mRV.setHasFixedSize(true);
        mRV.setAdapter(mNewsAdapter);
        mSR.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Uses the userBean read in onViewCreated, so each refresh posts the id of the
                // user found at view creation.
                loadDatas(userBean.getId());
            }
        });
        loadDatas(userBean.getId());
    }

    private void loadDatas(int userId) {
        loading();
        Map<String, String> parms = new HashMap<>();
        parms.put("userId", String.valueOf(userId));
        // The fragment passes itself as the callback, so the reply arrives in doSuccess, doFailed
        // or noNetWork below.
        CommonHttpUtils.post("tour_manager/news/getNewsCollection.json", parms, this);
    }

    @Override
    public void doSuccess(String datas) {
        mSR.setRefreshing(false);
        // A null parse result is turned into an empty list, which makes the adapter add its
        // placeholder row.
        List<InformationEntity> entities = JSON.parseArray(datas, InformationEntity.class);
        if (entities == null) {
            entities = new ArrayList<>();
        }
        mNewsAdapter.setDatas(entities);
        endloading();
    }

    @Override
    public void doFailed(String msg) {
        mSR.setRefreshing(false);
        endloading();
    }

    @Override
    public void noNetWork() {
        mSR.setRefreshing(false);
        endloading();
    }
}
