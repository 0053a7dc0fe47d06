/*
 * Arguments travel from the builder's Bundle into the fields in onCreate, and views are looked up
 * in the inflated layout once onViewCreated fires. The path is FragmentBuilder_ → setArguments →
 * onCreate (register with this instance's notifier, copy arguments) → onCreateView (inflate) →
 * onViewCreated → onViewChanged (bind views, wire the back arrow, initView). The notifier and
 * contentView_ are state shared by these steps, so the lifecycle order matters.
 */
package com.zenrilio.app.ui.fragment.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that inflates fragment_webview, injects url, title and javaScriptEnabled, binds the views
 * and then calls initView.
 */
public final class WebViewFragment_
    extends WebViewFragment
    implements HasViews, OnViewChangedListener
{

    public final static String URL_ARG = "url";
    public final static String TITLE_ARG = "title";
    public final static String JAVA_SCRIPT_ENABLED_ARG = "javaScriptEnabled";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's own while init_ runs, so
        // registerOnViewChangedListener adds this fragment to onViewChangedNotifier_; the previous
        // one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are copied into the fields before super.onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so every lookup then gives
        // null.
        return ((contentView_ == null)?null:((T)(contentView_.findViewById(id))));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_webview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The parent's onDestroyView, which sends the broadcast, runs while the views are still
        // set; the references are cleared only afterwards. After that, a late onPageFinished finds
        // progressBar null and skips it.
        super.onDestroyView();
        contentView_ = null;
        ivBack = null;
        tvTitle = null;
        webView = null;
        progressBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This calls onViewChanged on this fragment, which registered itself in init_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static WebViewFragment_.FragmentBuilder_ builder() {
        return new WebViewFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        webView = ((WebView) hasViews.internalFindViewById(R.id.webView));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        // An id missing from the layout leaves its field null, and a click listener is set only
        // when the view was found.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WebViewFragment_.this.ivBack();
                }

            }
            );
        }
        // Runs on every new view, so a recreated view loads the url again.
        initView();
    }

    /**
     * Arguments are copied into fields in onCreate, so they are back after the fragment is
     * recreated. A missing key leaves the field as it was.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(URL_ARG)) {
                url = args_.getString(URL_ARG);
            }
            if (args_.containsKey(TITLE_ARG)) {
                title = args_.getString(TITLE_ARG);
            }
            if (args_.containsKey(JAVA_SCRIPT_ENABLED_ARG)) {
                javaScriptEnabled = args_.getBoolean(JAVA_SCRIPT_ENABLED_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<WebViewFragment_.FragmentBuilder_, WebViewFragment>
    {


        @Override
        public WebViewFragment build() {
            WebViewFragment_ fragment_ = new WebViewFragment_();
            // The Bundle filled by the setters below becomes the arguments that
            // injectFragmentArguments_ reads.
            fragment_.setArguments(args);
            return fragment_;
        }

        public WebViewFragment_.FragmentBuilder_ url(String url) {
            // A null url or title is still stored under its key, so containsKey is true and the
            // field becomes null; initView then shows "" for a null title.
            args.putString(URL_ARG, url);
            return this;
        }

        public WebViewFragment_.FragmentBuilder_ title(String title) {
            args.putString(TITLE_ARG, title);
            return this;
        }

        public WebViewFragment_.FragmentBuilder_ javaScriptEnabled(boolean javaScriptEnabled) {
            args.putBoolean(JAVA_SCRIPT_ENABLED_ARG, javaScriptEnabled);
            return this;
        }

    }

}
