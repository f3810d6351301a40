/*
 * Shows a grid of media items whose first cell is a search box, and fetches the list again from
 * the server whenever the search text, one of two filter categories or a sort option changes. The
 * filter categories are loaded once into mBooksFilter and shown in a drop-down popup. The sort
 * options live in a second popup whose handlers leave at most one of the four order fields
 * non-empty. Every fetch posts all current query fields together, so a value set by one control is
 * kept when another control triggers the next fetch. A global layout listener on the activity's
 * content view shows the search cursor only while the soft keyboard seems open; it is added in
 * onViewCreated and removed in onDestroyView.
 */
package com.telvitia.signporgect.booksmoudle.fragment;

import android.app.ProgressDialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.telvitia.signporgect.booksmoudle.R;
import com.telvitia.signporgect.booksmoudle.adapter.BooksFilterAdapter;
import com.telvitia.signporgect.booksmoudle.adapter.BooksFilterTwoAdapter;
import com.telvitia.signporgect.booksmoudle.adapter.BooksMediaAdapter;
import com.telvitia.signporgect.booksmoudle.bean.BooksFilterBean;
import com.telvitia.signporgect.booksmoudle.bean.BooksMediaBean;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.DensityUtil;
import com.telvitia.signporgect.commonlib.utils.TosatUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BooksMediaFragment extends Fragment implements BooksFilterAdapter.FilterOneListener, BooksFilterTwoAdapter.FilterTwoListener, BooksMediaAdapter.SearchClickListener {

    private RecyclerView mRV;
    private BooksMediaAdapter mAdapter;
    private BooksFilterBean mBooksFilter;
    private PopupWindow mFilterPopupWindow;
    private PopupWindow mOrderPopupWindow;

    /**
     * Query values sent by getVideoData; an unset search, filter or order is sent as an empty
     * string rather than left out.
     */
    private String mVideoFlag = "";
    private String mVideoTag = "";
    /**
     * Order keys: the sort popup clears all but one of these four and sets that one to "1" or "2".
     */
    private String mZHOrder = "";
    private String mRQOrder = "";
    private String mTimeOrder = "";
    private String mCourseOrder = "";
    private String mSearchValue = "";
    private android.app.ProgressDialog mProgressDialog;

    /**
     * Both views come from the adapter's search cell through editClick and stay null until the
     * first edit, so the layout listener does nothing before then.
     */
    private EditText mSearchET;
    private TextView mHintTV;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks the host window to hide the soft keyboard whenever it gains focus; this applies to
        // the whole activity window, not only this fragment.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.books_media_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRV = view.findViewById(R.id.rv);
        mAdapter = new BooksMediaAdapter(getContext());
        // The adapter reports search edits and taps on the filter and order buttons back through
        // editClick, filterClick and orderClick.
        mAdapter.setListener(this);
        mRV.setAdapter(mAdapter);

        // The two requests run independently; filterClick ignores taps until the filter request
        // has succeeded and set mBooksFilter.
        getFilterData();
        getVideoData();

        // Runs on every layout pass of the content view, for example when the keyboard resizes the
        // window.
        mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mSearchET == null) {
                    return;
                }
                mSearchET.setCursorVisible(isSoftShowing());
            }
        };
        // Attached to the activity's content view, so it outlives this fragment's view unless
        // onDestroyView removes it.
        getActivity().getWindow().getDecorView().findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);

        ((GridLayoutManager) mRV.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 is the search bean that getVideoData inserts, so it takes two spans
                // and each media item takes one; the cast above requires the RecyclerView's layout
                // manager to be a GridLayoutManager.
                if (position == 0) {
                    return 2;
                }
                return 1;
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Clearing the field after removal keeps a second onDestroyView from removing it again.
        if (mLayoutListener != null && getActivity() != null) {
            getActivity().getWindow().getDecorView().findViewById(android.R.id.content).getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
            mLayoutListener = null;
        }
        super.onDestroyView();
    }

    //软键盘是否打开
    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = getActivity().getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The keyboard counts as open when the visible frame ends above two thirds of the decor
        // height; with a height of 1920 the limit is 1280, so a visible bottom of 1000 gives true
        // and 1920 gives false.
        return screenHeight * 2 / 3 > rect.bottom;
    }

    private void getFilterData() {
        // Posts with no parameters; the parsed categories feed both lists of the filter popup.
        CommonHttpUtils.post("tour_manager/video/index/list.json", null, new CommonHttpUtils.HttpCallBack() {

            @Override
            public void doSuccess(String reuslt) {
                mBooksFilter = JSON.parseObject(reuslt, BooksFilterBean.class);
                // Marks the first entry of each list as the default selection, so both lists must
                // hold at least one entry.
                mBooksFilter.getOne().get(0).setSelected(true);
                mBooksFilter.getTwo().get(0).setSelected(true);
            }

            @Override
            public void noNetWork() {

            }

            @Override
            public void doFailed(String msg) {
                TosatUtils.show(getContext(), msg);
            }
        });
    }

    /**
     * Lets the host fetch again with the current search, filter and order values.
     */
    public void refreshData() {
        getVideoData();
    }

    private void getVideoData() {
        showDialog();
        Map<String, String> params = new HashMap<>();
        // Only the first page is requested.
        params.put("indexPage", "1");
        params.put("searchKey", mSearchValue);
        params.put("videoFlag", mVideoFlag);
        params.put("tag", mVideoTag);
        params.put("rqOrder", mRQOrder);
        params.put("sjOrder", mTimeOrder);
        params.put("kcOrder", mCourseOrder);
        params.put("zhOrder", mZHOrder);
        CommonHttpUtils.post("tour_manager/video/list.json", params, new CommonHttpUtils.HttpCallBack() {

            @Override
            public void doSuccess(String reuslt) {
                hideDialog();
                List<BooksMediaBean> list = JSON.parseArray(reuslt, BooksMediaBean.class);
                // Prepends a bean flagged as search so the adapter draws the search box at
                // position 0, which matches the span lookup; the list is parsed fresh on every
                // load, so exactly one is inserted each time.
                BooksMediaBean searchBean = new BooksMediaBean();//头部的搜索框
                searchBean.setSearch(true);
                list.add(0, searchBean);
                mAdapter.setData(list);
            }

            @Override
            public void noNetWork() {

            }

            @Override
            public void doFailed(String msg) {
                hideDialog();
                TosatUtils.show(getContext(), msg);
            }
        });
    }

    @Override
    public void filterOneClick(BooksFilterBean.TypeOne typeOne) {
        mVideoFlag = typeOne.getSearchValue();
        getVideoData();
    }

    @Override
    public void filterTwoClick(BooksFilterBean.TypeTwo typeTwo) {
        mVideoTag = typeTwo.getSearchValue();
        getVideoData();
    }

    @Override
    public void editClick(EditText editText, TextView hintTV, Editable s) {
        // The adapter hands over its search views on each edit; they are kept so the layout
        // listener can reach the EditText.
        mSearchET = editText;
        mHintTV = hintTV;
        mSearchValue = s.toString();
        if (s.length() > 0) {
            mHintTV.setVisibility(View.GONE);
        } else {
            mHintTV.setVisibility(View.VISIBLE);
        }
        // A request is sent on every text change, so typing "abc" sends three requests.
        getVideoData();
    }

    private void showDialog() {
        // The dialog is built lazily, and hideDialog nulls it, so each load shows a new dialog;
        // Back cancels it, but an outside tap does not.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setMessage("加载中，请稍后");
        }
        mProgressDialog.show();

    }

    private void hideDialog() {
        // Any exception thrown while dismissing is ignored.
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void filterClick(View view) {
        // Taps before the filter data has arrived do nothing.
        if (mBooksFilter == null) {
            return;
        }
        // The popup is built on the first tap and reused; later taps toggle it between shown and
        // dismissed.
        if (mFilterPopupWindow == null) {
            mFilterPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View popupView = LayoutInflater.from(getContext()).inflate(R.layout.books_filter_popup_view, null, false);
            RecyclerView rv0 = popupView.findViewById(R.id.one_rv);
            RecyclerView rv1 = popupView.findViewById(R.id.two_rv);
            rv0.setHasFixedSize(true);
            rv1.setHasFixedSize(true);
            // Both adapters get the lists held by mBooksFilter, with their default selections, and
            // report clicks to filterOneClick and filterTwoClick.
            BooksFilterAdapter adapter0 = new BooksFilterAdapter(getContext(), mBooksFilter.getOne(), BooksMediaFragment.this);
            BooksFilterTwoAdapter adapter1 = new BooksFilterTwoAdapter(getContext(), mBooksFilter.getTwo(), BooksMediaFragment.this);
            rv0.setAdapter(adapter0);
            rv1.setAdapter(adapter1);
            mFilterPopupWindow.setContentView(popupView);
            mFilterPopupWindow.setOutsideTouchable(true);
            mFilterPopupWindow.setFocusable(true);
            mFilterPopupWindow.showAsDropDown(view, 0, 0);
        } else {
            if (mFilterPopupWindow.isShowing()) {
                mFilterPopupWindow.dismiss();
            } else {
                mFilterPopupWindow.showAsDropDown(view, 0, 0);
            }
        }
    }

    /**
     * Tap counters for the three sortable columns: an odd count sends "1" with the order_1 icon
     * and an even count sends "2" with the order_2 icon; three taps on one column send "1", "2",
     * "1".
     */
    private int renqiClickCount;
    private int timeClickCount;
    private int courseClickCount;

    @Override
    public void orderClick(View view) {
        if (mOrderPopupWindow == null) {
            // Built on the first tap and reused like the filter popup, with a fixed height of 50dp
            // converted to pixels.
            mOrderPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 50));
            View popupView = LayoutInflater.from(getContext()).inflate(R.layout.books_order_popup_view, null, false);

            TextView titleTV = popupView.findViewById(R.id.title_view);
            TextView rqTV = popupView.findViewById(R.id.renqi_tv);
            TextView timeTV = popupView.findViewById(R.id.time_tv);
            TextView courseTV = popupView.findViewById(R.id.kecheng_tv);
            ImageView rqIV = popupView.findViewById(R.id.rq_iv);
            ImageView timeIV = popupView.findViewById(R.id.time_iv);
            ImageView courseIV = popupView.findViewById(R.id.kecheng_iv);

            popupView.findViewById(R.id.title_click_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A repeat tap while this option is already selected is ignored, so it never
                    // fetches twice; otherwise it sets mZHOrder to "1" and resets the other
                    // columns, icons and all three counters.
                    if (titleTV.isSelected()) {
                        return;
                    }
                    mZHOrder = "1";
                    mRQOrder = "";
                    mTimeOrder = "";
                    mCourseOrder = "";
                    titleTV.setSelected(true);
                    rqTV.setSelected(false);
                    timeTV.setSelected(false);
                    courseTV.setSelected(false);
                    rqIV.setImageResource(R.drawable.books_ic_order);
                    timeIV.setImageResource(R.drawable.books_ic_order);
                    courseIV.setImageResource(R.drawable.books_ic_order);
                    renqiClickCount = 0;
                    timeClickCount = 0;
                    courseClickCount = 0;

                    getVideoData();

                }
            });
            popupView.findViewById(R.id.renqi_click_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap flips this column's direction; the other order fields are cleared
                    // and their counters reset, so coming back to a column later starts again at
                    // "1".
                    rqTV.setSelected(true);
                    renqiClickCount++;
                    mZHOrder = "";
                    mRQOrder = renqiClickCount % 2 == 1 ? "1" : "2";
                    mTimeOrder = "";
                    mCourseOrder = "";
                    titleTV.setSelected(false);
                    timeTV.setSelected(false);
                    courseTV.setSelected(false);
                    rqIV.setImageResource(renqiClickCount % 2 == 1 ? R.drawable.books_ic_order_1 : R.drawable.books_ic_order_2);
                    timeIV.setImageResource(R.drawable.books_ic_order);
                    courseIV.setImageResource(R.drawable.books_ic_order);
                    timeClickCount = 0;
                    courseClickCount = 0;

                    getVideoData();
                }
            });
            popupView.findViewById(R.id.time_click_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same scheme as the renqi column, driving mTimeOrder.
                    timeTV.setSelected(true);
                    timeClickCount++;
                    mZHOrder = "";
                    mTimeOrder = timeClickCount % 2 == 1 ? "1" : "2";
                    mRQOrder = "";
                    mCourseOrder = "";
                    titleTV.setSelected(false);
                    rqTV.setSelected(false);
                    courseTV.setSelected(false);
                    timeIV.setImageResource(timeClickCount % 2 == 1 ? R.drawable.books_ic_order_1 : R.drawable.books_ic_order_2);
                    rqIV.setImageResource(R.drawable.books_ic_order);
                    courseIV.setImageResource(R.drawable.books_ic_order);
                    renqiClickCount = 0;
                    courseClickCount = 0;

                    getVideoData();
                }
            });
            popupView.findViewById(R.id.kecheng_click_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same scheme as the renqi column, driving mCourseOrder.
                    courseTV.setSelected(true);
                    courseClickCount++;
                    mZHOrder = "";
                    mCourseOrder = courseClickCount % 2 == 1 ? "1" : "2";
                    mRQOrder = "";
                    mTimeOrder = "";
                    titleTV.setSelected(false);
                    rqTV.setSelected(false);
                    timeTV.setSelected(false);
                    courseIV.setImageResource(courseClickCount % 2 == 1 ? R.drawable.books_ic_order_1 : R.drawable.books_ic_order_2);
                    rqIV.setImageResource(R.drawable.books_ic_order);
                    timeIV.setImageResource(R.drawable.books_ic_order);
                    renqiClickCount = 0;
                    timeClickCount = 0;

                    getVideoData();

                }
            });
            mOrderPopupWindow.setContentView(popupView);
            mOrderPopupWindow.setOutsideTouchable(true);
            mOrderPopupWindow.setFocusable(true);
            mOrderPopupWindow.showAsDropDown(view, 0, 0);
        } else {
            if (mOrderPopupWindow.isShowing()) {
                mOrderPopupWindow.dismiss();
            } else {
                mOrderPopupWindow.showAsDropDown(view, 0, 0);
            }
        }

    }
}
