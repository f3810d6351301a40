/*
 * Shows a pageable list of forum topics that either comes from the public endpoint or, when a user
 * id was passed in through setPassDatas, from a per-user endpoint or the local history database
 * chosen by the RouterManager value. pageNo, isLoadMore and isEndLoadMore form the paging state:
 * scrolling to the last item asks for the next page, pull-to-refresh goes back to page 1, and the
 * shared callbacks doSuccess, doFailed and noNetWork settle the state after each request.
 * refreshDatas swaps the category filter and reloads. On the first page of the public list a
 * notice is also fetched and shown as a banner for five seconds.
 */
package com.telvitia.signporgect.forummoudle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.telvitia.signporgect.commonlib.view.WebUtilsView;
import com.telvitia.signporgect.forummoudle.R;
import com.telvitia.signporgect.forummoudle.adapter.TopicAdapter;
import com.telvitia.signporgect.forummoudle.bean.TopicBean;
import com.telvitia.signporgect.forummoudle.bean.TopicClassifyEntity;
import com.telvitia.signporgect.forummoudle.bean.TopicRespon;
import com.telvitia.signporgect.forummoudle.bean.WarnEntity;
import com.telvitia.signporgect.forummoudle.db.FourmDB;
import com.telvitia.signporgect.forummoudle.utils.ITopicClassifySelected;
import com.telvitia.signporgect.forummoudle.utils.SpaceItemDecoration;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, CommonHttpUtils.HttpCallBack, View.OnClickListener {
    private final String TAG = "TopicFragment";
    private RecyclerView mRecyclerView;
    private TopicAdapter mAdapter;
    /**
     * Handed to the adapter and then changed in place (cleared on page 1, appended on later pages)
     * and followed by notifyDataSetChanged.
     */
    private List list = new ArrayList<>();
    /**
     * One-based page number sent with every list request. It is incremented before a load-more
     * request and stepped back if that request fails.
     */
    private int pageNo = 1;
    /**
     * Set while a load-more request is in flight, blocking a second one until a callback clears
     * it.
     */
    private boolean isLoadMore = false;
    /**
     * Set once the server reports the current page as the last one; only onRefresh clears it
     * again.
     */
    private boolean isEndLoadMore = false;
    /**
     * User id passed in through setPassDatas. When it is set, the list is that user's topics
     * instead of the public list, and the notice banner is skipped.
     */
    private String haveuid;
    private TopicClassifyEntity entity;
    private ITopicClassifySelected mSelected;
    private ArrayList<Integer> mClassifyid;
    private RouterManager mManager;
    private ImageView mCancen;
    private LinearLayout mWarmLayout;
    private TextView mWarmText;

    public TopicFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.forum_topic_layout, container, false);
        mRecyclerView = view.findViewById(R.id.forum_topic_view);
        mRefreshLayout = view.findViewById(R.id.forum_topic_refresh);
        mCancen = view.findViewById(R.id.forum_goto_date);
        mWarmLayout = view.findViewById(R.id.forum_warn_layout);
        mWarmText = view.findViewById(R.id.forum_warn_text);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The last argument tells the adapter whether this is the public list, which is true
        // exactly when no user id was passed in.
        mAdapter = new TopicAdapter(mContext, list, mSelected, TextUtils.isEmpty(haveuid));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(mContext,10)));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Paging is checked only when scrolling comes to rest, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastVisibleItem = -1;
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                        ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
                    }
                    boolean isLoad = false;
                    // A next page is wanted when the last fully or partly visible position is the
                    // final item, e.g. position 19 of 20 items.
                    if (lastVisibleItem == recyclerView.getLayoutManager().getItemCount() - 1) {
                        isLoad = true;
                    }
                    boolean canLoadMore = !mRefreshLayout.isRefreshing() && !isLoadMore;
                    LogD.d(TAG,"---------" + lastVisibleItem + "-------------" + recyclerView.getLayoutManager().getItemCount());
                    // Example: with 20 items shown, no refresh running, no load in flight and the
                    // last page not reached, pageNo goes from 1 to 2 and page 2 is requested with
                    // the current category filter.
                    if (isLoad && canLoadMore && !isEndLoadMore) {
                        isLoadMore = true;
                        pageNo += 1;
                        loadDatas(mClassifyid);
                    }
                }
            }
        });
        mRefreshLayout.setColorSchemeResources(R.color.common_red);
        mRefreshLayout.setOnRefreshListener(this);
        mCancen.setOnClickListener(this);
        // The loading indicator is skipped for browsing history, which reads the local database
        // instead of the network.
        if (mManager != RouterManager.FROM_HISTORY) {
            loading();
        }
        loadDatas(mClassifyid);
    }

    private void loadDatas(ArrayList<Integer> classifyIds) {
        Map<String,String> params = new HashMap<>();
        params.put("pageNo",String.valueOf(pageNo));
        String types = "";
        // Ids are joined with commas, e.g. [3, 5] builds "3,5," and the substring drops the
        // trailing comma to give "3,5". A null or empty list sends "0".
        if (classifyIds != null && classifyIds.size() > 0) {
            for (Integer i : classifyIds) {
                types = types + String.valueOf(i) + ",";
            }
            types = types.substring(0,types.length() - 1);
        } else {
            types = "0";
        }
        params.put("type",types);
        UserBean localUser = UserBean.getLocalUser(mContext);
        if (localUser != null) {
            params.put("uid",String.valueOf(localUser.getId()));
        }
        // A passed-in user id overrides the logged-in user's uid, since put replaces the earlier
        // value. The request then depends on mManager, and when mManager is null or another value
        // no list request is sent.
        if (!TextUtils.isEmpty(haveuid)) {
            params.put("uid",haveuid);
            if (mManager != null) {
                if (mManager == RouterManager.FROM_MINE || mManager == RouterManager.FROM_USER_CENTER) {
                    //查询该用户发表的帖子
                    CommonHttpUtils.post("tour_manager/network/my.json",params,this);
                } else if (mManager == RouterManager.FROM_MINE_COLLENT) {
                    //查询收藏的帖子
                    CommonHttpUtils.post("tour_manager/network/sc/bbs.json",params,this);
                } else if (mManager == RouterManager.FROM_HISTORY) {
                    //从本地数据库查询浏览记录
                    FourmDB.topicDoSearch(this);
                }
            }
        } else {
            CommonHttpUtils.post("tour_manager/network/bbs.json",params,this);
        }
        // The notice is requested only for the first page of the public list, so scrolling to
        // later pages or viewing a user's list does not fetch it again.
        if (1 == pageNo && TextUtils.isEmpty(haveuid)) {
            CommonHttpUtils.get("tour_manager/appnotice.json?type=tz", null, new CommonHttpUtils.HttpCallBack() {
                @Override
                public void doSuccess(String msg) {
                    LogD.d(TAG,msg);
                    Gson gson = new Gson();
                    WarnEntity warnEntity = null;
                    try {
                        warnEntity = gson.fromJson(msg,WarnEntity.class);
                    } catch (JsonSyntaxException e) {
                        LogD.e(TAG,e.getMessage(),e);
                    }
                    if (warnEntity != null) {
                        String content = warnEntity.getContent();
                        showWarm(content);
                    }
                }

                @Override
                public void doFailed(String msg) {
                    LogD.d(TAG,msg);
                }

                @Override
                public void noNetWork() {
                    LogD.d(TAG,"----------");
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // Refresh clears the end-of-list flag and goes back to page 1. doSuccess then sees pageNo
        // 1 and replaces the list contents instead of appending to them.
        isEndLoadMore = false;
        pageNo = 1;
        loadDatas(mClassifyid);
    }

    @Override
    public void doSuccess(String msg) {
        Gson gson = new Gson();
        TopicRespon respon = gson.fromJson(msg,TopicRespon.class);
        if (respon != null) {
            int currPage = respon.getCurrPage();
            int totalPage = respon.getTotalPages();
            // Example: with totalPages 3, the response for page 3 sets the end flag, and scrolling
            // to the bottom no longer requests page 4.
            if (currPage == totalPage) {
                isEndLoadMore = true;
            }
            if (1 == pageNo) {
                list.clear();
            }
            List<TopicBean> topics = respon.getList();
            if (topics != null && topics.size() > 0) {
                list.addAll(topics);
            }
            mAdapter.notifyDataSetChanged();
        }
        // The loading indicator and the in-flight flag are cleared whether or not the response
        // parsed to a non-null object.
        endloading();
        isLoadMore = false;
    }

    @Override
    public void doFailed(String msg) {
        Log.d(TAG, "doFailed: " + msg);
        endloading();
        // Undoes the increment made before a failed load-more, so the next scroll retries the same
        // page. For example, if page 3 fails, pageNo returns to 2 and the next load asks for 3
        // again. The pageNo > 1 check keeps it at least 1.
        if (isLoadMore && pageNo > 1) {
            pageNo -= 1;
        }
        isLoadMore = false;
        TosatUtils.show(mRecyclerView,msg);
    }

    @Override
    public void noNetWork() {
        endloading();
        // Same rollback as doFailed, so paging state is identical after a network outage and after
        // a server error.
        if (isLoadMore && pageNo > 1) {
            pageNo -= 1;
        }
        isLoadMore = false;
        TosatUtils.show(mRecyclerView,mContext.getResources().getString(R.string.common_nonetwork));
    }

    @Override
    public void refreshDatas(Object datas) {
        super.refreshDatas(datas);
        try {
            // null casts through and clears the filter, giving type "0". Data of another type
            // throws, is logged, and leaves the old filter in place. The list reloads from page 1
            // in every case.
            mClassifyid = (ArrayList<Integer>) datas;
        } catch (Exception e) {
            LogD.e(TAG,e.getMessage(),e);
        }
        onRefresh();
    }

    @Override
    public void setPassDatas(RouterManager manager, Object datas) {
        super.setPassDatas(manager, datas);
        // Null data returns early, so the manager passed with it is not stored either. Both values
        // must be set before onViewCreated for the first load to use them.
        if (datas == null) {
            return;
        }
        if (datas instanceof String) {
            haveuid = String.valueOf(datas);
        }
        if (manager != null) {
            mManager = manager;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.forum_goto_date) {
            Intent intent = new Intent(mContext, WebUtilsView.class);
            intent.putExtra("title",mContext.getResources().getString(R.string.forum_cancen));
            // Opens the in-app web view with a page on the configured host, titled with the
            // forum_cancen string.
            intent.putExtra("url",CommonHttpUtils.basHost + "tour_manager/wnl/lanur.htm");
            mContext.startActivity(intent);
        }
    }

    private void showWarm(String warm) {
        mWarmLayout.setVisibility(View.VISIBLE);
        mWarmText.setText(warm);
        // The banner hides itself after 5000 ms. Each call posts its own delayed hide.
        mWarmLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mWarmLayout.setVisibility(View.GONE);
            }
        },5000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
