/*
 * Subclass of UserDetailsFragment that supplies its layout, binds its widgets and click handlers,
 * and reads the "mode" argument, using AndroidAnnotations' view-change notifier. During onCreate
 * it registers itself on its own notifier and copies the mode from the arguments. onCreateView
 * inflates fragment_user_details unless the parent class supplied a view. onViewCreated then fires
 * the notifier, so onViewChanged looks up each widget, attaches listeners and calls initView.
 * onDestroyView clears the view and widget fields, and FragmentBuilder_ creates instances with the
 * mode packed into the argument bundle.
 */
package com.zenrilio.app.ui.fragment.account.userdetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.zenrilio.app.R;
import com.zenrilio.app.ui.fragment.others.VerificationsFragment;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserDetailsFragment_
    extends UserDetailsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key used by both the builder's mode() setter and injectFragmentArguments_, so the two
     * sides always agree on the same string.
     */
    public final static String MODE_ARG = "mode";
    /**
     * Per-instance notifier that collects the listeners registered while onCreate has it
     * installed; it is fired once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's own so the registration in init_
        // lands on it, and it is restored after super.onCreate so whatever notifier was active
        // before this call is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so the null checks in
        // onViewChanged skip listener setup when no view exists.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent class takes priority; the layout is inflated only when
        // that returns null, and it is not attached to the container here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_user_details, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the widget fields stay null until onViewChanged runs again for a new view.
        contentView_ = null;
        etDob = null;
        spinnerGender = null;
        spinnerAccountType = null;
        spinnerAccountCountry = null;
        spinnerCountry = null;
        ivProfilePicture = null;
        etAddressLine1 = null;
        etAddressLine2 = null;
        etCity = null;
        etState = null;
        etPostcode = null;
        btnSave = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come after super.onViewCreated and after contentView_ is set, because onViewChanged
        // finds every widget through internalFindViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UserDetailsFragment_.FragmentBuilder_ builder() {
        return new UserDetailsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        etDob = ((EditText) hasViews.internalFindViewById(R.id.etDob));
        spinnerGender = ((Spinner) hasViews.internalFindViewById(R.id.spinnerGender));
        spinnerAccountType = ((Spinner) hasViews.internalFindViewById(R.id.spinnerAccountType));
        spinnerAccountCountry = ((Spinner) hasViews.internalFindViewById(R.id.spinnerAccountCountry));
        spinnerCountry = ((Spinner) hasViews.internalFindViewById(R.id.spinnerCountry));
        ivProfilePicture = ((ImageView) hasViews.internalFindViewById(R.id.ivProfilePicture));
        etAddressLine1 = ((EditText) hasViews.internalFindViewById(R.id.etAddressLine1));
        etAddressLine2 = ((EditText) hasViews.internalFindViewById(R.id.etAddressLine2));
        etCity = ((EditText) hasViews.internalFindViewById(R.id.etCity));
        etState = ((EditText) hasViews.internalFindViewById(R.id.etState));
        etPostcode = ((EditText) hasViews.internalFindViewById(R.id.etPostcode));
        btnSave = ((Button) hasViews.internalFindViewById(R.id.btnSave));
        // The back icon is looked up only to receive its click listener and is not kept in a
        // field.
        View view_ivBack = hasViews.internalFindViewById(R.id.ivBack);
        if (ivProfilePicture!= null) {
            ivProfilePicture.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ivProfilePicture();
                }

            }
            );
        }
        if (view_ivBack!= null) {
            view_ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ivBack();
                }

            }
            );
        }
        if (etDob!= null) {
            etDob.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    etDob();
                }

            }
            );
        }
        if (btnSave!= null) {
            btnSave.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btnSave();
                }

            }
            );
        }
        // initView runs last, after every widget field and listener is set, so it can rely on
        // them.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(MODE_ARG)) {
                // The cast only succeeds if a VerificationsFragment.Mode was stored under this
                // key; mode keeps its prior value when the key is missing or there are no
                // arguments.
                mode = ((VerificationsFragment.Mode) args.getSerializable(MODE_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<UserDetailsFragment_.FragmentBuilder_, UserDetailsFragment>
    {


        @Override
        public UserDetailsFragment build() {
            UserDetailsFragment_ fragment_ = new UserDetailsFragment_();
            // args is the bundle filled by setters such as mode(), so the new fragment sees those
            // values when onCreate injects them.
            fragment_.setArguments(args);
            return fragment_;
        }

        public UserDetailsFragment_.FragmentBuilder_ mode(VerificationsFragment.Mode mode) {
            // Returns this so calls can be chained, for example builder().mode(m).build().
            args.putSerializable(MODE_ARG, mode);
            return this;
        }

    }

}
