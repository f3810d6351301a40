/*
 * Loads all book categories in one request and shows them in a three-column grid, with each
 * category's name as a full-width header followed by its books. The response is flattened into
 * mList, a single mixed list of BooksKindsTitle and BooksBean objects. The adapter's view types
 * then decide how many columns each entry takes.
 */
package com.telvitia.signporgect.booksmoudle.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvitia.signporgect.booksmoudle.R;
import com.telvitia.signporgect.booksmoudle.adapter.BooksKindsAdapter;
import com.telvitia.signporgect.booksmoudle.bean.BooksBean;
import com.telvitia.signporgect.booksmoudle.bean.BooksKindsBean;
import com.telvitia.signporgect.booksmoudle.bean.BooksKindsTitle;
import com.telvitia.signporgect.commonlib.activity.BaseActivity;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.LogD;
import com.telvitia.signporgect.commonlib.utils.ViewUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class BooksKindsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, CommonHttpUtils.HttpCallBack {
    private final String TAG = BooksKindsActivity.class.getSimpleName();

    private RecyclerView mRecyclerView;
    private BooksKindsAdapter mAdapter;
    private Gson gson = new Gson();
    /**
     * Mixes BooksKindsTitle and BooksBean entries in display order, so it is declared without an
     * element type.
     */
    private List mList = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusBarTranslucent(this);
        setContentView(R.layout.books_kinds);
        setTitle(getResources().getString(R.string.books_kinds));
        initViews();
    }

    private void initViews() {
        mRefreshLayout = findViewById(R.id.bookrack_main);
        mRecyclerView = findViewById(R.id.question_bookrack);
        mRefreshLayout.setColorSchemeResources(R.color.common_red);
        mRefreshLayout.setOnRefreshListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Spans are only requested during layout, after setAdapter below has assigned
                // mAdapter.
                int type = mAdapter.getItemViewType(position);
                // a category title spans the whole row, a book takes one column
                switch (type) {
                    case BooksKindsAdapter.TYPE_ITEM:
                        return 1;
                    case BooksKindsAdapter.TYPE_HEADER:
                        return 3;
                }
                return -1;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new BooksKindsAdapter(this, mList);
        mRecyclerView.setAdapter(mAdapter);
        // Loading starts before the request so that doSuccess, doFailed and noNetWork can each end
        // it.
        loading();
        loadDatas();
    }

    private void loadDatas() {
        // No parameters are sent, and the activity itself receives the callback.
        CommonHttpUtils.post("tour_manager/books/typeBooks.json", null, this);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void doSuccess(String msg) {
        LogD.d(TAG, "---------" + msg);
        List<BooksKindsBean> kinds = gson.fromJson(msg, new TypeToken<List<BooksKindsBean>>() {
        }.getType());
        // The list handed to the adapter is cleared and refilled in place rather than replaced,
        // then notifyDataSetChanged redraws the grid. For example, kind A with four books and kind
        // B with none give [A, b1, b2, b3, b4, B]. That lays out as a header row, a row of three,
        // a row holding b4, and a header row for B.
        mList.clear();
        for (BooksKindsBean kind : kinds) {
            mList.add(new BooksKindsTitle(kind.getName()));
            List<BooksBean> books = kind.getBooks();
            // A category with a null or empty book list still gets its header.
            if (books != null && books.size() > 0) {
                mList.addAll(books);
            }
        }
        mAdapter.notifyDataSetChanged();
        endloading();
    }

    @Override
    public void doFailed(String msg) {
        endloading();
    }

    @Override
    public void noNetWork() {
        endloading();
    }
}
