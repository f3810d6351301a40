/*
 * Activity that shows one page in a configured WebView, taking a title, a url and either inline
 * HTML or a news id from the launching Intent. initViews sets up the view, then picks the content:
 * a non-empty url is loaded directly, otherwise the HTML in the "context" extra, except for the
 * 易经资讯 title, where the page comes from the share-info response. For that title it also fetches
 * share, collect and like state and wires buttons that toggle collect and like on the server,
 * keeping the returned record ids in fields. The two clients send custom goto links to other
 * modules and keep all other navigation in this view.
 */
package com.telvitia.signporgect.commonlib.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telvitia.signporgect.commonlib.R;
import com.telvitia.signporgect.commonlib.activity.BaseActivity;
import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.ShareUtils;
import com.telvitia.signporgect.commonlib.utils.TosatUtils;
import com.telvitia.signporgect.commonlib.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 根据参数WebView加载出指定网页
 */
public class WebUtilsView extends BaseActivity {

    // 以下变量只针对易经资讯的分享
    private boolean mIsyjzx;
    /**
     * The share fields below start empty and are filled only by the share-info response, so a
     * share tapped before that response arrives passes their defaults.
     */
    private String mShareUrl;
    /**
     * 0 means the news is not collected; any other value is the server record id that the cancel
     * request sends back.
     */
    private int newsCollectId; // 收藏主键
    /**
     * 0 means not liked; any other value is the server record id that the cancel request sends
     * back.
     */
    private int newsLikedId; // 点赞主键
    /**
     * Set from the share-info response, then raised or lowered locally after each like or cancel
     * succeeds, without being fetched again.
     */
    private int likeNumber; // 点赞人数
    private String shareTitle;
    private String shareContent;
    private String shareImgUrl;
    private String newsId; // 新闻id
    private ImageView mCollectIV; //收藏
    private TextView mZanTV; // 点赞
    private ImageView mZanView; // 点赞

    /**
     * Found in initViews and used by every later method, so initViews must run before
     * onBackPressed, onPause or onResume touch it.
     */
    private WebView mWebView;

    /**
     * The content view must be set before initViews, because initViews looks up every view by id
     * in that layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusBarTranslucent(this);
        setContentView(R.layout.common_webview);
        initViews();
    }

    /**
     * Configures the WebView, sets the title and extra buttons from the Intent, then starts
     * loading; the order matters, since the load branch below reads mIsyjzx, which the title
     * branch sets.
     */
    private void initViews() {
        // 设置webView配置信息
        mWebView = findViewById(R.id.common_webview);
        // Settings must be applied before any load is started, so they take effect for the first
        // page.
        WebSettings settings = mWebView.getSettings();
        // 可以缩放
        settings.setSupportZoom(true);
        // 自适应
        settings.setLoadWithOverviewMode(true);
        // Together with overview mode, the page is laid out at its own viewport width and then
        // zoomed out to fit the screen width.
        settings.setUseWideViewPort(true);
        // 设置编码
        settings.setDefaultTextEncodingName("utf-8");
        // 自加载图片
        settings.setLoadsImagesAutomatically(true);
        // 设置JS可以工作
        settings.setJavaScriptEnabled(true);
        // 保存数据
        saveData(settings);
        // 新窗口
        newWin(settings);
        // 设置事件
        mWebView.setWebChromeClient(webChromeClient);
        // Both client fields are initialized when the activity object is constructed, so they are
        // already non-null when onCreate runs.
        mWebView.setWebViewClient(webViewClient);

        // 设置标题
        String title = getIntent().getStringExtra("title");
        // Final so the posted Runnable and the response callback can read it; it decides which of
        // the three load paths is taken.
        final String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(title)) {
            // An empty or missing title leaves the default title untouched; only exact matches on
            // these two strings change behaviour.
            if ("万年历".equals(title)) {
                setTitle("易论 万年历");

            } else if ("易经资讯".equals(title)) {
                // Setting this flag stops the inline-HTML path further down, so for this title the
                // page is loaded only from a url or from the response.
                mIsyjzx = true;
                setTitle(title);
                // The same id is sent as "id" here and as "newsId" in the add requests.
                newsId = getIntent().getStringExtra("id");
                Map<String, String> params = new HashMap<>();
                params.put("id", newsId);
                UserBean userBean = UserBean.getLocalUser(this);
                // With no local user the request is sent with userId -1 rather than skipped, so
                // anonymous readers still get share data.
                if (userBean == null) {
                    params.put("userId", "-1");
                } else {
                    params.put("userId", String.valueOf(userBean.getId()));
                }
                // 获取分享信息
                CommonHttpUtils.post("tour_manager/news/getNewsShareContent.json", params, new CommonHttpUtils.HttpCallBack() {
                    @Override
                    public void doSuccess(String result) {
                        // Every field is read with opt methods, so a missing key yields an empty
                        // string or 0 instead of throwing; only a malformed body reaches the
                        // catch.
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // This handler uses mCollectIV, mZanView and mZanTV, which are
                            // assigned further down in this branch, so those lookups must stay in
                            // place before any response is handled.
                            mShareUrl = jsonObject.optString("shareJumpUrl");
                            newsCollectId = jsonObject.optInt("newsCollectionId");
                            newsLikedId = jsonObject.optInt("newsLikeId");
                            likeNumber = jsonObject.optInt("likeNumber");
                            shareTitle = jsonObject.optString("shareTitle");
                            shareContent = jsonObject.optString("shareContent");
                            shareImgUrl = jsonObject.optString("shareImgUrl");
                            // 未传入url时加载接口返回的content
                            if (TextUtils.isEmpty(url)) {
                                // With no url extra, the response's content field is passed to
                                // loadUrl, so it is used as the address of the page.
                                mWebView.loadUrl(jsonObject.optString("content"));
                            }
                            // 是否收藏
                            if (newsCollectId == 0) {
                                // A collect id of 0 shows the plain icon, and any non-zero id
                                // shows the collected icon.
                                mCollectIV.setImageResource(R.mipmap.news_collect);
                            } else {
                                mCollectIV.setImageResource(R.mipmap.news_collect_1);
                            }
                            // 是否点赞
                            if (newsLikedId == 0) {
                                mZanView.setImageResource(R.mipmap.news_zan);
                                mZanTV.setTextColor(ContextCompat.getColor(WebUtilsView.this, R.color.common_text_grave));
                            } else {
                                mZanView.setImageResource(R.mipmap.news_zan_1);
                                mZanTV.setTextColor(ContextCompat.getColor(WebUtilsView.this, R.color.common_red));
                            }
                            // likeNumber is an int, so a missing key shows 0.
                            mZanTV.setText(String.valueOf(likeNumber));
                        } catch (Exception e) {
                            // A parse failure leaves the fields as they were and the icons at
                            // their defaults.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void doFailed(String errorInfo) {
                        // Errors are shown through TosatUtils, anchored on the WebView.
                        TosatUtils.show(mWebView, errorInfo);
                    }

                    // No network is silently ignored, leaving the default icons and empty share
                    // fields.
                    @Override
                    public void noNetWork() {
                    }
                });
                // 分享
                View share = findViewById(R.id.common_share);
                // The share button is hidden in the layout and shown only for this title.
                share.setVisibility(View.VISIBLE);
                ImageView shareIV = findViewById(R.id.common_share_image);
                shareIV.setImageResource(R.mipmap.news_share);
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the share fields at tap time, so it sends whatever the latest
                        // response stored.
                        ShareUtils.doShare(WebUtilsView.this, mShareUrl, shareTitle, shareContent, shareImgUrl);
                    }
                });
                // 收藏
                View collect = findViewById(R.id.common_collect);
                collect.setVisibility(View.VISIBLE);
                // Starts on the plain icon until the response reports a collect id.
                mCollectIV = findViewById(R.id.common_collect_image);
                mCollectIV.setImageResource(R.mipmap.news_collect);
                collect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Proceeds only when UserBean.gotoLogin returns true, so the getLocalUser
                        // calls below run only on that path.
                        if (UserBean.gotoLogin(WebUtilsView.this)) {
                            // The id field alone decides the action: 0 sends an add request, any
                            // other value sends a cancel for that id.
                            if (newsCollectId == 0) {
                                Map<String, String> params = new HashMap<>();
                                params.put("newsId", newsId);
                                params.put("userId", String.valueOf(UserBean.getLocalUser(WebUtilsView.this).getId()));
                                CommonHttpUtils.post("tour_manager/news/addNewsCollection.json", params, new CommonHttpUtils.HttpCallBack() {
                                    @Override
                                    public void doSuccess(String result) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(result);
                                            // The returned id is kept so the next tap cancels this
                                            // record instead of adding another.
                                            newsCollectId = jsonObject.optInt("id");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // The icon switches on any successful response, even if
                                        // the id could not be parsed.
                                        mCollectIV.setImageResource(R.mipmap.news_collect_1);
                                    }

                                    @Override
                                    public void doFailed(String errorInfo) {
                                    }

                                    @Override
                                    public void noNetWork() {
                                    }
                                });

                            } else {
                                Map<String, String> params = new HashMap<>();
                                // Cancel sends the stored record id, not the news id.
                                params.put("id", String.valueOf(newsCollectId));
                                params.put("userId", String.valueOf(UserBean.getLocalUser(WebUtilsView.this).getId()));
                                CommonHttpUtils.post("tour_manager/news/cancelNewsCollection.json", params, new CommonHttpUtils.HttpCallBack() {
                                    @Override
                                    public void doSuccess(String result) {
                                        // Resetting to 0 makes the next tap send an add request
                                        // again.
                                        newsCollectId = 0;
                                        mCollectIV.setImageResource(R.mipmap.news_collect);
                                    }

                                    @Override
                                    public void doFailed(String errorInfo) {
                                    }

                                    @Override
                                    public void noNetWork() {
                                    }
                                });
                            }
                        }
                    }
                });
                // 点赞
                mZanView = findViewById(R.id.zan_iv);
                mZanView.setVisibility(View.VISIBLE);
                mZanTV = findViewById(R.id.zan_tv);
                mZanTV.setVisibility(View.VISIBLE);
                mZanView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserBean.gotoLogin(WebUtilsView.this)) {
                            // Same toggle rule as collect: 0 adds a like, any other value cancels
                            // the stored like record.
                            if (newsLikedId == 0) {
                                Map<String, String> params = new HashMap<>();
                                params.put("newsId", newsId);
                                params.put("userId", String.valueOf(UserBean.getLocalUser(WebUtilsView.this).getId()));
                                CommonHttpUtils.post("tour_manager/news/addNewsLike.json", params, new CommonHttpUtils.HttpCallBack() {
                                    @Override
                                    public void doSuccess(String result) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(result);
                                            // The returned id is kept so the next tap cancels this
                                            // like.
                                            newsLikedId = jsonObject.optInt("id");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        mZanView.setImageResource(R.mipmap.news_zan_1);
                                        // The count is raised locally: for example 12 shown
                                        // becomes 13 without another fetch.
                                        likeNumber++;
                                        mZanTV.setText(String.valueOf(likeNumber));
                                        mZanTV.setTextColor(ContextCompat.getColor(WebUtilsView.this, R.color.common_red));
                                    }

                                    @Override
                                    public void doFailed(String errorInfo) {
                                    }

                                    @Override
                                    public void noNetWork() {
                                    }
                                });

                            } else {
                                Map<String, String> params = new HashMap<>();
                                params.put("id", String.valueOf(newsLikedId));
                                params.put("userId", String.valueOf(UserBean.getLocalUser(WebUtilsView.this).getId()));
                                CommonHttpUtils.post("tour_manager/news/cancelNewsLike.json", params, new CommonHttpUtils.HttpCallBack() {
                                    @Override
                                    public void doSuccess(String result) {
                                        // Resetting to 0 makes the next tap send an add request
                                        // again.
                                        newsLikedId = 0;
                                        mZanView.setImageResource(R.mipmap.news_zan);
                                        // The count is lowered locally, for example 13 back to 12.
                                        likeNumber--;
                                        mZanTV.setText(String.valueOf(likeNumber));
                                        mZanTV.setTextColor(ContextCompat.getColor(WebUtilsView.this, R.color.common_text_grave));
                                    }

                                    @Override
                                    public void doFailed(String errorInfo) {
                                    }

                                    @Override
                                    public void noNetWork() {
                                    }
                                });
                            }
                        }
                    }
                });
            } else {
                // Any other non-empty title is shown as it is, with no extra buttons.
                setTitle(title);
            }
        }

        // 如果传递过来的是网页的地址,则直接按照网页地址去加载
        if (!TextUtils.isEmpty(url)) {
            // The load is queued on the view's message queue rather than run inline, so it starts
            // after initViews has returned.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(url);
                }
            });

        }
        else if (!mIsyjzx) {
            // The "context" extra holds raw HTML; a null value leaves the page empty.
            final String data = getIntent().getStringExtra("context");
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // The HTML is loaded as-is with a UTF-8 charset and no base URL.
                    mWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
                }
            });
        }

        // Routed through onBackPressed so the button steps back in web history first, just like
        // the system back key.
        findViewById(R.id.common_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Handles browser UI requests: geolocation prompts are shown as a dialog, and new-window
     * requests are sent back into this same view.
     */
    WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedIcon(WebView webView, Bitmap bitmap) {
            super.onReceivedIcon(webView, bitmap);
        }

        //配置权限
        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        //配置权限
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // The page's origin is shown in the message, and exactly one of the three listeners
            // answers the callback.
            new AlertDialog.Builder(WebUtilsView.this)
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The third argument false means the choice is not remembered, so the
                            // page prompts again on a later request.
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Dismissing the dialog counts as a refusal, so the callback is always
                            // answered.
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // The transport is handed the current view, so content meant for a new window loads
            // here; returning true tells WebView the request was handled.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(view);
            resultMsg.sendToTarget();
            return true;
        }
    };

    /**
     * Intercepts every navigation: two goto prefixes open other modules through ACTION_VIEW
     * intents, and every other url is loaded in this same view.
     */
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null && url.startsWith("goto://site.example/?type=2019")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sign://forummoudle:8080/topicdetail"));
                // The id is the text after the last colon with the final character dropped; for
                // example a url ending in ":57/" gives 57.
                intent.putExtra("id", Long.parseLong(url.substring(url.lastIndexOf(":") + 1, url.length() - 1)));
                startActivity(intent);
                return true;

            } else if (url != null && url.startsWith("goto://site.example/?type=2222")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("booksmoudle://app:8888/bookMediaPay"));
                // Same extraction as above, parsed as an int; work_type is passed as the fixed
                // value 3.
                intent.putExtra("video_id", Integer.parseInt(url.substring(url.lastIndexOf(":") + 1, url.length() - 1)));
                intent.putExtra("work_type", 3);
                startActivity(intent);
                return true;
            }
            // Returning true after loadUrl keeps every other link inside this WebView.
            view.loadUrl(url);
            return true;
        }
    };


    @Override
    public void onBackPressed() {
        // Web history is used first, and the activity closes only when there is no page left to go
        // back to.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Turns on DOM storage, database storage and the application cache, and uses the app's cache
     * directory as the cache path.
     */
    private void saveData(WebSettings settings) {
        // 开启DOM storage API 功能
        settings.setDomStorageEnabled(true);
        //开启database storage API功能
        settings.setDatabaseEnabled(true);
        //开启Application Caches功能
        settings.setAppCacheEnabled(true);
        String cacheDir = getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(cacheDir);
    }

    // 新窗口相关设置
    private void newWin(WebSettings settings) {
        //允许加载多窗口，这个属性默认值是false，
        //当值为false时，将不允许网页在内部加载内容时打开新窗口；
        //如果值为true，就允许在网页内部加载内容时打开新窗口
        settings.setSupportMultipleWindows(false);
        // 允许JS自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    /**
     * pauseTimers is global, so it pauses timers for every WebView in the process, not just this
     * one.
     */
    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
        mWebView.pauseTimers(); //小心这个！！！暂停整个 WebView 所有布局、解析、JS。
    }

    /**
     * resumeTimers must pair with pauseTimers in onPause; without it, JavaScript timers in all
     * WebViews stay stopped after returning.
     */
    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
        mWebView.resumeTimers();
    }
}
