/*
 * Wraps BookingSurveyViewPager with argument injection, layout inflation and view binding.
 * onCreate reads the Booking from the arguments and registers this fragment with its own notifier.
 * onCreateView inflates the survey layout when the parent returns no view. onViewCreated then
 * triggers onViewChanged, which binds ivBack, vPager and slidingTabs, wires the back click and
 * calls initView. The nested builder stores the Booking in the arguments bundle that onCreate
 * later reads.
 */
package com.zenrilio.app.ui.fragment.renter.booking.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.zenrilio.app.R;
import com.zenrilio.app.model.booking.Booking;
import com.google.android.material.tabs.TabLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BookingSurveyViewPager_
    extends BookingSurveyViewPager
    implements HasViews, OnViewChangedListener
{

    /**
     * The builder writes and injectFragmentArguments_ reads under this one key, so both must use
     * it.
     */
    public final static String BOOKING_ARG = "booking";
    /**
     * Null before onCreateView and after onDestroyView; internalFindViewById returns null in those
     * windows.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the registration inside init_ land on it;
        // restoring the previous notifier afterwards leaves any outer object's notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so booking is already set when the parent's onCreate
        // executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
        // The parent's view wins; the layout is inflated only when it returns null, with
        // attachToRoot false because the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_booking_surevy_view_pager, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Releases the dead hierarchy's views; onViewChanged binds them again when a new view is
        // created.
        super.onDestroyView();
        contentView_ = null;
        ivBack = null;
        vPager = null;
        slidingTabs = null;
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
        // A missing id leaves the field null; only ivBack is null-checked here.
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        vPager = ((ViewPager) hasViews.internalFindViewById(R.id.vPager));
        slidingTabs = ((TabLayout) hasViews.internalFindViewById(R.id.slidingTabs));
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ivBack();
                }

            }
            );
        }
        // Called after binding so initView can use vPager and slidingTabs.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments or no key, booking keeps whatever value it already had.
        if (args != null) {
            if (args.containsKey(BOOKING_ARG)) {
                booking = ((Booking) args.getParcelable(BOOKING_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_ , BookingSurveyViewPager>
    {


        @Override
        public BookingSurveyViewPager build() {
            // Builds this subclass so the injection and binding hooks run.
            BookingSurveyViewPager_ fragment_ = new BookingSurveyViewPager_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ booking(Booking booking) {
            args.putParcelable(BOOKING_ARG, booking);
            return this;
        }

    }

}
