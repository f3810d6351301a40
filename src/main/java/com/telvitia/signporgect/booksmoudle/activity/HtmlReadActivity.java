/*
 * Shows a local HTML file in a WebView under a toolbar title, using a SwipeRefreshLayout only as a
 * loading spinner. Callers open it through startActivity, which puts the file path and the title
 * into intent extras that onCreate reads back. The spinner is turned on before the page loads. It
 * is turned off by whichever comes first: the WebViewClient's page-finished callback or a
 * 15-second timer.
 */
package com.telvitia.signporgect.booksmoudle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvitia.signporgect.booksmoudle.R;
import com.telvitia.signporgect.commonlib.utils.ViewUtils;

public class HtmlReadActivity extends AppCompatActivity {

    private SwipeRefreshLayout swipeRefreshLayout;

    public static void startActivity(Context mContext, String path, String title) {
        Intent intent = new Intent(mContext, HtmlReadActivity.class);
        intent.putExtra("url", path);
        intent.putExtra("title", title);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusBarTranslucent(this);
        setContentView(R.layout.books_html_layout);
        swipeRefreshLayout = findViewById(R.id.srl);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_red);
        // 禁用手动刷新
        swipeRefreshLayout.setEnabled(false);
        findViewById(R.id.common_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tv = findViewById(R.id.common_toolbar_title);
        // setMaxWidth takes pixels, so the title is capped at 300 px. Together with single-line
        // mode and END ellipsizing, a long title is cut off with a trailing ellipsis.
        tv.setMaxWidth(300);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setSingleLine(true);
        Intent intent = getIntent();
        tv.setText(intent.getStringExtra("title"));
        WebView webView = findViewById(R.id.webView);
        webView.loadUrl("file://" + intent.getStringExtra("url"));
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDisplayZoomControls(false);
        // The spinner stays on from here until onPageFinished or the delayed runnable below clears
        // it.
        swipeRefreshLayout.setRefreshing(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // Fallback after 15 * 1000 ms = 15 s, so the spinner stops even if onPageFinished never
        // fires. The isFinishing check skips touching the view once the activity is closing.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 15 * 1000);
    }
}
