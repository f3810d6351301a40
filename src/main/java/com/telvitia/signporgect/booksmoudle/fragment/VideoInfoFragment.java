/*
 * Shows a course introduction in a WebView and forwards taps on the learn button to a listener.
 * The URL can arrive before or after the view exists, so both setData and onViewCreated call load,
 * and load acts only once both a WebView and a non-empty URL are present. The listener is
 * optional; taps made before setListener do nothing.
 */
package com.telvitia.signporgect.booksmoudle.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telvitia.signporgect.booksmoudle.R;

/**
 * The introduction page of a video course: its page from contentUrl, and a button that leads to
 * the course list.
 */
public class VideoInfoFragment extends Fragment {

    /**
     * Null until onViewCreated runs, which is why load checks it before use.
     */
    private WebView mWebView;
    /**
     * Optional receiver of learn-button taps; stays null unless setListener is called.
     */
    private VideoLearnClick mListener;
    /**
     * Keeps the last URL so that a value given before the view exists is loaded once the view is
     * made.
     */
    private String mContentUrl;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment manager adds the view to its
        // container itself.
        return inflater.inflate(R.layout.books_video_info_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWebView = view.findViewById(R.id.web_view);
        // Lets the introduction page run its scripts; without this, pages that build their content
        // in JavaScript show up empty.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links tapped inside the page load in this WebView rather than
        // being handed to another app.
        mWebView.setWebViewClient(new WebViewClient());
        view.findViewById(R.id.learn_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a tap that comes before any listener is set.
                if (mListener != null) {
                    mListener.videoClick();
                }
            }
        });
        // The details may have come before the view was made.
        load();
    }

    /**
     * Shows the course's introduction page. linkId names nothing this page shows.
     */
    public void setData(String contentUrl, String linkId) {
        mContentUrl = contentUrl;
        // Loads at once if the view already exists; otherwise the call in onViewCreated will pick
        // up the stored URL.
        load();
    }

    private void load() {
        // A null or empty URL is skipped, while calling setData again with a URL loads that page
        // again.
        if (mWebView != null && !TextUtils.isEmpty(mContentUrl)) {
            mWebView.loadUrl(mContentUrl);
        }
    }

    public void setListener(VideoLearnClick listener) {
        mListener = listener;
    }

    public interface VideoLearnClick {
        void videoClick();
    }
}
