/*
 * Shows the book-type list from the home.json endpoint in a RecyclerView. onViewCreated installs a
 * BooksMainAdapter with item spacing and then calls getdata, which posts the request with the user
 * id. The shared callBack parses the reply into BooksRespon and hands getBookTypes() to the
 * adapter. getdata is public because BooksFragment calls it again on pull-to-refresh.
 */
package com.telvitia.signporgect.booksmoudle.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.telvitia.signporgect.booksmoudle.R;
import com.telvitia.signporgect.booksmoudle.adapter.BooksMainAdapter;
import com.telvitia.signporgect.booksmoudle.bean.BooksRespon;
import com.telvitia.signporgect.questionmoudle.utils.SpaceItemDecoration;
import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.DensityUtil;
import com.telvitia.signporgect.commonlib.utils.LogD;

import java.util.HashMap;
import java.util.Map;

public class BooksChildFragment extends Fragment {

    /**
     * Set in onViewCreated before the first request. The success callback writes into it, so
     * getdata must not run before the view has been created.
     */
    private BooksMainAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.books_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rv = view.findViewById(R.id.rv);
        rv.setAdapter(mAdapter = new BooksMainAdapter(getContext()));
        rv.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(getContext(), 10f)));
        getdata();
    }

    public void getdata() {
        Map<String, String> params = new HashMap<>();
        UserBean user = UserBean.getLocalUser(getContext());
        // With no stored user the uid parameter is still sent, as an empty string, so the request
        // always carries the key.
        if (user == null) {
            params.put("uid", "");
        } else {
            params.put("uid", String.valueOf(user.getId()));
        }
        CommonHttpUtils.post("tour_manager/books/home.json", params, callBack);
    }

    private CommonHttpUtils.HttpCallBack callBack = new CommonHttpUtils.HttpCallBack() {
        @Override
        public void doSuccess(String result) {
            LogD.d("tag", "-------" + result);
            BooksRespon respon = JSON.parseObject(result, BooksRespon.class);
            // A null parse result leaves the adapter's current data untouched. The failure and
            // no-network paths only log, so a failed refresh keeps the old list on screen.
            if (respon == null) {
                return;
            }
            mAdapter.setData(respon.getBookTypes());
        }

        @Override
        public void doFailed(String msg) {
            LogD.d("tag", "-------" + msg);
        }

        @Override
        public void noNetWork() {
            LogD.d("tag", "-------");
        }
    };

}
