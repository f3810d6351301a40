/*
 * Shows one video's detail screen: a player with a cover background, plus a two-tab pager holding
 * an info page and a course-catalogue page. onCreate wires the views and posts getData. getData
 * fetches the detail for the logged-in user, keeps the share fields and the collect flag, and
 * feeds the info fragment. It then chains getRecommendData, which adds recommendation marker rows
 * to the file list and hands everything to the course fragment. The network callbacks reach both
 * fragments through mInfoFragment and mCourseFragment, which the pager adapter assigns. The share
 * icon opens a bottom sheet whose second entry toggles the collect state through sc.
 */
package com.telvitia.signporgect.booksmoudle.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.telvitia.signporgect.booksmoudle.R;
import com.telvitia.signporgect.booksmoudle.bean.BooksMediaBean;
import com.telvitia.signporgect.booksmoudle.bean.BooksVideoInfo;
import com.telvitia.signporgect.booksmoudle.fragment.BooksMediaInfoFragment;
import com.telvitia.signporgect.booksmoudle.fragment.VideoInfoFragment;
import com.telvitia.signporgect.booksmoudle.utils.JZMediaExo;
import com.telvitia.signporgect.booksmoudle.view.JzvdStd;
import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.utils.BottomSheetView1;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.ImageLoaderUtil;
import com.telvitia.signporgect.commonlib.utils.ShareUtils;
import com.telvitia.signporgect.commonlib.utils.TosatUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * 视频播放
 */
public class VideoActivity extends AppCompatActivity {

    private JzvdStd mJzvd;
    private String coverPath;
    private VideoInfoFragment mInfoFragment;
    private BooksMediaInfoFragment mCourseFragment;
    private ImageView mBGIV, mShareIV;
    /**
     * mSCFlag is 1 when the video is collected and 0 otherwise. It is loaded from the detail
     * response, flipped after each successful sc call, and read to pick the collect icon.
     */
    private int mVideoId, mSCFlag;//视频id
    private BottomSheetView1 mBottomSheetView;
    /**
     * These share fields are filled by getData's success callback and passed unchanged to
     * ShareUtils.doShare.
     */
    private String mShareUrl, shareContent, shareImgUrl, shareTitle;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.books_video_activity);

        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        mJzvd = findViewById(R.id.jz_video);
        mBGIV = findViewById(R.id.bg_iv);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        mShareIV = findViewById(R.id.share_tv);
        mShareIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom sheet is built once on first tap and reused for later taps.
                if (mBottomSheetView == null) {
                    mBottomSheetView = new BottomSheetView1(VideoActivity.this,
                            mMoreViewOnItemclick);
                }
                // Index 1 is the collect entry, matching case 1 of the item listener. Its icon is
                // refreshed on every open because mSCFlag may have changed since the previous
                // open.
                mBottomSheetView.getmList().get(1)
                        .setImageResoue(mSCFlag == 1 ? R.mipmap.common_alreadly_collect
                                : R.mipmap.common_collect);
                mBottomSheetView.show();
            }
        });
        // Falls back to id 0 when the intent carries no "video_id".
        mVideoId = getIntent().getIntExtra("video_id", 0);
        viewPager.post(() -> getData(mVideoId));
    }


    private AdapterView.OnItemClickListener mMoreViewOnItemclick = new AdapterView
            .OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 shares and position 1 toggles collect; any other position does nothing
            // and leaves the sheet open.
            switch (position) {
                case 0:
                    ShareUtils.doShare(VideoActivity.this, mShareUrl, shareTitle, shareContent, shareImgUrl);
                    mBottomSheetView.dismissDialog();
                    break;
                case 1:
                    sc();
                    mBottomSheetView.dismissDialog();
                    break;
            }
        }
    };

    /**
     * 收藏
     */
    private void sc() {
        if (!UserBean.gotoLogin(this)) {
            return;
        }
        // The request carries the target state, not the current one: a current flag of 1 sends
        // flag=0 (uncollect), and 0 sends flag=1.
        int flag = mSCFlag == 1 ? 0 : 1;
        CommonHttpUtils.post("tour_manager/video/sc.json?videoId=" + mVideoId + "&userId=" + UserBean.getLocalUser(this).getId() + "&flag=" + flag, null, new CommonHttpUtils.HttpCallBack() {
            @Override
            public void doSuccess(String response) {
                // The toast text is chosen from the flag before it flips. For example, with
                // mSCFlag 0 the success message shows, then the flag becomes 1.
                TosatUtils.show(VideoActivity.this, mSCFlag == 0 ? "收藏成功" : "已取消收藏");
                // The flag flips only on success, so after a failed request the icon still
                // reflects the old state.
                if (mSCFlag == 0) {
                    mSCFlag = 1;
                } else {
                    mSCFlag = 0;
                }
            }

            @Override
            public void doFailed(String message) {
                TosatUtils.show(VideoActivity.this, "收藏失败");
            }

            @Override
            public void noNetWork() {

            }
        });
    }


    /**
     * 初始化数据
     */
    private void getData(final int id) {
        // When gotoLogin returns false, no detail request is made and neither fragment receives
        // data.
        if (!UserBean.gotoLogin(this)) {
            return;
        }
        CommonHttpUtils.post("tour_manager/video/detail.json?id=" + id + "&userId=" + UserBean.getLocalUser(this).getId(), null, new CommonHttpUtils.HttpCallBack() {
            @Override
            public void doSuccess(String response) {
                BooksVideoInfo bean = JSON.parseObject(response, BooksVideoInfo.class);
                mSCFlag = bean.getVideoScFlag();
                mShareUrl = bean.getShareUrl();
                shareContent = bean.getShareContent();
                shareImgUrl = bean.getShareImg();
                shareTitle = bean.getShareTitle();
                // getData starts once the pager has laid out (onCreate posts it), so the pager has
                // already supplied both fragments here.
                mInfoFragment.setData(bean.getContentUrl(), bean.getLinkId());
                //课程
                List<BooksVideoInfo.VideoFile> list = bean.getVideoFileList();
                // Two header rows go at the front, and each add(0) lands before the previous one.
                // Files [a, b] therefore become [space row, title row carrying the major name, a,
                // b].
                BooksVideoInfo.VideoFile f = new BooksVideoInfo.VideoFile();
                f.setTitle(true);
                f.setVideoName(bean.getMajorName());
                list.add(0, f);

                f = new BooksVideoInfo.VideoFile();
                f.setSpace(true);
                list.add(0, f);

                // The recommendation request runs only after the detail succeeds, because it
                // appends to this same list and needs payFlag and the id.
                getRecommendData(list, bean.getPayFlag(), id);
                ImageLoaderUtil.getInstance().displayImage(VideoActivity.this, 0, bean.getClientCoverUrl(), mBGIV);
                mShareIV.setVisibility(View.VISIBLE);
                // The cover URL is kept so that playVideo can reuse it as the player's poster
                // image.
                coverPath = bean.getClientCoverUrl();
            }

            @Override
            public void doFailed(String message) {
                TosatUtils.show(VideoActivity.this, message);
            }

            @Override
            public void noNetWork() {

            }
        });
    }

    /**
     * 获取推荐数据
     */
    private void getRecommendData(final List<BooksVideoInfo.VideoFile> list, final int payFlag, final int id) {
        CommonHttpUtils.post("tour_manager/video/detail/recommend/list.json", null, new CommonHttpUtils.HttpCallBack() {
            @Override
            public void doSuccess(String response) {
                List<BooksMediaBean> recommends = JSON.parseArray(response, BooksMediaBean.class);
                // Marker rows are appended only when recommendations exist: a recommend-title row,
                // then one recommend row. For example [space, title, a, b] becomes [space, title,
                // a, b, recTitle, recommend].
                if (!recommends.isEmpty()) {
                    BooksVideoInfo.VideoFile temp = new BooksVideoInfo.VideoFile();
                    temp.setRecommendTitle(true);
                    list.add(temp);

                    temp = new BooksVideoInfo.VideoFile();
                    temp.setRecommend(true);
                    list.add(temp);
                }
                mCourseFragment.setData(list, payFlag, id, recommends);
            }

            @Override
            public void doFailed(String message) {
                // On failure the course fragment still receives the file list, with null
                // recommendations and no marker rows, so the catalogue can still be shown.
                mCourseFragment.setData(list, payFlag, id, null);
                TosatUtils.show(VideoActivity.this, message);
            }

            @Override
            public void noNetWork() {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing every player here stops playback whenever the screen leaves the foreground.
        JzvdStd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When backPress returns true the player has consumed the press, and the activity stays
        // open.
        if (JzvdStd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * 播放视频
     *
     * @param url 文件路径
     */
    public void playVideo(final String url, String name, int fileId, int mediaType) {
        mBGIV.setVisibility(View.GONE);
        // mediaType 2 is passed as the audio flag; every other value is treated as non-audio.
        mJzvd.setAudio(mediaType == 2, fileId);
        mJzvd.setUp(url, "      " + name, 0, JZMediaExo.class);
        mJzvd.posterImageView.setScaleType(ImageView.ScaleType.MATRIX);
        // The poster uses coverPath saved by getData, which is still null if the detail has not
        // loaded yet.
        ImageLoaderUtil.getInstance().displayImage(this, 0, coverPath, mJzvd.posterImageView);
    }


    private class PagerAdapter extends FragmentStatePagerAdapter {
        PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * getItem runs only when the fragment manager has no existing fragment for a position;
         * position 0 gives the info page and any other position the course page.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                mInfoFragment = new VideoInfoFragment();
                mInfoFragment.setListener(new VideoInfoFragment.VideoLearnClick() {
                    @Override
                    public void videoClick() {
                        // A click on the info page's learn entry switches the pager to the course
                        // tab at index 1.
                        viewPager.setCurrentItem(1);
                    }
                });
                return mInfoFragment;
            }
            mCourseFragment = new BooksMediaInfoFragment();
            return mCourseFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fields are reassigned here as well, because a fragment restored from saved state
            // comes through instantiateItem without getItem. Without this, the callbacks would
            // reach stale or null fields after recreation.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                mInfoFragment = (VideoInfoFragment) fragment;
            } else {
                mCourseFragment = (BooksMediaInfoFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "资料介绍";
            }
            return "课程目录";
        }
    }
}
