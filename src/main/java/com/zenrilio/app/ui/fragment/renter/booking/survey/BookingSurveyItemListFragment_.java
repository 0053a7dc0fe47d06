/*
 * Subclass of BookingSurveyItemListFragment that supplies the fragment_booking_survey_item_list
 * layout, binds five views, wires the back and confirm clicks, and reads the booking and ViewMode
 * arguments. As in the other fragment, onCreate installs a per-instance notifier and injects
 * arguments before super.onCreate. onViewCreated then binds views and calls initView, which starts
 * the first load. A receiver for the update_survey_item broadcast is registered in onCreate and
 * unregistered in onDestroy, so it spans the fragment's whole life rather than each view. Each
 * broadcast calls updateList.
 */
package com.zenrilio.app.ui.fragment.renter.booking.survey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.model.booking.Booking;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BookingSurveyItemListFragment_
  extends BookingSurveyItemListFragment
  implements HasViews, OnViewChangedListener
{

  public final static String BOOKING_ARG = "booking";
  public final static String VIEW_MODE_ARG = "ViewMode";
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Starts empty; init_ adds the update_survey_item action before the receiver is registered with
   * it.
   */
  private final IntentFilter intentFilter = new IntentFilter();
  /**
   * Each matching broadcast calls updateList, which restarts loading on the list manager.
   */
  private final BroadcastReceiver updateListReceiver_ = new BroadcastReceiver() {


    @Override
    public void onReceive(Context context, Intent intent) {
      BookingSurveyItemListFragment_.this.updateList();
    }

  }
  ;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_( savedInstanceState);
    super.onCreate(savedInstanceState);
    // Registered after init_ has filled the filter, and kept until onDestroy unregisters the same
    // receiver instance.
    getActivity().registerReceiver(updateListReceiver_, intentFilter);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @SuppressWarnings("unchecked")
  public <T extends View> T internalFindViewById(int id) {
    // Returns null when no view exists, so a lookup before onCreateView or after onDestroyView
    // leaves the bound field null.
    return (this.contentView_ == null)?null:((T) this.contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // Inflated only when the parent returns no view; attachToRoot is false because the fragment
      // manager attaches it.
      contentView_ = inflater.inflate(R.layout.fragment_booking_survey_item_list, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // super runs first, so the parent sends its completion broadcast while the fields are still
    // set.
    super.onDestroyView();
    this.contentView_ = null;
    this.ivBack = null;
    this.rvIssues = null;
    this.swipeRefreshLayout = null;
    this.tvSurveyDescriptionEmptyState = null;
    this.btnConfirm = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
    intentFilter.addAction("update_survey_item");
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
    // Each cast must match the layout's widget type. A missing id leaves the field null, and
    // initView would then fail on rvIssues.
    ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
    rvIssues = ((SHORecyclerViewWithEmptyState) hasViews.internalFindViewById(R.id.rvIssues));
    swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout));
    tvSurveyDescriptionEmptyState = ((TextView) hasViews.internalFindViewById(R.id.tvSurveyDescriptionEmptyState));
    btnConfirm = ((Button) hasViews.internalFindViewById(R.id.btnConfirm));
    {
      View view = hasViews.internalFindViewById(R.id.ivBack);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            BookingSurveyItemListFragment_.this.ivBack();
          }

        });
        }
    }
    {
      View view = hasViews.internalFindViewById(R.id.btnConfirm);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            BookingSurveyItemListFragment_.this.btnConfirm();
          }

        });
        }
    }
    // Runs after all views and click listeners are bound; it creates the list machinery and starts
    // the first load.
    initView();
  }

  private void injectFragmentArguments_() {
    Bundle args = getArguments();
    // A null Bundle leaves booking and viewMode unset. The keys must match those written by
    // FragmentBuilder_.
    if (args!= null) {
      if (args.containsKey("booking")) {
        booking = ((Booking) args.getParcelable("booking"));
      }
      if (args.containsKey("ViewMode")) {
        viewMode = ((ViewMode) args.getSerializable("ViewMode"));
      }
    }
  }

  @Override
  public void onDestroy() {
    // Pairs with the registration in onCreate; a second unregister of the same receiver would
    // throw.
    getActivity().unregisterReceiver(updateListReceiver_);
    super.onDestroy();
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, BookingSurveyItemListFragment>
  {

    @Override
    public BookingSurveyItemListFragment build() {
      // Always builds this subclass so that binding, argument injection and the receiver take
      // effect.
      BookingSurveyItemListFragment_ fragment_ = new BookingSurveyItemListFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public FragmentBuilder_ booking(Booking booking) {
      args.putParcelable("booking", booking);
      return this;
    }

    public FragmentBuilder_ viewMode(ViewMode viewMode) {
      args.putSerializable("ViewMode", viewMode);
      return this;
    }

  }

}
