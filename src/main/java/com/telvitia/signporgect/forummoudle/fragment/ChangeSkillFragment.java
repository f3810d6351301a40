/*
 * Shows a pageable list of skill-exchange entries that the user can refresh by pulling down and
 * extend by scrolling to the end. loadDatas chooses the source from the mode fields: a keyword
 * search, a user's own or collected entries, locally stored history, or the general list. Every
 * result comes back through this fragment's HttpCallBack methods, which merge it into the shared
 * list and clear the loading flags. pageNo, isLoadMore and isEndLoadMore are shared by the scroll
 * listener, the refresh paths and the callbacks. setPassDatas and setSearch must run before
 * onViewCreated, which reads their values once for the adapter and the first load.
 */
package com.telvitia.signporgect.forummoudle.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.fragment.BaseFragment;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.DensityUtil;
import com.telvitia.signporgect.commonlib.utils.LogD;
import com.telvitia.signporgect.commonlib.utils.RouterManager;
import com.telvitia.signporgect.commonlib.utils.TosatUtils;
import com.telvitia.signporgect.forummoudle.R;
import com.telvitia.signporgect.forummoudle.adapter.ChangeSkillAdapter;
import com.telvitia.signporgect.forummoudle.bean.ChangeSkillEntity;
import com.telvitia.signporgect.forummoudle.bean.ChangeSkillRespon;
import com.telvitia.signporgect.forummoudle.bean.WarnEntity;
import com.telvitia.signporgect.forummoudle.db.FourmDB;
import com.telvitia.signporgect.forummoudle.utils.SpaceChangeSkillItemDecoration;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * << 技能交换列表页面 >>
 */

public class ChangeSkillFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, CommonHttpUtils.HttpCallBack {

    private final String TAG = "ChangeSkillFragment";

    private int pageNo = 1;
    private ChangeSkillAdapter mAdapter;
    /**
     * When true, nothing loads on creation; requests start from refreshDatas, and each one shows
     * the loading view.
     */
    private boolean isSearch;
    private List<ChangeSkillEntity> list = new ArrayList<>();
    private Gson gson = new Gson();
    /**
     * True while a next-page request is pending. It blocks further bottom triggers and marks
     * failures that must roll pageNo back.
     */
    private boolean isLoadMore;
    /**
     * Set once the server reports the last page; every reset to page 1 clears it.
     */
    private boolean isEndLoadMore;
    private String mKeyWords = "";
    private RecyclerView mRecyclerView;
    private LinearLayout mWarmLayout;
    private TextView mWarmText;
    /**
     * Id of the user whose entries are listed; empty means the general or search list.
     */
    private String haveuid;
    private RouterManager mManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.forum_changeskill_layout, container, false);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.forum_changeskill_refresh);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.forum_changeskill_view);
        mWarmLayout = (LinearLayout) view.findViewById(R.id.forum_warn_layout);
        mWarmText = (TextView) view.findViewById(R.id.forum_warn_text);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter flag is computed once from haveuid, so setPassDatas has to be called before
        // this.
        mAdapter = new ChangeSkillAdapter(mContext, list, TextUtils.isEmpty(haveuid));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new SpaceChangeSkillItemDecoration(DensityUtil.dip2px(mContext, 15)));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    //最后一个可见item的位置
                    int lastVisibleItemPosition = -1;
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        int[] into = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(into);
                    }
                    //最后一个可见item是否为列表最后一项
                    boolean isBottom = lastVisibleItemPosition == (recyclerView.getLayoutManager().getItemCount() - 1);
                    //判断是否在刷新中
                    boolean notRefreshing = !mRefreshLayout.isRefreshing();
                    //判断是否正在加载中
                    boolean notLoading = !isLoadMore;
                    LogD.d(TAG, "---------" + lastVisibleItemPosition + "-------------" + recyclerView.getLayoutManager().getItemCount());
                    // Together these conditions allow only one next-page request at a time, and
                    // none after the last page or during a pull refresh.
                    if (isBottom && notRefreshing && notLoading && !isEndLoadMore) {
                        isLoadMore = true;
                        // pageNo is raised before the request is sent; doFailed or noNetWork lower
                        // it again if the load fails.
                        pageNo++;
                        loadDatas();
                    }
                }
            }
        });
        mRefreshLayout.setColorSchemeResources(R.color.common_red);
        mRefreshLayout.setOnRefreshListener(this);
        // History entries come from the local database, and a search waits for refreshDatas, so
        // neither shows the loading view here.
        if (mManager != RouterManager.FROM_HISTORY && !isSearch) {
            loading();
        }
        if (!isSearch) {
            loadDatas();
        }
    }

    private void loadDatas() {
        if (isSearch) {
            loading();
        }
        Map<String, String> map = new HashMap<>();
        // The page number goes into every request's map, but the local history branch does not use
        // the map.
        map.put("pageNo", String.valueOf(pageNo));
        UserBean localUser = UserBean.getLocalUser(mContext);
        if (localUser != null) {
            // The signed-in user's id is sent when known. In the per-user branch below, haveuid
            // replaces it, because a map keeps one value per key.
            map.put("uid", String.valueOf(localUser.getId()));
        }
        if (isSearch) {
            if (!TextUtils.isEmpty(mKeyWords)) {
                map.put("keywords", mKeyWords);
            }
            CommonHttpUtils.post("tour_manager/skill/search.json", map, this);
        } else if (!TextUtils.isEmpty(haveuid)) {
            map.put("uid", haveuid);
            if (mManager != null) {
                if (mManager == RouterManager.FROM_MINE || mManager == RouterManager.FROM_USER_CENTER) {
                    CommonHttpUtils.post("tour_manager/skill/me.json", map, this);
                } else if (mManager == RouterManager.FROM_MINE_COLLENT) {
                    CommonHttpUtils.post("tour_manager/skills/sclist.json", map, this);
                } else if (mManager == RouterManager.FROM_HISTORY) {
                    // The local result always reports page 1 of 1, so a non-empty history list
                    // sets isEndLoadMore and scrolling never requests more.
                    FourmDB.changeskillDoSearch(this);
                }
            }
        } else {
            CommonHttpUtils.post("tour_manager/skills.json", map, this);
        }
        // The notice is fetched only with the first page of the general or search list, never for
        // a single user's entries.
        if (1 == pageNo && TextUtils.isEmpty(haveuid)) {
            //请求网络获取警告信息
            CommonHttpUtils.get("tour_manager/appnotice.json?type=jn", null, new CommonHttpUtils.HttpCallBack() {
                @Override
                public void doSuccess(String s) {
                    LogD.d(TAG, s);
                    WarnEntity warnEntity = new Gson().fromJson(s, WarnEntity.class);
                    String content = warnEntity.getContent();
                    showWarm(content);
                }

                @Override
                public void doFailed(String s) {
                    LogD.d(TAG, s);
                }

                @Override
                public void noNetWork() {
                    LogD.d(TAG, "----------");
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        isEndLoadMore = false;
        // A pull refresh restarts at page 1 and re-enables paging; doSuccess then replaces the
        // list instead of appending to it.
        pageNo = 1;
        loadDatas();
    }

    private void showWarm(String s) {
        mWarmLayout.setVisibility(View.VISIBLE);
        mWarmText.setText(s);
        // The notice is hidden again 5000 ms later. A second notice shown within that time is
        // hidden by the first call's timer.
        mWarmLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mWarmLayout.setVisibility(View.GONE);
            }
        }, 5000);
    }

    @Override
    public void doSuccess(String s) {
        mAdapter.setmShowEmpty(true);
        LogD.d(TAG, "--------" + s);
        ChangeSkillRespon skillRespon = gson.fromJson(s, ChangeSkillRespon.class);
        List<ChangeSkillEntity> skills = skillRespon.getList();
        if (skills != null && skills.size() > 0) {
            // Example: currPage 3 of totalPages 3 ends paging; currPage 2 of 3 leaves it on.
            if (skillRespon.getCurrPage() == skillRespon.getTotalPages()) {
                isEndLoadMore = true;
            }
            // Page 1 replaces the list; later pages append to it.
            if (1 == pageNo) {
                list.clear();
            }
            list.addAll(skills);
            mAdapter.notifyDataSetChanged();
        } else {
            // An empty search result clears the list so old hits are not left showing. For other
            // sources, an empty page keeps what is already listed.
            if (isSearch) {
                list.clear();
                mAdapter.notifyDataSetChanged();
            }
        }
        // isLoadMore is cleared on every outcome so the next bottom scroll can trigger again.
        isLoadMore = false;
        endloading();
    }

    @Override
    public void doFailed(String s) {
        LogD.d(TAG, "--------" + s);
        TosatUtils.show(mRecyclerView, s);
        // Only a failed next-page request rolls back, so the same page is requested again.
        // Example: if page 3 fails, pageNo drops to 2, and the next bottom scroll raises it back
        // to 3.
        if (isLoadMore && pageNo > 1) {
            pageNo--;
        }
        isLoadMore = false;
        endloading();
    }

    @Override
    public void noNetWork() {
        TosatUtils.show(mRecyclerView, mContext.getResources().getString(R.string.common_nonetwork));
        if (isLoadMore && pageNo > 1) {
            pageNo--;
        }
        isLoadMore = false;
        endloading();
    }

    @Override
    public void refreshDatas(@NonNull Object objs) {
        super.refreshDatas(objs);
        // A String argument becomes the search keyword. Anything else clears it, so the next
        // request is sent without keywords.
        if (objs instanceof String) {
            mKeyWords = String.valueOf(objs);
        } else {
            mKeyWords = "";
        }
        isEndLoadMore = false;
        pageNo = 1;
        loadDatas();
    }

    @Override
    public void setPassDatas(RouterManager routerManager, Object obj) {
        super.setPassDatas(routerManager, obj);
        // A null object returns before the manager is read, so routerManager is ignored as well. A
        // non-String object leaves haveuid unchanged, and a null manager keeps the previous one.
        if (obj == null) return;
        if (obj instanceof String) {
            haveuid = String.valueOf(obj);
        }
        if (routerManager != null) {
            mManager = routerManager;
        }
    }

    public boolean isSearch() {
        return isSearch;
    }

    /**
     * Must be set before onViewCreated, because it decides whether the list loads on creation.
     */
    public void setSearch(boolean search) {
        isSearch = search;
    }
}
