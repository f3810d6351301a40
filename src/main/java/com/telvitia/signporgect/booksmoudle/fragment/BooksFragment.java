/*
 * Builds the books home screen: a swipe-to-refresh header with an image banner, a three-button
 * RadioGroup and a ViewPager of three pages (media, book list, web). The banner data comes from
 * the same home.json request that BooksChildFragment sends; here initDatas issues it and callBack
 * handles the reply. Radio checks and page swipes drive each other, and the flags mChecked and
 * mSelected stop each change from bouncing back as a second event. Both paths post a BooksEvent
 * that is true only for the book page. Pull-to-refresh reloads the banner and then the current
 * page, through the page fields the adapter keeps.
 */
package com.telvitia.signporgect.booksmoudle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.telvitia.signporgect.booksmoudle.R;
import com.telvitia.signporgect.booksmoudle.adapter.GlideImageLoader;
import com.telvitia.signporgect.booksmoudle.bean.Banner;
import com.telvitia.signporgect.booksmoudle.bean.BooksRespon;
import com.telvitia.signporgect.commonlib.BooksEvent;
import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.fragment.BaseFragment;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.LogD;
import com.telvitia.signporgect.commonlib.utils.TosatUtils;
import com.telvitia.signporgect.commonlib.view.WebUtilsView;
import com.google.android.material.appbar.AppBarLayout;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BooksFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private ViewPager mViewPager;
    private com.youth.banner.Banner mBanner;

    private BooksMediaFragment mBooksMediaFragment;
    private BooksChildFragment mBooksChildFragment;
    private BooksWebFragment mWebFragment;
    /**
     * mChecked marks a page change started by a radio check, and mSelected marks a radio check
     * started by a page swipe. Each is set just before the programmatic change and cleared by the
     * listener it would otherwise retrigger. For example, tapping book_rb sets mChecked, then
     * setCurrentItem(1) fires onPageSelected, which clears mChecked and returns without touching
     * the radios.
     */
    private boolean mChecked, mSelected;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.books_main_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout = view.findViewById(R.id.books_main);
        mBanner = view.findViewById(R.id.books_banner);
        mViewPager = view.findViewById(R.id.view_pager);
        AppBarLayout appbar = view.findViewById(R.id.app_bar);
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Refresh is allowed only while the app bar is fully expanded (offset 0). Once the
                // bar collapses, the offset turns negative (for example -120), and pull-to-refresh
                // stays off until the bar is expanded again.
                mRefreshLayout.setEnabled(verticalOffset >= 0);
            }
        });
        RadioGroup mRG = view.findViewById(R.id.books_rg);
        mRefreshLayout.setColorSchemeResources(R.color.common_red);
        mRefreshLayout.setOnRefreshListener(this);
        // The spinner is shown at once because initDatas, at the end of this method, starts the
        // first request.
        mRefreshLayout.setRefreshing(true);
        mBanner.setBannerStyle(1);
        mBanner.setImageLoader(new GlideImageLoader());
        //设置轮播动画
        mBanner.setBannerAnimation(Transformer.DepthPage);
        //设置是否自动轮播
        mBanner.isAutoPlay(true);
        //设置轮播时间
        mBanner.setDelayTime(3000);
        //设置指示器位置
        mBanner.setIndicatorGravity(6);
        mViewPager.setAdapter(new PagerAdapter(getChildFragmentManager()));
        // A limit of 3 with only three pages keeps every page alive once created, so the page
        // fields stay attached while the user switches between them.
        mViewPager.setOffscreenPageLimit(3);
        mRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (mSelected) {
                    mSelected = false;
                    return;
                }

                mChecked = true;
                // Any id other than media_rb and book_rb, including -1 from a cleared group,
                // selects page 2.
                if (checkedId == R.id.media_rb) {
                    mViewPager.setCurrentItem(0);
                } else if (checkedId == R.id.book_rb) {
                    mViewPager.setCurrentItem(1);
                } else {
                    mViewPager.setCurrentItem(2);
                }
                // Posted after the page switch. It carries true only when the book page was
                // chosen, matching position == 1 on the swipe path.
                EventBus.getDefault().post(new BooksEvent(checkedId == R.id.book_rb));
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (mChecked) {
                    mChecked = false;
                    return;
                }

                // getChildAt(position) assumes the radio buttons are the group's first three
                // children, in page order, and that each is an AppCompatRadioButton. Checking it
                // fires onCheckedChanged, which sees mSelected, clears it and returns.
                mSelected = true;
                ((AppCompatRadioButton) mRG.getChildAt(position)).setChecked(true);
                EventBus.getDefault().post(new BooksEvent(position == 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        initDatas();
    }

    /**
     * The page fields are reassigned every time the pager instantiates a page. They point at the
     * newest instance, and they stay null until that page has been created.
     */
    private class PagerAdapter extends FragmentStatePagerAdapter {

        PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // super can hand back a fragment that already exists, such as one restored from saved
            // state, without calling getItem. The fields are therefore also assigned from its
            // result.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                mBooksMediaFragment = (BooksMediaFragment) item;
            } else if (position == 1) {
                mBooksChildFragment = (BooksChildFragment) item;
            } else {
                mWebFragment = (BooksWebFragment) item;
            }
            return item;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                mBooksMediaFragment = new BooksMediaFragment();
                return mBooksMediaFragment;
            } else if (position == 1) {
                mBooksChildFragment = new BooksChildFragment();
                return mBooksChildFragment;
            } else {
                mWebFragment = new BooksWebFragment();
                return mWebFragment;
            }
        }

        @Override
        public int getCount() {
            // Must stay in step with the three radio buttons and the three-way branches in this
            // class; any position above 1 is treated as the web page.
            return 3;
        }
    }

    /**
     * Only the banner is filled from this reply; the book list page sends its own request to the
     * same endpoint.
     */
    private void initDatas() {
        loading();
        Map<String, String> params = new HashMap<>();
        UserBean user = UserBean.getLocalUser(getContext());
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
            if (respon == null) {
                endloading();
                return;
            }

            final List<Banner> banners = respon.getBanners();
            // Image URLs are collected in the same order as banners, so click position i maps back
            // to banners.get(i).
            if (banners != null && banners.size() > 0) {
                List<String> imgs = new ArrayList<>();
                for (Banner banner : banners) {
                    imgs.add(banner.getImgurl());
                }
                mBanner.setImages(imgs);
                mBanner.start();
                mBanner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        final Banner item = banners.get(position);
                        Intent intent = new Intent(getContext(), WebUtilsView.class);
                        if (item != null) {
                            intent.putExtra("title", item.getTitle());
                            int type = item.getType();
                            // Type 1 passes the content as a url extra and type 2 as a context
                            // extra, while any other type sends only the title. A null item opens
                            // the page with no extras at all.
                            if (1 == type) {
                                intent.putExtra("url", item.getContent());
                            } else if (2 == type) {
                                intent.putExtra("context", item.getContent());
                            }
                        }
                        getContext().startActivity(intent);
                    }
                });
            }
            endloading();
        }

        @Override
        public void doFailed(String msg) {
            LogD.d("tag", "-------" + msg);
            // Failure and no-network show a message on the refresh layout and still call
            // endloading, as the success branches do.
            TosatUtils.show(mRefreshLayout, msg);
            endloading();
        }

        @Override
        public void noNetWork() {
            LogD.d("tag", "-------");
            TosatUtils.show(mRefreshLayout, BooksFragment.this.getString(R.string.common_nonetwork));
            endloading();
        }
    };

    @Override
    public void onRefresh() {
        // The header request and the current page's reload run side by side, and the other two
        // pages are not refreshed.
        initDatas();
        if (mViewPager.getCurrentItem() == 0) {
            // This relies on the page fragments already having been instantiated by the pager. The
            // offscreen limit of 3 means they normally are.
            mBooksMediaFragment.refreshData();
        } else if (mViewPager.getCurrentItem() == 1) {
            mBooksChildFragment.getdata();
        } else {
            mWebFragment.reload();
        }
    }
}
