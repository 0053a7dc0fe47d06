/*
 * Gives OwnerSetRulesFragment its arguments, widgets and click handling. onCreate installs this
 * fragment's own OnViewChangedNotifier while init_ registers the fragment and copies openMode and
 * createListing out of the arguments, then restores the previous notifier. onCreateView inflates
 * the rules layout when the parent class returns no view, and onViewCreated fires onViewChanged.
 * That method binds each widget by id, attaches click listeners that call the parent's ivBack,
 * llCheckIn, llCheckOut and tvToolbarRightButton methods, and finally calls initView.
 * onDestroyView clears the references, and FragmentBuilder_ packs the arguments under the keys
 * that injection reads.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings.addlisting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.newlisting.createlisting.CreateListing;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OwnerSetRulesFragment_
  extends OwnerSetRulesFragment
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The swap makes the registration inside init_ land on this fragment's notifier; the outer
    // notifier is restored after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public static final String OPEN_MODE_ARG = "openMode";
  public static final String CREATE_LISTING_ARG = "createListing";

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Gives null when no view exists, so the bound fields and listeners are skipped at that time.
    return (contentView_ == null)?(null):((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view from the parent class wins; the rules layout is inflated only as a fallback and not
    // attached to the container.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_owner_set_rules, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // Clearing every widget reference lets the destroyed view hierarchy be freed while the
    // fragment itself is kept.
    super.onDestroyView();
    contentView_ = null;
    ivBack = null;
    tvToolbarRightButton = null;
    llTimeNotes = null;
    etRules = null;
    etTimes = null;
    llCheckIn = null;
    llCheckOut = null;
    tvCheckInLabel = null;
    tvCheckIn = null;
    tvCheckOutLabel = null;
    tvCheckOut = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Arguments are injected during onCreate, before any view exists, so initView later sees
    // openMode and createListing.
    injectFragmentArguments_();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // This call binds the widgets and runs initView again each time the view is recreated.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static OwnerSetRulesFragment_.FragmentBuilder_ builder() {
    return new OwnerSetRulesFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
    tvToolbarRightButton = ((TextView) hasViews.internalFindViewById(R.id.tvToolbarRightButton));
    llTimeNotes = ((LinearLayout) hasViews.internalFindViewById(R.id.llTimeNotes));
    etRules = ((EditText) hasViews.internalFindViewById(R.id.etRules));
    etTimes = ((EditText) hasViews.internalFindViewById(R.id.etTimes));
    llCheckIn = ((LinearLayout) hasViews.internalFindViewById(R.id.llCheckIn));
    llCheckOut = ((LinearLayout) hasViews.internalFindViewById(R.id.llCheckOut));
    tvCheckInLabel = ((TextView) hasViews.internalFindViewById(R.id.tvCheckInLabel));
    tvCheckIn = ((TextView) hasViews.internalFindViewById(R.id.tvCheckIn));
    tvCheckOutLabel = ((TextView) hasViews.internalFindViewById(R.id.tvCheckOutLabel));
    tvCheckOut = ((TextView) hasViews.internalFindViewById(R.id.tvCheckOut));
    {
      View view = hasViews.internalFindViewById(R.id.ivBack);
      // A click listener is attached only if the view is found; each tap forwards to the matching
      // handler method in the parent class.
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            OwnerSetRulesFragment_.this.ivBack();
          }

        })
        ;
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.llCheckIn);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            OwnerSetRulesFragment_.this.llCheckIn();
          }

        })
        ;
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.llCheckOut);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            OwnerSetRulesFragment_.this.llCheckOut();
          }

        })
        ;
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.tvToolbarRightButton);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            OwnerSetRulesFragment_.this.tvToolbarRightButton();
          }

        })
        ;
      }
    }
    // initView runs last because it uses the fields bound above, and it reloads the values from
    // createListing on every view creation.
    initView();
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    // With no arguments or a missing key the field stays null; a null openMode makes the switch in
    // initView throw.
    if (args_!= null) {
      if (args_.containsKey(OPEN_MODE_ARG)) {
        openMode = ((OwnerSetRulesFragment.OpenMode) args_.getSerializable(OPEN_MODE_ARG));
      }
      if (args_.containsKey(CREATE_LISTING_ARG)) {
        createListing = ((CreateListing) args_.getParcelable(CREATE_LISTING_ARG));
      }
    }
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<OwnerSetRulesFragment_.FragmentBuilder_, OwnerSetRulesFragment>
  {


    public OwnerSetRulesFragment build() {
      OwnerSetRulesFragment_ fragment_ = new OwnerSetRulesFragment_();
      // The builder writes the literal keys "openMode" and "createListing", which must match the
      // ARG constants or injection skips them.
      fragment_.setArguments(args);
      return fragment_;
    }

    public OwnerSetRulesFragment_.FragmentBuilder_ openMode(OwnerSetRulesFragment.OpenMode openMode) {
      args.putSerializable("openMode", openMode);
      return this;
    }

    public OwnerSetRulesFragment_.FragmentBuilder_ createListing(CreateListing createListing) {
      args.putParcelable("createListing", createListing);
      return this;
    }
  }
}
