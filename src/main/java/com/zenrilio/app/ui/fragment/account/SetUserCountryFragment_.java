/*
 * Binds the views of SetUserCountryFragment, wires its clicks and restores its previousValue
 * Country from the fragment arguments. In onCreate, init_ registers this instance with its own
 * notifier while that notifier is the static current one, then reads the arguments. onCreateView
 * keeps the root so internalFindViewById can search it. onViewCreated triggers onViewChanged,
 * which binds the back image, save text and spinner, hooks the back and enter clicks, then calls
 * initView. FragmentBuilder_ stores the Country as a Parcelable and builds this subclass.
 */
package com.zenrilio.app.ui.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.configuration.Country;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetUserCountryFragment_
    extends SetUserCountryFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * The builder writes under this key and injectFragmentArguments_ reads it, so the two must
     * match.
     */
    public final static String PREVIOUS_VALUE_ARG = "previousValue";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in init_ land on this instance's notifier. Restoring the
        // previous notifier afterwards keeps the static state as it was for other objects.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This returns null when there is no view yet or the view was destroyed; onViewChanged's
        // null checks then skip binding.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may return its own root. Only when it returns null is the layout
        // inflated, with attachToRoot false so the container is not modified here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_set_user_country, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These references would otherwise hold the destroyed view tree while the fragment object
        // survives. They are bound again on the next onViewChanged.
        contentView_ = null;
        this.ivBack = null;
        this.tvSave = null;
        this.spinner = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This fires onViewChanged for the listener registered in init_, after the base class has
        // seen the view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        tvSave = ((TextView) hasViews.internalFindViewById(R.id.tvSave));
        spinner = ((Spinner) hasViews.internalFindViewById(R.id.spinner));
        // The enter button is only looked up to attach a click handler, so no field keeps it.
        View view_btnEnter = hasViews.internalFindViewById(R.id.btnEnter);
        if (ivBack!= null) {
            ivBack.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    SetUserCountryFragment_.this.ivBack();
                }

            }
            );
        }
        if (view_btnEnter!= null) {
            view_btnEnter.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    SetUserCountryFragment_.this.btnEnter();
                }

            }
            );
        }
        // initView is called last because setupSpinner and loadValue use the spinner bound above.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(PREVIOUS_VALUE_ARG)) {
                // The value is read with getParcelable to match the builder's putParcelable; with
                // no key, previousValue keeps its default of null.
                previousValue = ((Country) args.getParcelable(PREVIOUS_VALUE_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SetUserCountryFragment>
    {


        @Override
        public SetUserCountryFragment build() {
            SetUserCountryFragment_ fragment_ = new SetUserCountryFragment_();
            // The Bundle built by the setter calls becomes the fragment's arguments and is read in
            // onCreate, including after recreation.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ previousValue(Country previousValue) {
            args.putParcelable(PREVIOUS_VALUE_ARG, previousValue);
            return this;
        }

    }

}
