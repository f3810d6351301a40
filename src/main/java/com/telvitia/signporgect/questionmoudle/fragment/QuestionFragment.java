/*
 * Hosts a three-page ViewPager with its tab strip, a publish button and a search button. The
 * wanted page is kept in mPage, so a request that arrives before the view exists is applied once
 * onViewCreated builds the adapter; swipes update mPage too. Search visibility depends on two
 * inputs, the latest BooksEvent flag and the current page, and is recomputed whenever either
 * changes. EventBus registration lasts from onCreate to onDestroy, longer than the view, so
 * handlers must cope with a missing view.
 */
package com.telvitia.signporgect.questionmoudle.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telvitia.signporgect.commonlib.BooksEvent;
import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.fragment.BaseFragment;
import com.telvitia.signporgect.commonlib.utils.LogD;
import com.telvitia.signporgect.commonlib.utils.RouterManager;
import com.telvitia.signporgect.questionmoudle.R;
import com.telvitia.signporgect.questionmoudle.activity.QeustionPublishActivity;
import com.telvitia.signporgect.questionmoudle.adapter.QuestionTabAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main tab 2: the books, contest and case pages of QuestionTabAdapter under one tab strip. The page
 * to show comes as an Integer through setPassDatas (Home's blocks) or refreshDatas (after an
 * answer), which also reloads that page. On the books page a search button shows while the books
 * list is the one on screen, as BooksFragment's BooksEvent tells; the publish button opens the contest
 * publishing form.
 */
public class QuestionFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private final String TAG = "QuestionFragment";
    /**
     * Tab labels by page index: 0 books, 1 main, 2 old. The order must match the adapter's pages,
     * with no more entries than there are pages.
     */
    private final int[] mTitles = new int[]{
            R.string.question_tab_books,
            R.string.question_tab_main,
            R.string.question_tab_old
    };
    private ViewPager mViewPager;
    private TabLayout mTab;
    private View mSearch;
    private QuestionTabAdapter mAdapter;
    /**
     * The page asked for before the view exists; applied in onViewCreated.
     */
    private int mPage = 1;
    /**
     * The last flag from BooksEvent; it starts false, so search stays hidden until an event says
     * to show it.
     */
    private boolean mShowSearch;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists, so early events still update mShowSearch; paired with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.question_main, container, false);
        mViewPager = view.findViewById(R.id.question_main_viewpager);
        mTab = view.findViewById(R.id.question_main_tab);
        mSearch = view.findViewById(R.id.question_main_search);
        mSearch.setOnClickListener(this);
        view.findViewById(R.id.question_main_publish).setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new QuestionTabAdapter(getChildFragmentManager(), mContext);
        mViewPager.setAdapter(mAdapter);
        // All three pages stay alive, so refreshDatas can reach any of them.
        mViewPager.setOffscreenPageLimit(mAdapter.getCount() - 1);
        mTab.setupWithViewPager(mViewPager);
        for (int i = 0; i < mTitles.length; i++) {
            // getTabAt returns null past the tab count, so a title for a missing page would throw
            // here.
            mTab.getTabAt(i).setText(mTitles[i]);
        }
        mViewPager.addOnPageChangeListener(this);
        // The first jump is not animated; with mPage still at its default of 1, the contest page
        // opens.
        mViewPager.setCurrentItem(mPage, false);
        // Applies the current flag and page to the button once the pager is set up.
        showSearch();
    }

    @Override
    public void setPassDatas(RouterManager manager, Object data) {
        super.setPassDatas(manager, data);
        // Non-Integer data is ignored. Before the view exists only mPage is stored, and
        // onViewCreated applies it later.
        if (data instanceof Integer) {
            mPage = (Integer) data;
            if (mViewPager != null) {
                mViewPager.setCurrentItem(mPage);
            }
        }
    }

    @Override
    public void refreshDatas(Object data) {
        super.refreshDatas(data);
        // Unlike setPassDatas, this does nothing before onViewCreated has made the adapter, and
        // mPage is not stored in that case.
        if (data instanceof Integer && mAdapter != null) {
            mPage = (Integer) data;
            // Switches pages with animation, then calls refreshDatas with null on that page's
            // fragment cast to BaseFragment; every adapter page must be a BaseFragment, or the
            // cast fails.
            mViewPager.setCurrentItem(mPage);
            ((BaseFragment) mAdapter.getItem(mPage)).refreshDatas(null);
        }
    }

    /**
     * Delivered on the main thread, so views can be touched here; it may arrive when the view is
     * gone, which showSearch tolerates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBooksEvent(BooksEvent event) {
        mShowSearch = event.isShow();
        showSearch();
    }

    private void showSearch() {
        if (mSearch != null) {
            // Both conditions must hold. A show event while on page 1 still hides the button, and
            // swiping to page 0 then reveals it through onPageSelected. mViewPager is set together
            // with mSearch, so it is non-null here.
            mSearch.setVisibility(mShowSearch && mViewPager.getCurrentItem() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.question_main_publish) {
            if (UserBean.gotoLogin(mContext)) {
                startActivity(new Intent(mContext, QeustionPublishActivity.class));
            }
        } else if (v.getId() == R.id.question_main_search) {
            // The books search screen of the books module, opened as its list's search row does.
            try {
                // Opened through a URI intent; if no activity handles it, startActivity throws and
                // the error is logged instead of crashing.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("booksmoudle://app:8888/books"));
                intent.putExtra("dosearch", true);
                mContext.startActivity(intent);
            } catch (Exception e) {
                LogD.e(TAG, e.getMessage(), e);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps mPage equal to the page on screen, so the stored value does not go stale after a
        // swipe.
        mPage = position;
        showSearch();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
