/*
 * Shows a chart result by loading, in a WebView, the URL carried inside the JSON "datas" extra,
 * and records the chart through the base class's keepInHistory. onCreate has a required order.
 * getDatas parses the extras and builds the PaipanEntity. initViews configures the WebView and
 * creates PaipanFuntionUtils from the parsed id and collect flag. initTitle wires collect, edit
 * and share through that utils object. handleDatas finds the "url" entry and loads it. The Chrome
 * client grants geolocation only to origins whose scheme and host match CommonHttpUtils.basHost.
 */
package com.telvitia.signporgect.bzmoudle;

import welnovel.telvitia.com.paipancore.paipan.activity.PaipanResultBaseActivity;
import welnovel.telvitia.com.paipancore.utils.PaipanFuntionUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.DateUtil;
import com.telvitia.signporgect.commonlib.utils.LogD;
import com.telvitia.signporgect.commonlib.utils.ShareUtils;
import com.telvitia.signporgect.commonlib.utils.ViewUtils;
import com.telvitia.signporgect.paipan.bean.PaipanEntity;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResultActivity extends PaipanResultBaseActivity {

    private final String TAG =  "ResultActivity";

    private WebView mWebView;

    private ForegroundColorSpan blackSpan, redSpan;

    private String resultID;//排盘返回的ID
    private Context mContext;
    private boolean iscollect;//收藏状态
    /**
     * Taken from the "fk" extra; it is stored on the entity and shown in mEditTextView, with null
     * shown as empty text.
     */
    private String fk;
    private PaipanEntity entity;

    private TextView mEditTextView;
    private PaipanFuntionUtils utils;

    private String jsonDatas = "";
    /**
     * Parsed once in getDatas and read by handleDatas; it stays null if parsing fails.
     */
    private JSONObject object;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusBarTranslucent(this);
        mContext = this;
        setContentView(R.layout.bz_result);
        topicName = "风水";

        blackSpan = new ForegroundColorSpan(Color.BLACK);
        redSpan = new ForegroundColorSpan(Color.parseColor("#EE452E"));
        // getDatas must run first, since initViews needs resultID, fk and iscollect, and initTitle
        // needs the utils and mEditTextView created in initViews.
        getDatas();
        initViews();
        initTitle();
        handleDatas();
    }

    private void initTitle() {
        setTitle(getResources().getString(R.string.bz_title));
        // Passes the raw JSON string and the entity built in getDatas, so the collect and edit
        // actions work on the same chart record.
        utils.doCollect(this, jsonDatas, mEditTextView, entity);
        utils.doEdit(this, mEditTextView, entity);

        setShare(getResources().getColor(R.color.common_red), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares with a null second argument and uses the bz_title string for both text
                // parameters.
                ShareUtils.doShare((Activity) mContext, null, getResources().getString(R.string.bz_title), getResources().getString(R.string.bz_title));
            }
        });
    }

    private void initViews(){
        mWebView = (WebView) findViewById(R.id.bz_webview);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadsImagesAutomatically(true);
        // JavaScript and DOM storage (in saveData) are enabled for the loaded result page.
        webSettings.setJavaScriptEnabled(true);
        //为 webView 设置本地数据存储
        saveData(webSettings);
        //是否允许多窗口
        newWin(webSettings);

        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(webViewClient);

        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)){
            setTitle(title);
        }

        mEditTextView = (TextView) findViewById(R.id.paipan_edittext_show);
        // A missing "fk" extra shows as empty text rather than the literal "null".
        mEditTextView.setText(TextUtils.isEmpty(fk)?"":fk);
        // Created after mWebView is assigned, because it is constructed with the WebView.
        utils = new PaipanFuntionUtils(resultID, mWebView, getResources().getString(R.string.bz_title), iscollect);
    }

    /**
     * Builds the entity of this chart; a chart that has no row in the database yet is inserted.
     */
    private void getDatas(){
        jsonDatas = getIntent().getStringExtra("datas");
        resultID = getIntent().getStringExtra("id");
        fk = getIntent().getStringExtra("fk");
        iscollect = getIntent().getBooleanExtra("iscollect", false);
        try {
            object = new JSONObject(jsonDatas);
        }catch (Exception e){
            LogD.e(TAG, e.getMessage(), e);
        }
        entity = new PaipanEntity();
        entity.setJsondata(jsonDatas);
        entity.setFk(fk);
        entity.setIscollect(iscollect);
        entity.setPplx(getResources().getString(R.string.bz_title));
        // Stamps the entity with the current local time as "yyyy-MM-dd HH:mm:ss".
        entity.setPpsj(DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        String xm = "";
        try{
            JSONObject jsonobject = new JSONObject(entity.getJsondata());
            JSONArray jsonArray = jsonobject.optJSONArray("paipan");
            // Takes the value of the first entry whose name is "姓名". If that entry is missing, or
            // parsing throws, the error is logged and xm stays empty.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                String key = object.optString("name");
                if ("姓名".equals(key)){
                    xm = object.optString("value");
                    break;
                }
            }
        }catch (Exception e){
            LogD.e("asf", e.getMessage(), e);
        }
        entity.setXm(xm);
        // Runs on every opening; the id and collect flag from the extras decide how the base class
        // stores the entity.
        keepInHistory(entity, iscollect, resultID);
    }

    private void handleDatas(){
        try {
            // If object is null or has no "paipan" array, the exception is caught and logged, and
            // no page loads.
            JSONArray jsonArray = object.optJSONArray("paipan");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                String key = jsonObject.optString("name");
                if ("url".equals(key)){
                    final String url = jsonObject.optString("value");
                    if (!TextUtils.isEmpty(url)){
                        // Posting defers loadUrl to the view's message queue, after onCreate has
                        // finished setting the view up.
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.loadUrl(url);
                            }
                        });

                    }
                }
            }
        }catch (Exception e){
            LogD.e("test", e.getMessage(), e);
        }
    }

    WebChromeClient webChromeClient  = new WebChromeClient(){

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // The permission is granted only for a matching host origin, and false for retain
            // means the decision is not remembered for later requests.
            callback.invoke(origin, isHostOrigin(origin), false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

            // Hands back the same WebView, so content for a requested new window loads in the
            // current view instead.
            WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;
            transport.setWebView(view);
            resultMsg.sendToTarget();
            return true;
        }
    };

    WebViewClient webViewClient = new WebViewClient(){
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is loaded inside this WebView, and returning true stops the system
            // from opening an outside browser.
            view.loadUrl(url);
            return true;
        }
    };

    private boolean isHostOrigin(String origin) {
        // An empty origin or an empty basHost gives false.
        if (TextUtils.isEmpty(origin) || TextUtils.isEmpty(CommonHttpUtils.basHost)) return false;
        Uri o = Uri.parse(origin);
        Uri h = Uri.parse(CommonHttpUtils.basHost);
        // Compares only scheme and host, ignoring case, so ports and paths do not affect the
        // result; a null scheme or host gives false.
        return o.getScheme() != null && o.getScheme().equalsIgnoreCase(h.getScheme())
                && o.getHost() != null && o.getHost().equalsIgnoreCase(h.getHost());
    }

    /**
     * 打开 本地存储
     * @param webSettings
     */
    private void saveData(WebSettings webSettings) {
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        String appCacheDir = getApplicationContext().getCacheDir().getAbsolutePath();
        // The app cache files go in the application's cache directory.
        webSettings.setAppCachePath(appCacheDir);
    }

    /**
     * 设置多窗口
     * @param webSettings
     */
    private void newWin(WebSettings webSettings) {
        webSettings.setSupportMultipleWindows(false);
        // JavaScript may open windows, but with multiple windows turned off, page loads stay in
        // this one view.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
        // pauseTimers pauses JavaScript timers for every WebView in the process, and onResume
        // undoes this with resumeTimers.
        mWebView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
        mWebView.resumeTimers();
    }

}
