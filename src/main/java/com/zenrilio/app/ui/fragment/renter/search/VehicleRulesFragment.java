/*
 * Shows a listing's rules text and its pick-up and drop-off arrangements, and reports acceptance
 * to an optional listener. After the view is bound, initView fills the texts from the listing and
 * swaps the time labels when the different_drop_off_time feature is on. btnAgree notifies the
 * listener and removes the fragment, while ivBack goes back.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.manager.FeaturesManager;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.Rule;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

public class VehicleRulesFragment extends BaseFragment
{
    /**
     * Must be non-null before initView runs, since loadData dereferences it without a check;
     * newInstance supplies it through the fragment arguments.
     */
    protected Listing listing;

    protected ImageView ivBack;
    protected TextView etRules;
    protected TextView tvCheckIn;
    protected TextView tvCheckOut;
    protected TextView tvCheckInLabel;
    protected TextView tvCheckOutLabel;
    protected LinearLayout llTimeNotes;
    protected TextView tvTimesNotes;
    protected View pickDropTimes;

    private Listener listener;


    public static VehicleRulesFragment newInstance(Listing listing, Listener listener)
    {
        // The listener is kept only in a field and not in the arguments, so an instance recreated
        // by the system has a null listener and btnAgree then only removes the fragment.
        VehicleRulesFragment fragment = VehicleRulesFragment_.builder().listing(listing).build();
        fragment.listener = listener;
        return fragment;
    }

    public void initView()
    {
        loadData();

        if(FeaturesManager.getInstance().isFeatureEnabled("different_drop_off_time"))
        {
            tvCheckInLabel.setText(R.string.earliest_pick_up);
            tvCheckOutLabel.setText(R.string.latest_drop_off);
        }
    }

    private void loadData()
    {
        // Only the first rule is shown, and etRules keeps its existing text when there are no
        // rules or the first one is empty.
        if (listing.getRules() != null && !listing.getRules().isEmpty() && !((Rule) listing.getRules().get(0)).getRule().isEmpty())
        {
            etRules.setText(((Rule) listing.getRules().get(0)).getRule());
        }

        String notes = listing.getCheckInsRules();

        // Free-text notes replace the time block: with notes the time views are hidden; otherwise
        // the block is shown with each time that is present, and a null time leaves its text view
        // unchanged.
        if (!TextUtils.isEmpty(notes))
        {
            llTimeNotes.setVisibility(View.VISIBLE);
            tvTimesNotes.setText(notes);

            pickDropTimes.setVisibility(View.GONE);
        }
        else
        {
            llTimeNotes.setVisibility(View.GONE);
            pickDropTimes.setVisibility(View.VISIBLE);
            Long defaultCheckInTime = listing.getCheckInTime();
            Long defaultCheckOutTime = listing.getCheckOutTime();

            if (defaultCheckInTime != null)
            {
                // The Long is narrowed with intValue before it is formatted.
                tvCheckIn.setText(SHOUtils.convertSecondToHHMMString(defaultCheckInTime.intValue()));
            }
            if (defaultCheckOutTime != null)
            {
                tvCheckOut.setText(SHOUtils.convertSecondToHHMMString(defaultCheckOutTime.intValue()));
            }
        }
    }

    public void ivBack()
    {
        onBackPressed();
    }

    public void btnAgree()
    {
        if (listener != null)
        {
            listener.onRulesAccepted();
        }
        // The fragment is removed whether or not a listener was set, so agreeing closes the screen
        // in every case.
        SHOFragmentUtils.removeThisFragment(this);
    }


    public interface Listener
    {
        void onRulesAccepted();
    }


}
