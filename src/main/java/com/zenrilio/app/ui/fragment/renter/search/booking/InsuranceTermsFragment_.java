/*
 * Adds argument injection, layout inflation, view binding and click wiring to
 * InsuranceTermsFragment. The builder packs a Listing and a boolean into the argument bundle, and
 * onCreate reads them back into the parent's fields. onCreateView inflates
 * fragment_insurance_terms unless the parent already returned a view. onViewCreated then fires
 * this instance's notifier, which calls onViewChanged to look up the views, attach the two click
 * listeners and call initViews. onDestroyView drops every view reference.
 */
package com.zenrilio.app.ui.fragment.renter.search.booking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.Listing;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InsuranceTermsFragment_
    extends InsuranceTermsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * The builder and injectFragmentArguments_ both use these keys, so each pair must stay
     * identical.
     */
    public static final String IS_BOOKING_TERMS_ARG = "isBookingTerms";
    public static final String LISTING_ARG = "listing";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier as the current one, so the listener registration
        // inside init_ attaches to it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the arguments are already in the fields when the parent's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, because no content view exists
        // then.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent class wins; the layout is inflated only when the parent returns
        // null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_insurance_terms, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these keeps the destroyed view hierarchy from being held while the fragment
        // object lives on.
        contentView_ = null;
        tvMakeModel = null;
        tvYear = null;
        tvTerms = null;
        btnAgree = null;
        btnCancel = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding waits until the view exists, because onViewChanged looks its views up through
        // internalFindViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null if the layout lacks that id.
        tvMakeModel = ((TextView) hasViews.internalFindViewById(R.id.tvMakeModel));
        tvYear = ((TextView) hasViews.internalFindViewById(R.id.tvYear));
        tvTerms = ((TextView) hasViews.internalFindViewById(R.id.tvTerms));
        btnAgree = ((Button) hasViews.internalFindViewById(R.id.btnAgree));
        btnCancel = ((Button) hasViews.internalFindViewById(R.id.btnCancel));
        {
            View view = hasViews.internalFindViewById(R.id.btnAgree);
            // The listener is attached only if the button exists in the inflated layout.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        InsuranceTermsFragment_.this.btnAgree();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btnCancel);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        InsuranceTermsFragment_.this.btnCancel();
                    }

                }
                );
            }
        }
        // Runs last, after every view field has been assigned.
        initViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no bundle, or with a key missing, the field keeps its default. For isBookingTerms
        // that default is false, which selects the listing terms.
        if (args_ != null) {
            if (args_.containsKey(LISTING_ARG)) {
                listing = ((Listing) args_.getParcelable(LISTING_ARG));
            }
            if (args_.containsKey(IS_BOOKING_TERMS_ARG)) {
                isBookingTerms = args_.getBoolean(IS_BOOKING_TERMS_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<InsuranceTermsFragment_.FragmentBuilder_, InsuranceTermsFragment>
    {


        @Override
        public InsuranceTermsFragment build() {
            InsuranceTermsFragment_ fragment_ = new InsuranceTermsFragment_();
            // args holds whatever listing() and isBookingTerms() put in before build, in any
            // order.
            fragment_.setArguments(args);
            return fragment_;
        }

        public InsuranceTermsFragment_.FragmentBuilder_ listing(Listing listing) {
            // Stored as a Parcelable, so the Listing is written into the bundle rather than kept
            // by reference.
            args.putParcelable(LISTING_ARG, listing);
            return this;
        }

        public InsuranceTermsFragment_.FragmentBuilder_ isBookingTerms(boolean isBookingTerms) {
            args.putBoolean(IS_BOOKING_TERMS_ARG, isBookingTerms);
            return this;
        }

    }

}
