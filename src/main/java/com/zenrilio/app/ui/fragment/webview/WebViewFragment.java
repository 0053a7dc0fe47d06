package com.zenrilio.app.ui.fragment.webview;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrilio.app.ui.fragment.base.BaseFragment;

/**
 * Shows one web page (terms, support, licence help, a home-feed advert) under a bar with a back
 * arrow and the page title. WebViewFragment_ inflates
 * the layout, binds the views, injects the arguments and calls initView.
 */
public class WebViewFragment extends BaseFragment {

    protected String url;

    protected String title;

    /** True for outside pages (home-feed adverts), which need JavaScript; our own pages do not. */
    protected boolean javaScriptEnabled;

    protected ImageView ivBack;

    protected TextView tvTitle;

    protected WebView webView;

    protected ProgressBar progressBar;

    /**
     * @param url               page to load
     * @param title             bar title; null leaves the bar without one
     * @param javaScriptEnabled true for outside pages that need JavaScript
     */
    public static WebViewFragment newInstance(String url, String title, boolean javaScriptEnabled) {
        return WebViewFragment_.builder().url(url).title(title).javaScriptEnabled(javaScriptEnabled).build();
    }

    /** Same as {@code newInstance(url, title, false)}: one of the app's own pages. */
    public static WebViewFragment newInstance(String url, String title) {
        return newInstance(url, title, false);
    }

    /**
     * Runs from WebViewFragment_.onViewChanged once the views are bound, so it runs again each
     * time the view is recreated.
     */
    void initView() {
        tvTitle.setText(title == null ? "" : title);
        // Set before loadUrl so that the first load already uses this JavaScript setting.
        webView.getSettings().setJavaScriptEnabled(javaScriptEnabled);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String finishedUrl) {
                // Called after the fragment's view may be gone.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        // A null url loads an empty string instead of passing null to the WebView.
        webView.loadUrl(url == null ? "" : url);
    }

    /**
     * Click handler for the back arrow. WebViewFragment_ attaches it when ivBack is in the layout.
     */
    void ivBack() {
        onBackPressed();
    }

    /** Leaving the page brings back a signature pad that was hidden to show these terms (SignatureFragment.tvTerms). */
    @Override
    public void onDestroyView() {
        // getContext() is null once the fragment is detached, and the broadcast is then skipped.
        if (getContext() != null) {
            getContext().sendBroadcast(new Intent("show_signature_pad"));
        }
        super.onDestroyView();
    }
}
