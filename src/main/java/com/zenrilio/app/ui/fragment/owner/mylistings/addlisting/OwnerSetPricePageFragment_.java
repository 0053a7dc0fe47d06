/*
 * Wires the price page fragment to its arguments and its layout. onCreate installs this fragment's
 * own OnViewChangedNotifier while init_ registers the fragment and copies priceType and
 * createListing out of the arguments Bundle, then puts the previous notifier back. onCreateView
 * inflates the price page layout only when the parent class returns no view. onViewCreated fires
 * onViewChanged, which looks up each widget by id and then calls initView, and onDestroyView
 * clears those references again. FragmentBuilder_ packs the arguments under the same keys that the
 * injection step reads.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings.addlisting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.newlisting.createlisting.CreateListing;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OwnerSetPricePageFragment_
  extends OwnerSetPricePageFragment
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The swap makes the registration inside init_ land on this fragment's notifier; the outer
    // notifier is restored once super.onCreate has run.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public static final String PRICE_TYPE_ARG = "priceType";
  public static final String CREATE_LISTING_ARG = "createListing";

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Gives null before onCreateView or after onDestroyView, so a lookup at those times leaves the
    // bound fields null.
    return (contentView_ == null)?(null):((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view from the parent class wins; the layout is inflated only as a fallback, with
    // attachToRoot false because the fragment manager attaches it.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_owner_set_price_page, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // Dropping the widget references lets the old view hierarchy be freed while the fragment
    // instance lives on, for example on the back stack.
    super.onDestroyView();
    contentView_ = null;
    etAmount = null;
    tvCurrencySymbol = null;
    tvPriceTopLabel = null;
    tvRecommended = null;
    tvInsuranceFees = null;
    tvProfit = null;
    llPriceBreakdown = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // This call runs onViewChanged, so the widget binding and initView happen again every time the
    // view is recreated.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static OwnerSetPricePageFragment_.FragmentBuilder_ builder() {
    return new OwnerSetPricePageFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    etAmount = ((EditText) hasViews.internalFindViewById(R.id.etAmount));
    tvCurrencySymbol = ((TextView) hasViews.internalFindViewById(R.id.tvCurrencySymbol));
    tvPriceTopLabel = ((TextView) hasViews.internalFindViewById(R.id.tvPriceTopLabel));
    tvRecommended = ((TextView) hasViews.internalFindViewById(R.id.tvRecommended));
    tvInsuranceFees = ((TextView) hasViews.internalFindViewById(R.id.tvInsuranceFees));
    tvProfit = ((TextView) hasViews.internalFindViewById(R.id.tvProfit));
    llPriceBreakdown = ((LinearLayout) hasViews.internalFindViewById(R.id.llPriceBreakdown));
    // initView is called last because it relies on every field assigned just above.
    initView();
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    // With no arguments or a missing key, the field keeps whatever value it already had.
    if (args_!= null) {
      if (args_.containsKey(PRICE_TYPE_ARG)) {
        priceType = ((OwnerSetPricePageFragment.PriceType) args_.getSerializable(PRICE_TYPE_ARG));
      }
      if (args_.containsKey(CREATE_LISTING_ARG)) {
        createListing = ((CreateListing) args_.getParcelable(CREATE_LISTING_ARG));
      }
    }
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<OwnerSetPricePageFragment_.FragmentBuilder_, OwnerSetPricePageFragment>
  {


    public OwnerSetPricePageFragment build() {
      OwnerSetPricePageFragment_ fragment_ = new OwnerSetPricePageFragment_();
      // The builder writes the literal keys "priceType" and "createListing", which must stay equal
      // to the ARG constants or injection silently skips them.
      fragment_.setArguments(args);
      return fragment_;
    }

    public OwnerSetPricePageFragment_.FragmentBuilder_ priceType(OwnerSetPricePageFragment.PriceType priceType) {
      args.putSerializable("priceType", priceType);
      return this;
    }

    public OwnerSetPricePageFragment_.FragmentBuilder_ createListing(CreateListing createListing) {
      args.putParcelable("createListing", createListing);
      return this;
    }
  }
}
