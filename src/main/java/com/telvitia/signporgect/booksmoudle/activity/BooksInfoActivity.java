/*
 * Shows one book's detail page. It reads the book id from the launching intent, posts it with the
 * local user's id to the detail endpoint, and fills the header, description, shelf button and
 * section list from the parsed BooksBean. That bean is kept in mBooksBean, which the read button
 * and section clicks later read from, so both depend on a detail load having succeeded.
 * Pull-to-refresh and a successful add-to-shelf post both rerun the same detail load, so the
 * screen is always redrawn from a fresh server response.
 */
package com.telvitia.signporgect.booksmoudle.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvitia.signporgect.booksmoudle.R;
import com.telvitia.signporgect.booksmoudle.adapter.BooksInfoListAdapter;
import com.telvitia.signporgect.booksmoudle.bean.BookSectionsBean;
import com.telvitia.signporgect.booksmoudle.bean.BooksBean;
import com.telvitia.signporgect.booksmoudle.utils.ReadBooksUtils;
import com.telvitia.signporgect.commonlib.activity.BaseActivity;
import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.LogD;
import com.telvitia.signporgect.commonlib.utils.TosatUtils;
import com.telvitia.signporgect.commonlib.utils.ViewUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class BooksInfoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener {

    private final String TAG = BooksInfoActivity.class.getSimpleName();

    private ListView mListView;
    private BooksInfoListAdapter mAdapter;
    private RelativeLayout mBooksBg;
    private TextView mTitle, mDeatilsTitle, mDeatils, mAuthor;
    private Button mBookList, mBookRead;
    /**
     * Taken from the "bookid" intent extra; when the extra is missing, -2147483647 is kept and
     * sent to the server as is.
     */
    private int mBooksId;
    /**
     * Null until the first detail response parses, and replaced on every reload.
     */
    private BooksBean mBooksBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusBarTranslucent(this);
        setContentView(R.layout.books_info_activity);
        mBooksId = getIntent().getIntExtra("bookid", -2147483647);
        initViews();
        initDatas();
    }

    private void initDatas() {
        loading();
        Map<String, String> map = new HashMap<>();
        map.put("bookid", String.valueOf(mBooksId));
        UserBean userBean = UserBean.getLocalUser(this);
        // An anonymous caller still sends a uid key with an empty value, so this request always
        // carries both keys.
        if (null != userBean) {
            map.put("uid", String.valueOf(userBean.getId()));
        } else {
            map.put("uid", "");
        }
        CommonHttpUtils.post("tour_manager/books/Detail.json", map, new CommonHttpUtils.HttpCallBack() {
            @Override
            public void doSuccess(String msg) {
                LogD.d(TAG, msg);
                // Parsing and every view update share one try block. A malformed body or a color
                // string that Color.parseColor rejects is logged, views set before the failure
                // keep their new values, and later ones keep the old.
                try {
                    Gson gson = new Gson();
                    BooksBean booksBean = gson.fromJson(msg, BooksBean.class);
                    mBooksBean = booksBean;
                    String color = booksBean.getColor();
                    if (TextUtils.isEmpty(color)) {
                        mBooksBg.setBackgroundColor(ContextCompat.getColor(BooksInfoActivity.this, R.color.common_red));
                    } else {
                        mBooksBg.setBackgroundColor(Color.parseColor(color));
                    }
                    mTitle.setText(booksBean.getTitle());
                    mAuthor.setText(booksBean.getAuthor());
                    mDeatilsTitle.setText(booksBean.getTitle());
                    mDeatils.setText(booksBean.getDes());
                    // A getIsSj value of -1 selects the red-outlined add button; any other value
                    // selects the filled already-added style.
                    if (-1 == booksBean.getIsSj()) {
                        mBookList.setBackgroundResource(R.drawable.books_shop_border);
                        mBookList.setTextColor(ContextCompat.getColor(BooksInfoActivity.this, R.color.common_red));
                        mBookList.setText(getResources().getString(R.string.books_add_shop));
                    } else {
                        mBookList.setBackgroundResource(R.drawable.books_shop_alreadly_border);
                        mBookList.setTextColor(ContextCompat.getColor(BooksInfoActivity.this, R.color.common_while));
                        mBookList.setText(getResources().getString(R.string.books_add_alreadly_shop));
                    }
                    // The adapter gets the same list that onItemClick indexes into, so a clicked
                    // position maps to the section at that index.
                    mAdapter.setmBookSectionsBeans(booksBean.getBookDetails());
                } catch (Exception e) {
                    LogD.e(TAG, e.getMessage(), e);
                }
                // Sits after the try block so loading ends even when parsing failed.
                endloading();
            }

            @Override
            public void doFailed(String msg) {
                TosatUtils.show(mListView, msg);
                endloading();
            }

            @Override
            public void noNetWork() {
                TosatUtils.show(mListView, getResources().getString(R.string.common_nonetwork));
                endloading();
            }
        });
    }

    private void initViews() {
        setTitle(getResources().getString(R.string.books_kinds));
        mRefreshLayout = findViewById(R.id.books_info);
        mRefreshLayout.setColorSchemeResources(R.color.common_red);
        mRefreshLayout.setOnRefreshListener(this);
        mListView = findViewById(R.id.books_list);
        mBooksBg = findViewById(R.id.books_bg);
        mTitle = findViewById(R.id.books_title);
        mDeatilsTitle = findViewById(R.id.books_details_title);
        mBookList = findViewById(R.id.books_list_button);
        mBookRead = findViewById(R.id.books_read);
        mBookList.setOnClickListener(this);
        mBookRead.setOnClickListener(this);
        mDeatils = findViewById(R.id.books_details);
        mAdapter = new BooksInfoListAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mAuthor = findViewById(R.id.books_details_author);
    }

    @Override
    public void onRefresh() {
        // A pull reruns the same request with the same bookid and uid.
        initDatas();
    }

    @Override
    public void onClick(View v) {
        // The shelf post runs only when gotoLogin returns true. A tap that fails that check falls
        // through to the else-if, which does not match, so nothing happens.
        if (v.getId() == R.id.books_list_button && UserBean.gotoLogin(this)) {
            loading();
            Map<String, String> map = new HashMap<>();
            map.put("bookid", String.valueOf(mBooksId));
            UserBean userBean = UserBean.getLocalUser(this);
            // Unlike the detail load, no uid key is added when there is no local user.
            if (null != userBean) {
                map.put("uid", String.valueOf(userBean.getId()));
            }
            CommonHttpUtils.post("tour_manager/books/post.json", map, new CommonHttpUtils.HttpCallBack() {
                @Override
                public void doSuccess(String msg) {
                    // There is no endloading here: the reload started by initDatas calls loading
                    // again, ends it in its own callbacks, and redraws the button from the new
                    // state.
                    initDatas();
                }

                @Override
                public void doFailed(String msg) {
                    TosatUtils.show(mListView, msg);
                    endloading();
                }

                @Override
                public void noNetWork() {
                    TosatUtils.show(mListView, getResources().getString(R.string.common_nonetwork));
                    endloading();
                }
            });
        } else if (v.getId() == R.id.books_read) {
            // Taps are ignored until a detail response has been parsed.
            if (mBooksBean != null) {
                ReadBooksUtils.readBooks(this, mBooksBean);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as an index into getBookDetails, so the third row opens the
        // section at index 2. Its id is passed so reading starts at that section.
        BookSectionsBean bookSectionsBean = mBooksBean.getBookDetails().get(position);
        int subDetailsId = bookSectionsBean.getId();
        ReadBooksUtils.readBooks(this, mBooksBean, subDetailsId);
    }
}
