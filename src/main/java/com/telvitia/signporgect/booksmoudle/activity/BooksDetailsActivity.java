/*
 * Full-screen reader for one book's sections. onCreate reads the intent extras, builds the views
 * and then requests the section list. That order matters because the adapter takes the book name,
 * and the response handlers use the adapter and text view. The section-list response marks the
 * section to open and requests its text. Picking a section in the drawer requests text through the
 * same callBack, which shows it and scrolls to the top. Taps on the content toggle the title and
 * menu bars, and the text-size buttons switch between two sizes.
 */
package com.telvitia.signporgect.booksmoudle.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.booksmoudle.R;
import com.telvitia.signporgect.booksmoudle.adapter.BooksSectionAdapter;
import com.telvitia.signporgect.booksmoudle.bean.BookSectionsBean;
import com.telvitia.signporgect.booksmoudle.bean.BooksSectionBean;
import com.telvitia.signporgect.commonlib.activity.BaseActivity;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.LogD;
import com.telvitia.signporgect.commonlib.utils.TosatUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BooksDetailsActivity extends BaseActivity implements View.OnClickListener {

    private int mBooksId;
    /**
     * Section to open; the sentinel default means start from the first section.
     */
    private int mSectionId;
    private String mBooksName;
    private RecyclerView mRecyclerView;
    private final String TAG = BooksDetailsActivity.class.getSimpleName();
    private Gson gson = new Gson();
    private BooksSectionBean mBooksSectionBean;
    /**
     * Raw list handed to the adapter: a plain Object at index 0, then the BookSectionsBean
     * entries.
     */
    private List mSections = new ArrayList();
    private DrawerLayout mDrawerLayout;
    private BooksSectionAdapter mAdapter;
    private TextView mContent;
    private FrameLayout mContentLayout;
    private LinearLayout mBooksMeun;
    private LinearLayout title;
    private ScrollView mScrollView;
    private LinearLayout mBooksMeunLayout;
    private LinearLayout mTextSize;
    private LinearLayout mTextSizeLayout;
    private Button mSmall;
    private Button mLauger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //这个是设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.books_details);
        initDatas();
        initViews();
        getSecontions();
    }

    private void initViews() {
        mRecyclerView = findViewById(R.id.books_sections);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new BooksSectionAdapter(this, mSections, mBooksName, new BooksSectionAdapter.SectionSelected() {
            @Override
            public void doSelected(int sectionId) {
                getContent(sectionId);
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        mContent = findViewById(R.id.books_content);
        // 18 is the default size and matches the small button; setTextSize(float) uses scaled
        // pixels.
        mContent.setTextSize(18);
        mContent.setOnClickListener(this);
        mDrawerLayout = findViewById(R.id.books_details_drawerlayout);

        findViewById(R.id.common_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ImageView left = findViewById(R.id.common_toolbar_left_btn);
        // Tints the back icon opaque white.
        left.setColorFilter(0xffffffff);

        title = findViewById(R.id.books_title);
        mContentLayout = findViewById(R.id.books_content_layout);
        mContentLayout.setOnClickListener(this);
        mBooksMeun = findViewById(R.id.books_list);
        mBooksMeun.setOnClickListener(this);
        mScrollView = findViewById(R.id.books_content_scroll);

        mBooksMeunLayout = findViewById(R.id.books_mean_layout);
        mTextSize = findViewById(R.id.books_text_size);
        mTextSize.setOnClickListener(this);
        mTextSizeLayout = findViewById(R.id.books_content_textsize);
        mSmall = findViewById(R.id.books_content_textsize_small);
        mSmall.setOnClickListener(this);
        mLauger = findViewById(R.id.books_content_textsize_largue);
        mLauger.setOnClickListener(this);
    }

    private void initDatas() {
        // A missing booksid extra yields -1, which is still sent as bookid.
        mBooksId = getIntent().getIntExtra("booksid",-1);
        mBooksName = getIntent().getStringExtra("booksname");
        mSectionId = getIntent().getIntExtra("sectionid",-2147483647);
    }

    private void getSecontions() {
        Map<String,String> params = new HashMap<>();
        params.put("bookid", String.valueOf(mBooksId));
        CommonHttpUtils.post("tour_manager/books/sections.json", params, new CommonHttpUtils.HttpCallBack() {
            @Override
            public void doSuccess(String data) {
                LogD.d(TAG,"-----------" + data);
                List<BookSectionsBean> list = gson.fromJson(data,new TypeToken<ArrayList<BookSectionsBean>>() {}.getType());
                // A null or empty list leaves the drawer unchanged and loads no content.
                if (list != null && list.size() > 0) {
                    mSections.clear();
                    // The placeholder at index 0 puts the sections at adapter positions 1 and up.
                    mSections.add(new Object());
                    if (-2147483647 == mSectionId) {// 表示从头开始读，选中第一项
                        list.get(0).setSelected(true);
                    } else {//标记选中的项
                        // Only the first section whose id matches is marked. If none matches,
                        // nothing is selected, but that id is still requested below.
                        for (BookSectionsBean bean : list) {
                            if (bean.getId() == mSectionId) {
                                bean.setSelected(true);
                                break;
                            }
                        }
                    }
                    mSections.addAll(list);
                    mAdapter.notifyDataSetChanged();
                    // With no sectionid extra and sections with ids 7 and 9, section 7 is selected
                    // and requested; with sectionid 9, section 9 is.
                    int sectionid = -2147483647 == mSectionId ? list.get(0).getId() : mSectionId;
                    getContent(sectionid);
                }
            }

            @Override
            public void doFailed(String error) {
                LogD.d(TAG,"-----------" + error);
                TosatUtils.show(mRecyclerView,error);
            }

            @Override
            public void noNetWork() {
                TosatUtils.show(mRecyclerView,getResources().getString(R.string.common_nonetwork));
            }
        });
    }

    /**
     * This callback is shared by the initial load and every drawer selection, so whichever
     * response arrives last fills the text view.
     */
    private CommonHttpUtils.HttpCallBack callBack = new CommonHttpUtils.HttpCallBack() {
        @Override
        public void doSuccess(String data) {
            LogD.d(TAG,"-----------" + data);
            mBooksSectionBean = gson.fromJson(data,BooksSectionBean.class);
            mContent.setText(mBooksSectionBean.getContent());
            // Scrolls back to the top so a newly loaded section starts at its beginning.
            mScrollView.scrollTo(0,0);
        }

        @Override
        public void doFailed(String error) {
            LogD.d(TAG,"-----------" + error);
            TosatUtils.show(mRecyclerView,error);
        }

        @Override
        public void noNetWork() {
            TosatUtils.show(mRecyclerView,getResources().getString(R.string.common_nonetwork));
        }
    };

    private void getContent(int sectionId) {
        Map<String,String> params = new HashMap<>();
        params.put("detailid", String.valueOf(sectionId));
        CommonHttpUtils.post("tour_manager/books/sectionDetail.json", params, callBack);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.books_list) {
            // The RecyclerView is the drawer view, so its open state decides whether to close or
            // open the left drawer.
            if (mDrawerLayout.isDrawerOpen(mRecyclerView)) {
                mDrawerLayout.closeDrawer(Gravity.LEFT);
            } else {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        } else if (view.getId() == R.id.books_content_layout || view.getId() == R.id.books_content) {
            // Tapping the text toggles the title and section menu together; the text-size panel is
            // hidden either way.
            if (title.getVisibility() == View.VISIBLE) {
                title.setVisibility(View.GONE);
                mBooksMeunLayout.setVisibility(View.GONE);
                mTextSizeLayout.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
                mBooksMeunLayout.setVisibility(View.VISIBLE);
                mTextSizeLayout.setVisibility(View.GONE);
            }
        } else if (view.getId() == R.id.books_text_size) {
            // The size panel replaces the menu bar until the next content tap.
            mBooksMeunLayout.setVisibility(View.GONE);
            mTextSizeLayout.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.books_content_textsize_small) {
            mContent.setTextSize(18);
        } else if (view.getId() == R.id.books_content_textsize_largue) {
            // 30 is the large size; the two buttons only switch between 18 and 30.
            mContent.setTextSize(30);
        }
    }
}
