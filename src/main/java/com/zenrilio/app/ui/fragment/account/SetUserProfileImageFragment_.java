/*
 * Adds view inflation, argument injection and click wiring to SetUserProfileImageFragment. In
 * onCreate this fragment's notifier is made current, the fragment registers itself and
 * previousValue is read from the arguments. onCreateView inflates the layout unless the parent
 * supplies a view, onViewCreated notifies, and onViewChanged looks the views up in contentView_
 * and sets their click listeners. onDestroyView drops the view references, so they are usable only
 * between onViewCreated and onDestroyView. builder() creates the fragment with previousValue
 * packed into its arguments.
 */
package com.zenrilio.app.ui.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.configuration.Country;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that inflates fragment_set_user_profile_image, injects previousValue, binds the views and
 * routes the clicks. The base has no initView, so none is called.
 */
public final class SetUserProfileImageFragment_
    extends SetUserProfileImageFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Key shared by the builder, which stores the Country, and injectFragmentArguments_, which
     * reads it back.
     */
    public final static String PREVIOUS_VALUE_ARG = "previousValue";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration inside init_ only reaches this fragment's notifier while it is current;
        // restoring the previous one afterwards leaves any outer notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so a lookup then finds
        // nothing.
        return ((contentView_ == null)?null:((T)(contentView_.findViewById(id))));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the parent wins; inflation happens only when it returns null, and
        // attachToRoot is false because the fragment manager adds the view to container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_set_user_profile_image, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, ivBack, tvSave and ivProfilePicture stay null until the next onViewCreated
        // rebinds them; the parent's handlers rely on that binding.
        contentView_ = null;
        ivBack = null;
        tvSave = null;
        ivProfilePicture = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which binds the views and wires the clicks.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SetUserProfileImageFragment_.FragmentBuilder_ builder() {
        return new SetUserProfileImageFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Reassigned on every new view, so after a return from the back stack the fields point to
        // the fresh views, not the destroyed ones.
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        tvSave = ((TextView) hasViews.internalFindViewById(R.id.tvSave));
        ivProfilePicture = ((ImageView) hasViews.internalFindViewById(R.id.ivProfilePicture));
        // btnEnter is only wired to a click, never kept in a field.
        View view_btnEnter = hasViews.internalFindViewById(R.id.btnEnter);
        // Each null check lets the layout omit that view; a missing one simply gets no listener.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetUserProfileImageFragment_.this.ivBack();
                }

            }
            );
        }
        if (ivProfilePicture!= null) {
            ivProfilePicture.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetUserProfileImageFragment_.this.ivProfilePicture();
                }

            }
            );
        }
        if (view_btnEnter!= null) {
            view_btnEnter.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetUserProfileImageFragment_.this.btnEnter();
                }

            }
            );
        }
    }

    /**
     * Arguments are copied into fields in onCreate, so they are back after the fragment is
     * recreated. A missing key leaves the field as it was.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(PREVIOUS_VALUE_ARG)) {
                // A null stored by the builder comes back as null here, so previousValue can be
                // null even when the key is present.
                previousValue = ((Country) args_.getParcelable(PREVIOUS_VALUE_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SetUserProfileImageFragment_.FragmentBuilder_, SetUserProfileImageFragment>
    {


        @Override
        public SetUserProfileImageFragment build() {
            SetUserProfileImageFragment_ fragment_ = new SetUserProfileImageFragment_();
            // args holds whatever the chained setters put in; that Bundle becomes the fragment's
            // arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

        public SetUserProfileImageFragment_.FragmentBuilder_ previousValue(Country previousValue) {
            // Stored as a Parcelable so it survives in the arguments when the fragment is
            // recreated.
            args.putParcelable(PREVIOUS_VALUE_ARG, previousValue);
            return this;
        }

    }

}
