/*
 * Concrete fragment class that newInstance creates: the builder stores the Quotation and Variant
 * in the arguments bundle, and onCreate copies them back into fields. onCreateView inflates the
 * price breakdown layout, and onViewCreated triggers onViewChanged, which binds the views, wires
 * the back button and calls initView. onDestroyView clears the view references.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.booking.Quotation;
import com.zenrilio.app.model.listing.Variant;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PriceBreakdownFragment_
    extends PriceBreakdownFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Argument keys shared by the builder and injectFragmentArguments_.
     */
    public static final String QUOTATION_ARG = "quotation";
    public static final String VARIANT_ARG = "variant";
    /**
     * Root view; null before onCreateView and after onDestroyView, which makes
     * internalFindViewById return null then.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier while init_ registers the listener, then restores the
        // previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.androidannotations.api.view.HasViews#internalFindViewById(int)
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only when the base class returns no view; false keeps it from being
            // attached to the container here.
            contentView_ = inflater.inflate(R.layout.fragment_price_breakdown, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops the bound views after the hierarchy is destroyed; the next onViewChanged rebinds
        // them.
        super.onDestroyView();
        contentView_ = null;
        rvBreakdown = null;
        tvNightsMakeModel = null;
        tvPrice = null;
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

    /**
     * The mechanism to have a Builder for injecting the fragment
     * 
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * ivBack is not kept in a field; only its click listener is set, and only when the view
     * exists.
     */
    public void onViewChanged(HasViews hasViews) {
        rvBreakdown = ((RecyclerView) hasViews.internalFindViewById(R.id.rvBreakdown));
        tvNightsMakeModel = ((TextView) hasViews.internalFindViewById(R.id.tvNightsMakeModel));
        tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        {
            View view = hasViews.internalFindViewById(R.id.ivBack);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PriceBreakdownFragment_.this.ivBack();
                    }

                }
                );
            }
        }
        // Called once the three fields are bound, since initView writes to them and reads
        // quotation and variant.
        initView();
    }

    /**
     * Each field stays unchanged when its key is missing.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(QUOTATION_ARG)) {
                quotation = ((Quotation) args.getParcelable(QUOTATION_ARG));
            }
            if (args.containsKey(VARIANT_ARG)) {
                variant = ((Variant) args.getParcelable(VARIANT_ARG));
            }
        }
    }

    /**
     * The mechanism to have a Builder for injecting the fragment and
     * retrieving it as well
     * 
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<PriceBreakdownFragment_.FragmentBuilder_, PriceBreakdownFragment>
    {


        @Override
        public PriceBreakdownFragment build() {
            // Attaches the builder's arguments so onCreate can read them.
            PriceBreakdownFragment_ fragment_ = new PriceBreakdownFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Both setters return the builder so calls can be chained, as newInstance does.
         */
        public PriceBreakdownFragment_.FragmentBuilder_ quotation(Quotation quotation) {
            args.putParcelable(QUOTATION_ARG, quotation);
            return this;
        }

        public PriceBreakdownFragment_.FragmentBuilder_ variant(Variant variant) {
            args.putParcelable(VARIANT_ARG, variant);
            return this;
        }

    }

}
