/*
 * Shows the page at CommonHttpUtils.teacherAnswerUrl in a WebView with JavaScript on and the page
 * scaled to the screen width. The client keeps link navigation inside the WebView and cancels any
 * load that hits an SSL error. reload() is for the host and needs the view to exist.
 */
package com.telvitia.signporgect.booksmoudle.fragment;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telvitia.signporgect.booksmoudle.R;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;

public class BooksWebFragment extends Fragment {

    private WebView webView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.books_web_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webView = view.findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport together with overview mode fits the page to the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(webViewClient);
        // Uses the webViewClient field, which is built when the fragment is constructed and so is
        // ready before this runs.
        webView.loadUrl(CommonHttpUtils.teacherAnswerUrl);
    }

    public void reload() {
        webView.reload();
    }

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the tapped link into this same WebView instead of an outside browser.
            view.loadUrl(url);
            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling means a page whose certificate fails is not loaded.
            handler.cancel();
        }
    };


}
