/*
 * Subclass of OwnerSetPriceOnDemandPageFragment that supplies what the parent needs. It copies the
 * CreateListing argument into the parent's field, inflates the page layout, looks up each view by
 * id once the view exists, attaches the two click handlers and then calls the parent's initView.
 * The builder puts the listing into the arguments bundle, and onCreate reads it back before the
 * parent's onCreate uses it. View fields are cleared when the view is destroyed and looked up
 * again when a new view is created.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings.addlisting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.newlisting.createlisting.CreateListing;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OwnerSetPriceOnDemandPageFragment_ extends OwnerSetPriceOnDemandPageFragment
    implements HasViews, OnViewChangedListener {

  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The instance notifier is made current so that init_ registers this fragment on it, and the
    // earlier notifier is restored afterwards. Arguments are injected before super.onCreate
    // because the parent's onCreate reads createListing.getCountryConfiguration() at once.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
  }

  public static final String CREATE_LISTING_ARG = "createListing";

  public static OwnerSetPriceOnDemandPageFragment_.FragmentBuilder_ builder() {
    return new OwnerSetPriceOnDemandPageFragment_.FragmentBuilder_();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before the view is created or after it is destroyed, so lookups at those times
    // give null fields.
    return (contentView_ == null)?null:(T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    // Falls back to inflating fragment_owner_set_price_on_demand_page when the parent supplies no
    // view.
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_owner_set_price_on_demand_page, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropping the view and widget references lets the destroyed view be released; onViewChanged
    // sets them again for a new view.
    contentView_ = null;
    rvPricePerDistance = null;
    etAmount = null;
    spinnerDistance = null;
    emptyState = null;
    onDemandSwitch = null;
    btnAddNewOnDemandRange = null;
    tvTerms = null;
    tvCurrencySymbol = null;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    rvPricePerDistance = (SHORecyclerViewWithEmptyState) hasViews.internalFindViewById(R.id.rvPricePerDistance);
    etAmount = (EditText) hasViews.internalFindViewById(R.id.etAmount);
    spinnerDistance = (AppCompatSpinner) hasViews.internalFindViewById(R.id.spinnerDistance);
    emptyState = (ImageView) hasViews.internalFindViewById(R.id.emptyState);
    onDemandSwitch = (SwitchCompat) hasViews.internalFindViewById(R.id.onDemandSwitch);
    btnAddNewOnDemandRange = (Button) hasViews.internalFindViewById(R.id.btnAddNewOnDemandRange);
    tvTerms = (TextView) hasViews.internalFindViewById(R.id.tvTerms);
    tvCurrencySymbol = (TextView) hasViews.internalFindViewById(R.id.tvCurrencySymbol);
    // Click handlers are attached only to views the layout actually contains; initView runs last
    // so the parent sees the bound views.
    if (btnAddNewOnDemandRange != null) {
      btnAddNewOnDemandRange.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          btnAddNewOnDemandRange();
        }
      });
    }
    if (tvTerms != null) {
      tvTerms.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          tvTerms();
        }
      });
    }
    initView();
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    if (args_ != null) {
      // A missing bundle or key leaves createListing as it was.
      if (args_.containsKey(CREATE_LISTING_ARG)) {
        createListing = (CreateListing) args_.getParcelable(CREATE_LISTING_ARG);
      }
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged only once the view exists, so the id lookups search a real view.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static class FragmentBuilder_ extends FragmentBuilder<OwnerSetPriceOnDemandPageFragment_.FragmentBuilder_, OwnerSetPriceOnDemandPageFragment> {

    @Override
    public OwnerSetPriceOnDemandPageFragment build() {
      // Always creates this subclass, so the argument injection and view binding above apply to
      // every fragment the builder makes.
      OwnerSetPriceOnDemandPageFragment_ fragment_ = new OwnerSetPriceOnDemandPageFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public OwnerSetPriceOnDemandPageFragment_.FragmentBuilder_ createListing(CreateListing createListing) {
      // Stored under "createListing", the key injectFragmentArguments_ reads back.
      args.putParcelable(CREATE_LISTING_ARG, createListing);
      return this;
    }
  }
}
