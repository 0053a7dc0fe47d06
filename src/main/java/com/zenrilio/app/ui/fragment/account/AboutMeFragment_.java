/*
 * Subclass of AboutMeFragment that inflates fragment_about_me, binds ivBack, tvSave and etAboutMe,
 * wires two click handlers and copies the aboutMe argument into its field. onCreate registers the
 * fragment on its own notifier and reads the arguments, and onCreateView keeps the root view.
 * onViewCreated then fires the notifier, which runs onViewChanged to find views in that root
 * before calling initView. onDestroyView drops the root and the view fields, and FragmentBuilder_
 * creates instances with the argument bundle.
 */
package com.zenrilio.app.ui.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutMeFragment_
    extends AboutMeFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by the builder's aboutMe setter and injectFragmentArguments_.
     */
    public final static String ABOUT_ME_ARG = "aboutMe";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView, or after onDestroyView, there is no root, so every lookup returns
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A root returned by the superclass is used as is. The layout is inflated only when that
        // root is null, with attachToRoot false because the fragment's container attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_about_me, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references lets the old view hierarchy go while the fragment instance
        // lives on. They are bound again on the next onViewCreated.
        contentView_ = null;
        ivBack = null;
        tvSave = null;
        etAboutMe = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivBack = hasViews.internalFindViewById(R.id.ivBack);
        tvSave = hasViews.internalFindViewById(R.id.tvSave);
        etAboutMe = hasViews.internalFindViewById(R.id.etAboutMe);
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AboutMeFragment_.this.ivBack();
                }

            }
            );
        }
        if (tvSave!= null) {
            tvSave.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AboutMeFragment_.this.tvSave();
                }

            }
            );
        }
        // initView runs last, so etAboutMe is already bound when it sets the text.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments or no key, aboutMe keeps its value, which is null on a new instance. A
        // key stored with a null value sets aboutMe to null.
        if (args!= null) {
            if (args.containsKey(ABOUT_ME_ARG)) {
                aboutMe = args.getString(ABOUT_ME_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AboutMeFragment_.FragmentBuilder_, AboutMeFragment>
    {


        @Override
        public AboutMeFragment build() {
            // Always returns the AboutMeFragment_ subclass, typed as AboutMeFragment, so the view
            // binding above runs for every instance the builder makes.
            AboutMeFragment_ fragment_ = new AboutMeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public AboutMeFragment_.FragmentBuilder_ aboutMe(String aboutMe) {
            args.putString(ABOUT_ME_ARG, aboutMe);
            return this;
        }

    }

}
