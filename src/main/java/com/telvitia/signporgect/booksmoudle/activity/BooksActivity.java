/*
 * Shows a paged four-column grid of books. It either browses all books or one type, or searches by
 * keyword when started with the dosearch extra. Pull-to-refresh, the bottom-scroll listener and
 * the search box all call loadDatas, which posts a request whose result returns to doSuccess,
 * doFailed or noNetWork on this activity. pageNo, isLoadMore and isEndLoadMore are shared between
 * those triggers and the callbacks: a load-more bumps pageNo first, and the callbacks clear
 * isLoadMore or roll pageNo back. doSuccess rebuilds mList with separator and end entries around
 * the books before notifying the adapter.
 */
package com.telvitia.signporgect.booksmoudle.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvitia.signporgect.booksmoudle.R;
import com.telvitia.signporgect.booksmoudle.adapter.BookrackAdapter;
import com.telvitia.signporgect.booksmoudle.bean.BookrackRespon;
import com.telvitia.signporgect.booksmoudle.bean.BooksBean;
import com.telvitia.signporgect.commonlib.activity.BaseActivity;
import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.LogD;
import com.telvitia.signporgect.commonlib.utils.TosatUtils;
import com.telvitia.signporgect.commonlib.utils.ViewUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BooksActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, CommonHttpUtils.HttpCallBack,TextView.OnEditorActionListener, View.OnClickListener {

    private final String TAG = BooksActivity.class.getSimpleName();
    private Gson gson = new Gson();
    private ArrayList<BooksBean> mList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private BookrackAdapter mAdapter;
    /**
     * Sentinel meaning no book type was passed; loadDatas then requests all books instead of one
     * type.
     */
    private int booktype = -2147483647;
    private boolean mDosearch = false;
    private EditText mSearchText;
    private String mkeywords = "";  //搜索关键字
    private TextView mCancle;
    /**
     * One-based page number sent with each request; when it is 1, doSuccess rebuilds the list
     * instead of appending to it.
     */
    private int pageNo = 1;
    /**
     * True while a load-more request is in flight, so the scroll listener does not start a second
     * one.
     */
    private boolean isLoadMore = false;
    /**
     * Set when the last response's current page equals its total pages; it blocks further
     * load-more requests.
     */
    private boolean isEndLoadMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusBarTranslucent(this);
        mDosearch = getIntent().getBooleanExtra("dosearch",false);
        if (mDosearch) {
            setContentView(R.layout.books_search_main);
        } else {
            setContentView(R.layout.books_main);
            // Only browse mode reads the type; in search mode booktype keeps its sentinel value.
            booktype = getIntent().getIntExtra("booktype",-2147483647);
            String title = getIntent().getStringExtra("booktypename");
            if (TextUtils.isEmpty(title)) {
                setTitle(getResources().getString(R.string.books_boder));
            } else {
                setTitle(title);
            }
        }
        initViews();
    }

    private void initViews() {
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.bookrack_main);
        mRecyclerView = (RecyclerView) findViewById(R.id.question_bookrack);
        mRefreshLayout.setColorSchemeResources(R.color.common_red);
        mRefreshLayout.setOnRefreshListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new BookrackAdapter(this,mList);
        mRecyclerView.setAdapter(mAdapter);
        // Items of view type 1 fill one of the four columns; any other view type spans all four.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = mAdapter.getItemViewType(position);
                if (type == 1) {
                    return 1;
                } else {
                    return 4;
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //判断是否滚动到底部
                    int currentCount = recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset();
                    // Extent plus offset reaching the scroll range means the list is at its
                    // bottom. pageNo is incremented before the request, and the failure callbacks
                    // undo that, so a failed page is fetched again on the next bottom scroll.
                    if (currentCount >= recyclerView.computeVerticalScrollRange() && !isEndLoadMore && !isLoadMore) {
                        isLoadMore = true;
                        pageNo++;
                        loadDatas();
                    }
                }
            }
        });

        mSearchText = (EditText) findViewById(R.id.books_search_text);
        if (mSearchText != null){
            mSearchText.setOnEditorActionListener(this);
        }
        mCancle = (TextView) findViewById(R.id.books_search_cancle);
        if (mCancle != null) {
            mCancle.setOnClickListener(this);
        }
        // Without braces this guards only loading(), and loadDatas always runs. A fresh search
        // screen has empty keywords, so it shows no loading indicator and loadDatas just clears
        // the list.
        if (!mDosearch || !TextUtils.isEmpty(mkeywords))
            loading();
        loadDatas();
    }

    private void loadDatas() {
        if(mDosearch) {
            Map<String,String> params = new HashMap<>();
            // Empty keywords send no request: the page resets and the grid is emptied, which is
            // also what a search with a blank box does.
            if (TextUtils.isEmpty(mkeywords)) {
                pageNo = 1;
                mList.clear();
                mAdapter.notifyDataSetChanged();
                endloading();
            } else {
                params.put("keywords",mkeywords);
                params.put("pageNo",String.valueOf(pageNo));
                CommonHttpUtils.post("tour_manager/books/search.json",params,this);
            }
        } else {
            Map<String,String> params = new HashMap<>();
            UserBean userBean = UserBean.getLocalUser(this);
            // uid is sent only when a user is stored locally; otherwise the request goes without
            // it.
            if (userBean != null) {
                params.put("uid",String.valueOf(userBean.getId()));
            }
            params.put("pageNo",String.valueOf(pageNo));
            if (-2147483647 == booktype) {
                CommonHttpUtils.post("tour_manager/books.json",params,this);
            } else {
                params.put("booktype",String.valueOf(booktype));
                CommonHttpUtils.post("tour_manager/books/typeBooks/more.json",params,this);
            }
        }
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        loadDatas();
    }

    @Override
    public void doSuccess(String data) {
        LogD.d(TAG,"---------" +data );
        BookrackRespon respon = gson.fromJson(data,BookrackRespon.class);
        if (respon != null) {//如果当前页==总页数 表示到底了，不能再加载了
            if (respon.getCurrPage() == respon.getTotalPages()) {
                isEndLoadMore = true;
            } else {
                isEndLoadMore = false;
            }
            // Page 1 (first load, refresh or new search) replaces the list. Later pages first
            // strip the previously added separators and end entry, so the new books follow the old
            // ones directly.
            if (1 == pageNo) {
                mList.clear();
            } else {
                ArrayList<BooksBean> linelist = new ArrayList<>();
                BooksBean endBean = null;
                //找出分割线和结束布局
                for (BooksBean bean : mList) {
                    if (bean.isLine()) {
                        linelist.add(bean);
                    }
                    if (bean.isEndView()) {
                        endBean = bean;
                    }
                }
                //删除分割线和结束布局
                mList.remove(endBean);
                mList.removeAll(linelist);
            }
            List<BooksBean> list = respon.getList();
            if (list != null && list.size() > 0) {
                mList.addAll(list);
            }
            int size = mList.size();
            // Inserts separators among the books; i / 4 counts the separators already inserted
            // ahead of position i. With 10 books: i=0 inserts at 4 (size 11), and i=4 inserts at
            // 4+4+1=9 (size 12). For i=8 the index is 14, beyond size 12, so it appends. The
            // result is 4 books, line, 4 books, line, 2 books, line.
            if (size > 4) {
                //添加中间分割线
                for (int i = 0; i < size; i += 4) {
                    BooksBean bean = new BooksBean();
                    bean.setLine(true);
                    if (size <= (i +4 + i / 4)) {
                        mList.add(bean);
                    } else {
                        mList.add(i + 4 + i / 4, bean);
                        size ++;
                    }
                }
            } else if (size > 0){//如果是最后一行不够的话，也添加分割线
                BooksBean bean = new BooksBean();
                bean.setLine(true);
                mList.add(bean);
            }

            //添加底部 没有更多信息
            BooksBean bean = new BooksBean();
            bean.setEndView(true);
            bean.setEnd(isEndLoadMore);
            mList.add(bean);
            mAdapter.notifyDataSetChanged();
        }
        endloading();
        // Cleared here on success. On failure the callbacks clear it and step pageNo back.
        isLoadMore = false;
    }

    @Override
    public void doFailed(String error) {
        LogD.d("ttttt","--------------------" + error);
        TosatUtils.show(mRecyclerView,error);
        endloading();
        // A failed load-more undoes the page increment made by the scroll listener; pageNo never
        // drops below 1 here.
        if (isLoadMore && pageNo > 1) {
            pageNo--;
        }
        isLoadMore = false;
    }

    @Override
    public void noNetWork() {
        LogD.d("ttttt","--------------------");
        TosatUtils.show(mRecyclerView,getResources().getString(R.string.common_nonetwork));
        endloading();
        // Same rollback as doFailed when there is no network.
        if (isLoadMore && pageNo > 1) {
            pageNo--;
        }
        isLoadMore = false;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Blank keywords skip the loading indicator, and loadDatas then clears the results instead
        // of searching.
        if (actionId == EditorInfo.IME_ACTION_SEARCH){
            //点击搜索调用
            mkeywords = mSearchText.getText().toString();
            if(!TextUtils.isEmpty(mkeywords)){
                loading();
            }
            pageNo = 1;
            loadDatas();
        }
        // Returning false leaves the action unconsumed, so the default editor handling still runs.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.books_search_cancle) {
            finish();
        }
    }
}
