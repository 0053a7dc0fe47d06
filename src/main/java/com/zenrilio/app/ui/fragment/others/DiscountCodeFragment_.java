/*
 * Concrete subclass that every factory method builds. It inflates fragment_discount_code, binds
 * etDiscountCode, wires the back and apply clicks, and restores quotation, booking and listingId
 * from the argument bundle. In onCreate it installs its own OnViewChangedNotifier, registers
 * itself and reads the arguments before the parent's onCreate runs. onViewCreated then fires that
 * notifier, which calls onViewChanged to find the views and finish with initView. onDestroyView
 * drops the view references.
 */
package com.zenrilio.app.ui.fragment.others;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenrilio.app.R;
import com.zenrilio.app.model.booking.Booking;
import com.zenrilio.app.model.booking.requestbooking.GetQuotation;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DiscountCodeFragment_
    extends DiscountCodeFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys match the literal strings used by the builder setters and by
     * injectFragmentArguments_.
     */
    public static final String BOOKING_ARG = "booking";
    public static final String LISTING_ID_ARG = "listingId";
    public static final String QUOTATION_ARG = "quotation";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The shared static notifier is swapped for this fragment's own during onCreate, so
        // registration lands here; the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so every lookup yields null at
        // those times.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fixed layout is inflated only when the parent supplies no view of its own.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_discount_code, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Rebound in onViewChanged when a new view is created.
        etDiscountCode = null;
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

    public static DiscountCodeFragment_.FragmentBuilder_ builder() {
        return new DiscountCodeFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Click targets are wired only if found in the layout; initView, run at the end, expects
        // etDiscountCode to be present.
        etDiscountCode = ((EditText) hasViews.internalFindViewById(R.id.etDiscountCode));
        View view_ivBack = hasViews.internalFindViewById(R.id.ivBack);
        View view_btnApplyCode = hasViews.internalFindViewById(R.id.btnApplyCode);
        if (view_ivBack!= null) {
            view_ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DiscountCodeFragment_.this.ivBack();
                }
            });
        }
        if (view_btnApplyCode!= null) {
            view_btnApplyCode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DiscountCodeFragment_.this.btnApplyCode();
                }
            });
        }
        // Called last, so etDiscountCode is already bound when its editor listener is attached.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Each field is assigned only when its key is present; for example, a fragment built
            // from a Booking keeps quotation and listingId null.
            if (args_.containsKey("quotation")) {
                quotation = ((GetQuotation) args_.getParcelable("quotation"));
            }
            if (args_.containsKey("booking")) {
                booking = ((Booking) args_.getParcelable("booking"));
            }
            if (args_.containsKey("listingId")) {
                listingId = ((Long) args_.getSerializable("listingId"));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<DiscountCodeFragment_.FragmentBuilder_, DiscountCodeFragment>
    {


        @Override
        public DiscountCodeFragment build() {
            // The bundle filled by the setters becomes the fragment's arguments, which are read
            // back in init_ during onCreate.
            DiscountCodeFragment_ fragment_ = new DiscountCodeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public DiscountCodeFragment_.FragmentBuilder_ quotation(GetQuotation quotation) {
            args.putParcelable("quotation", quotation);
            return this;
        }

        public DiscountCodeFragment_.FragmentBuilder_ booking(Booking booking) {
            args.putParcelable("booking", booking);
            return this;
        }

        public DiscountCodeFragment_.FragmentBuilder_ listingId(Long listingId) {
            // Stored as a Serializable Long and cast back from getSerializable on the reading
            // side.
            args.putSerializable("listingId", listingId);
            return this;
        }
    }
}
