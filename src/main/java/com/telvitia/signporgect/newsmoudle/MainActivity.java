/*
 * Shows a paged news list in one of two layouts chosen by the "dosearch" intent extra: a category
 * view whose tabs come from a server list, or a search view driven by the keyboard search action.
 * A tab selection, a pull-to-refresh or a search resets to page 1 and calls loadDatas. Scrolling
 * to the bottom asks for the next page. Both list endpoints report to this activity's doSuccess,
 * doFailed and noNetWork, which share mPage, isLoadMore and isEndLoadMore to decide whether to
 * replace or append items and whether more pages may be asked for.
 */
package com.telvitia.signporgect.newsmoudle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.telvitia.signporgect.commonlib.activity.BaseActivity;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.LogD;
import com.telvitia.signporgect.commonlib.utils.ViewUtils;
import com.telvitia.signporgect.newsmoudle.adapter.NewsAdapter;
import com.telvitia.signporgect.newsmoudle.model.InformationEntity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements CommonHttpUtils.HttpCallBack, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, TextView.OnEditorActionListener {

   private RecyclerView mNewsRecyclerView;
   private NewsAdapter mNewsAdapter;
   private List<InformationEntity> list = new ArrayList<>();
   private TabLayout mTabLayout;
   private final String TAG = "newsmainactivity";

   /**
    * Page to request next; starts at 1, is raised by the scroll listener and stepped back when
    * that load fails.
    */
   private int mPage = 1;
   /**
    * True while a load-more request is in flight; it blocks further scroll loads and tells the
    * failure callbacks to undo the page step.
    */
   private boolean isLoadMore = false;
   //如果不是第一页，也没数据返回了，说明没有数据可以加载了
   private boolean isEndLoadMore = false;
   //是否是搜索模式
   private boolean isShowSearch = false;
   //搜索关键词
   private String mkeywords;
   //搜索关键词输入框
   private EditText mSearchText;
   //搜索界面的取消按钮
   private TextView mCancle;
   //传过来预选的分类id
   private int cateId;
   /**
    * Tab position that matches cateId; stays 0 when nothing matches or when the match is the first
    * tab.
    */
   private int index;
   //防止在onCreate中首先默认选中一次
   private boolean mFirst;
   /**
    * Category sent with every list request; in search mode no tab sets it, so it stays 0.
    */
   private int mCurrentCategoryId;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ViewUtils.setStatusBarTranslucent(this);
      //当前进入新闻页面，是否需要进入搜索界面
      isShowSearch = getIntent().getBooleanExtra("dosearch",false);
      if (getIntent() != null) {
         // 0 means no category was passed to preselect.
         cateId = getIntent().getIntExtra("categoryId", 0);
      }
      if (isShowSearch) {
         setContentView(R.layout.news_search_main);
         initViews();
      } else {
         setContentView(R.layout.news_main);
         initViews();
         //tab_layout
         CommonHttpUtils.post("tour_manager/news/getNewsCategoryList.json", null, new CommonHttpUtils.HttpCallBack() {
            @Override
            public void doSuccess(String s) {
               // Each category object gives a tab title from "name" and a tag from "id", which
               // onTabSelected parses back into mCurrentCategoryId.
               try {
                  JSONArray jsonArray = new JSONArray(s);
                  JSONObject jsonObject;
                  int size = jsonArray.length();

                  for (int i = 0; i < size; i++) {
                     jsonObject = jsonArray.optJSONObject(i);
                     //找到传过来的分类应该选中的item
                     if (cateId > 0) {
                        if (cateId == jsonObject.optInt("id")) {
                           index = i;
                        }
                     }
                     // TabLayout selects the first tab added to it, so the first addTab already
                     // fires onTabSelected; with cateId > 0 that call is swallowed through mFirst,
                     // so only the chosen tab loads.
                     mTabLayout.addTab(mTabLayout.newTab().setText(jsonObject.optString("name")).setTag(jsonObject.optInt("id")));
                  }
                  // Example: cateId 7 matching the third tab gives index 2, and selecting that tab
                  // loads category 7 through onTabSelected; if the match is the first tab or there
                  // is none, index is 0 and the first category is loaded directly here.
                  if (index > 0) {
                     mTabLayout.getTabAt(index).select();
                  } else {
                     mCurrentCategoryId = jsonArray.optJSONObject(0).optInt("id");
                     loadDatas(mCurrentCategoryId);
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }

            @Override
            public void doFailed(String s) {
               // Without a category list the tabs are hidden and no list is requested.
               mTabLayout.setVisibility(View.GONE);
            }

            @Override
            public void noNetWork() {

            }
         });
      }
      // Marks the next tab selection as the automatic first one, which onTabSelected skips when
      // cateId > 0.
      mFirst = true;
   }

   private void loadDatas(int categoryId) {
      // Each result callback ends this loading state with endloading.
      loading();
      Map<String, String> params = new HashMap<>();
      params.put("categoryId", String.valueOf(categoryId));
      // Null or empty keywords are left out of the request.
      if (!TextUtils.isEmpty(mkeywords)) {
         params.put("keywords", mkeywords);
      }
      //搜索模式
      if (isShowSearch) {
         // The two endpoints name the page parameter differently: pageNo for search, indexPage for
         // the category list.
         params.put("pageNo", String.valueOf(mPage));
         CommonHttpUtils.post("tour_manager/search.json", params, this);
      } else {
         params.put("indexPage", String.valueOf(mPage));
         CommonHttpUtils.post("tour_manager/news/getNewsList.json", params, this);
      }
   }

   private void initViews() {
      if (!isShowSearch) {
         setTitle(getResources().getString(R.string.news_item_name));
         mTabLayout = findViewById(R.id.tab_layout);
         mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
               if (mFirst && cateId > 0) {
                  mFirst = false;
               } else {
                  mCurrentCategoryId = Integer.parseInt(tab.getTag().toString());
                  // a new category starts at page 1 with paging enabled again, as a refresh does
                  onRefresh();
               }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
         });
      }
      mRefreshLayout = findViewById(R.id.news_refresh);
      mRefreshLayout.setColorSchemeResources(R.color.common_red);
      mRefreshLayout.setOnRefreshListener(this);

      mNewsRecyclerView = findViewById(R.id.news_recyclerview);

      mNewsAdapter = new NewsAdapter(this, list);

      LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
      mNewsRecyclerView.setLayoutManager(linearLayoutManager);
      mNewsRecyclerView.setItemAnimator(new DefaultItemAnimator());
      mNewsRecyclerView.setAdapter(mNewsAdapter);

      mNewsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
         @Override
         public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
               RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
               int lastVisibleItemPosition = -1;
               if (layoutManager instanceof GridLayoutManager) {
                  lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
               } else if (layoutManager instanceof LinearLayoutManager) {
                  lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
               } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                  StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                  int spanCount = gridLayoutManager.getSpanCount();
                  int[] lastVisibleItemPositions = new int[spanCount];
                  gridLayoutManager.findLastVisibleItemPositions(lastVisibleItemPositions);
               }
               // With the LinearLayoutManager set above, the LinearLayoutManager branch supplies
               // the position; e.g. with 20 items the list is at the bottom when position 19 is
               // the last one visible.
               boolean isBottom = lastVisibleItemPosition == (recyclerView.getLayoutManager().getItemCount() - 1);
               boolean notRefreshing = !mRefreshLayout.isRefreshing();
               boolean isNeedLoadmore = !isLoadMore;
               LogD.d(TAG, "---------" + lastVisibleItemPosition + "-------------" + recyclerView.getLayoutManager().getItemCount());
               // Loads the next page only when the list is not refreshing, no page load is
               // running, the last page has not been reached, and a page is shown (not only the
               // empty placeholder, which a failed first page leaves).
               boolean hasNews = mNewsAdapter.getItemViewType(0) == 1;
               if (isBottom && notRefreshing && isNeedLoadmore && !isEndLoadMore && hasNews) {
                  isLoadMore = true;
                  mPage++;
                  loadDatas(mCurrentCategoryId);
               }

            }
         }

      });


      //查询界面的取消按钮
      mCancle = findViewById(R.id.news_search_cancle);
      if (mCancle != null) {
         mCancle.setOnClickListener(this);
      }
      mSearchText = findViewById(R.id.news_search_text);
      if (mSearchText != null) {
         mSearchText.setOnEditorActionListener(this);
      }
   }


   @Override
   public void doSuccess(String responseStr) {
      mNewsAdapter.setmShowEmpty(true);
      List<InformationEntity> res = JSON.parseArray(responseStr, InformationEntity.class);
      if (res == null) {
         res = new ArrayList<InformationEntity>();
      }
      int size = res.size();
      if (size > 0) {
         // A short page ends paging: with a pageSize of 10 on the first item, 7 items set
         // isEndLoadMore and 10 leave it false; an empty reply also ends it.
         isEndLoadMore = res.get(0).getPageSize() > size;
      } else {
         isEndLoadMore = true;
      }
      // Page 1 replaces the list, as after a refresh, tab change or new search; later pages are
      // appended.
      if (1 == mPage) {
         list.clear();
      }
      list.addAll(res);
      mNewsAdapter.notifyDataSetChanged();
      endloading();
      isLoadMore = false;//这个数据返回交后才能继续加载
   }

   @Override
   public void doFailed(String responseStr) {
      //如果是上拉加载的失败，就不应该把之前的数据清空了）
      endloading();
      // On failure the loaded items are kept, the loading state is cleared and a failed
      // load-more page is stepped back, so another load can retry it.
      if (isLoadMore) {
         mPage--;
      }
      isLoadMore = false;
   }

   @Override
   public void noNetWork() {
      //如果是上拉加载的失败，就不应该把之前的数据清空了）
      endloading();
      // Same handling as doFailed, for a request made without a network.
      if (isLoadMore) {
         mPage--;
      }
      isLoadMore = false;
   }

   @Override
   public void onRefresh() {
      // Reopens paging from page 1 and keeps the current keywords and category.
      isEndLoadMore = false;
      mPage = 1;
      loadDatas(mCurrentCategoryId);
   }

   @Override
   public void onClick(View v) {
      // The cancel button exists only in the search layout and closes the activity.
      if (v.getId() == R.id.news_search_cancle) {
         finish();
      }
   }

   @Override
   public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
         // Each search action takes the current text as keywords and reloads from page 1;
         // returning false lets the editor's default handling run as well.
         mkeywords = mSearchText.getText().toString();
         //新的搜索从第一页开始
         isEndLoadMore = false;
         mPage = 1;
         loadDatas(mCurrentCategoryId);
      }
      return false;
   }
}
