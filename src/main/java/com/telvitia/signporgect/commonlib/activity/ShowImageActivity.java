/*
 * Full-screen image viewer: it reads a list of image URLs and an optional start position from the
 * intent, builds one zoomable image view per URL up front, and pages through them with a counter
 * such as "2/5". Tapping any image closes the screen.
 */
package com.telvitia.signporgect.commonlib.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvitia.signporgect.commonlib.R;
import com.telvitia.signporgect.commonlib.utils.ImageLoaderUtil;
import com.telvitia.signporgect.commonlib.utils.PinchImageView;

import java.util.ArrayList;
import java.util.List;

public class ShowImageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Field initializers run inside the constructor, so this is the activity itself, used as the
     * Context for the image views.
     */
    private Context mContext = ShowImageActivity.this;
    private TextView mTextView;
    private ViewPager mViewPager;
    private ArrayList<String> urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_image_show);
        initViews();
    }

    private void initViews() {
        // Required: both the adapter and the counter use this list directly.
        urls = getIntent().getStringArrayListExtra("urls");
        // The key is spelled "postion"; -1 means no start position was passed.
        int position = getIntent().getIntExtra("postion", -1);
        mViewPager = findViewById(R.id.common_showimages_viewpager);
        mViewPager.setAdapter(new PageAdapter(urls));
        //展示当前位置刷新控件
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pages count from 0 and the counter from 1, so page 2 of 5 shows "3/5".
                mTextView.setText((position + 1) + "/" + urls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Assigned before setCurrentItem below, which can fire onPageSelected and use this view.
        mTextView = findViewById(R.id.common_index_textview);
        mTextView.setText("1/" + urls.size());
        if (-1 != position) {//如果传递了显示第几个图片的参数
            // The text is set again directly because setCurrentItem(0) is no change and fires no
            // callback, so the counter is right either way.
            mViewPager.setCurrentItem(position);
            mTextView.setText((position + 1) + "/" + urls.size());
        }
    }

    class PageAdapter extends PagerAdapter {
        /**
         * Every image view is created and starts loading in the constructor and is kept for the
         * adapter's lifetime; instantiateItem and destroyItem only attach and detach them.
         */
        private List<View> mViews = new ArrayList<>();

        public PageAdapter(String[] urls) {
            for (String url : urls) {
                PinchImageView imageView = new PinchImageView(mContext);
                ImageLoaderUtil.getInstance().displayImage(mContext,
                        R.color.common_real_black, url, imageView);
                imageView.setOnClickListener(ShowImageActivity.this);
                mViews.add(imageView);
            }
        }

        public PageAdapter(List<String> urls) {
            for (String url : urls) {
                PinchImageView imageView = new PinchImageView(mContext);
                // Starts loading each URL into its view right away, passing the common_real_black
                // color resource along with it.
                ImageLoaderUtil.getInstance().displayImage(mContext,
                        R.color.common_real_black, url, imageView);
                imageView.setOnClickListener(ShowImageActivity.this);
                mViews.add(imageView);
            }
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by instantiateItem is the view itself, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // -1 is MATCH_PARENT for both width and height, so each image fills the pager.
            container.addView(mViews.get(position), new ViewGroup.LayoutParams(-1, -1));
            return mViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViews.get(position));
        }
    }

    @Override
    public void onClick(View v) {
        // Shared by every image view, so a tap on any page closes the viewer.
        finish();
    }


}
