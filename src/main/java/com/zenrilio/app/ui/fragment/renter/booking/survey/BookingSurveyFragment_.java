/*
 * Subclass of BookingSurveyFragment that supplies the fragment_booking_survey layout, binds its
 * seven views and three click handlers, and copies up to five Bundle arguments into the parent's
 * fields. In onCreate it installs its own notifier, and init_ registers this fragment as the
 * listener and reads the arguments before super.onCreate runs. When the view exists, onViewCreated
 * fires the notifier. That calls onViewChanged, which binds views and wires clicks before it calls
 * initView. FragmentBuilder_ writes the same argument keys that injectFragmentArguments_ reads.
 * onDestroyView drops every view reference so they are bound again on the next view.
 */
package com.zenrilio.app.ui.fragment.renter.booking.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.booking.survey.surveylist.SurveyIssue;
import com.zenrilio.app.model.booking.survey.surveylist.SurveyItem;
import com.zenrilio.app.ui.view.fleetimageview.FleetImageView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BookingSurveyFragment_
  extends BookingSurveyFragment
  implements HasViews, OnViewChangedListener
{

  /**
   * Public names for the argument keys. The builder and the injector use equal literal strings, so
   * a change to a key must be made in all three places.
   */
  public final static String OPEN_MODE_ARG = "OpenMode";
  public final static String SURVEY_ISSUE_ARG = "surveyIssue";
  public final static String SURVEY_ID_ARG = "surveyId";
  public final static String BOOKING_ID_ARG = "bookingId";
  public final static String SURVEY_ITEM_ARG = "surveyItem";

  private View contentView_;

  /**
   * A per-instance notifier whose only registered listener is this fragment. It is fired once for
   * each created view.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier swaps the current static notifier, so registerOnViewChangedListener inside
    // init_ attaches to this instance's notifier. The previous notifier is restored afterwards so
    // that other fragments are not affected.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate, so the argument fields are already filled when the parent's
    // onCreate sees them.
    init_( savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @SuppressWarnings("unchecked")
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, so a lookup at those times leaves
    // the bound field null.
    return (this.contentView_ == null)?null:((T) this.contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view returned by the parent takes precedence; the layout is inflated only when the parent
    // returns null. attachToRoot is false because the fragment manager attaches the view itself.
    this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_booking_survey, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Runs after super.onDestroyView, so the parent still sees the old references during teardown.
    // onViewChanged fills them again for the next view.
    this.contentView_ = null;
    this.ivBack = null;
    this.ivIssue = null;
    this.tvSave = null;
    this.etTitle = null;
    this.etCaption = null;
    this.ivMarkIssue = null;
    this.ivMarkIssueView = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged on this fragment with the new view already stored in contentView_.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each cast must match the widget type in the layout or a ClassCastException is thrown; an id
    // missing from the layout leaves the field null.
    ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
    ivIssue = ((ImageView) hasViews.internalFindViewById(R.id.ivIssue));
    tvSave = ((TextView) hasViews.internalFindViewById(R.id.tvSave));
    etTitle = ((EditText) hasViews.internalFindViewById(R.id.etTitle));
    etCaption = ((EditText) hasViews.internalFindViewById(R.id.etCaption));
    ivMarkIssue = ((FleetImageView) hasViews.internalFindViewById(R.id.ivMarkIssue));
    ivMarkIssueView = ((ImageView) hasViews.internalFindViewById(R.id.ivMarkIssueView));
    {
      // A click listener is attached only if the view exists in the layout; otherwise the click
      // method is never reached.
      View view = hasViews.internalFindViewById(R.id.ivBack);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            BookingSurveyFragment_.this.ivBack();
          }

        });
        }
    }
    {
      View view = hasViews.internalFindViewById(R.id.ivIssue);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            BookingSurveyFragment_.this.ivIssue();
          }

        });
        }
    }
    {
      View view = hasViews.internalFindViewById(R.id.tvSave);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            BookingSurveyFragment_.this.tvSave();
          }

        });
        }
    }
    // Called last, so initView runs with every view bound and every click listener set.
    initView();
  }

  private void injectFragmentArguments_() {
    Bundle args = getArguments();
    // A null Bundle leaves all five fields unchanged. Each key is copied only when present, so an
    // absent key keeps the parent's initial value.
    if (args!= null) {
      if (args.containsKey("OpenMode")) {
        openMode = ((OpenMode) args.getSerializable("OpenMode"));
      }
      if (args.containsKey("surveyIssue")) {
        surveyIssue = ((SurveyIssue) args.getParcelable("surveyIssue"));
      }
      if (args.containsKey("surveyId")) {
        // The builder stores the id as a Serializable boxed Long, so it may be null.
        surveyId = ((Long) args.getSerializable("surveyId"));
      }
      if (args.containsKey("bookingId")) {
        bookingId = ((Long) args.getSerializable("bookingId"));
      }
      if (args.containsKey("surveyItem")) {
        surveyItem = ((SurveyItem) args.getParcelable("surveyItem"));
      }
    }
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, BookingSurveyFragment>
  {

    @Override
    public BookingSurveyFragment build() {
      // Always returns this subclass, so the view binding and argument injection above take part
      // in the lifecycle.
      BookingSurveyFragment_ fragment_ = new BookingSurveyFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public FragmentBuilder_ openMode(OpenMode openMode) {
      args.putSerializable("OpenMode", openMode);
      return this;
    }

    public FragmentBuilder_ surveyIssue(SurveyIssue surveyIssue) {
      args.putParcelable("surveyIssue", surveyIssue);
      return this;
    }

    public FragmentBuilder_ surveyId(Long surveyId) {
      args.putSerializable("surveyId", surveyId);
      return this;
    }

    public FragmentBuilder_ bookingId(Long bookingId) {
      args.putSerializable("bookingId", bookingId);
      return this;
    }

    public FragmentBuilder_ surveyItem(SurveyItem surveyItem) {
      args.putParcelable("surveyItem", surveyItem);
      return this;
    }

  }

}
