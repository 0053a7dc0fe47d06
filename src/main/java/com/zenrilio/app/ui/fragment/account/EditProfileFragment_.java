/*
 * Supplies the edit-profile screen's layout, binds its views, wires their clicks and listens for
 * one broadcast, on top of the behaviour in EditProfileFragment. During onCreate, init_ registers
 * this fragment with its own OnViewChangedNotifier. onCreateView keeps the root view in
 * contentView_. onViewCreated then fires the notifier, so onViewChanged looks up every view
 * through internalFindViewById, attaches click handlers and finally calls initView. The receiver
 * is registered on the host activity in onStart and removed in onStop. onDestroyView clears the
 * root and every bound field, so view references are valid only between onViewCreated and
 * onDestroyView.
 */
package com.zenrilio.app.ui.fragment.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditProfileFragment_
        extends EditProfileFragment
        implements HasViews, OnViewChangedListener {


    /**
     * Root view returned from onCreateView, and the only place internalFindViewById searches. It
     * is null before onCreateView and after onDestroyView.
     */
    private View contentView_;

    /**
     * Notifier owned by this instance: init_ registers this fragment on it, and onViewCreated
     * fires it to run onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Holds the single action added in init_, and is the filter used when onStart registers the
     * receiver.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();

    /**
     * Any broadcast matching intentFilter1_ calls updateDataAfterEmailUpdate on the superclass. It
     * can only arrive while the receiver is registered, between onStart and onStop.
     */
    private final BroadcastReceiver updateDataAfterEmailUpdateReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateDataAfterEmailUpdate();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current static one and returns the
        // one it displaced. The registration in init_ targets whichever notifier is current, so it
        // must run between the two replaceNotifier calls. The restore afterwards stops later
        // registrations from landing on this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // super.onCreate also runs while this fragment's notifier is current, after init_ has
        // already registered the listener.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the superclass wins. Only when it returns null is
        // fragment_edit_profile inflated, with attachToRoot false because the fragment container
        // adds the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // After the superclass has torn down, every view reference is dropped, so the fragment
        // instance (for example on the back stack) does not keep a detached hierarchy alive until
        // the next onCreateView.
        super.onDestroyView();
        contentView_ = null;
        ivBack = null;
        ivAvatar = null;
        tvSave = null;
        llInfoMessageContainer = null;
        rlGenderContainer = null;
        rlDOBContainer = null;
        rlPhoneContainer = null;
        rlEmailContainer = null;
        rlIDContainer = null;
        rlCountryContainer = null;
        rlAddressContainer = null;
        rlBusinessContainer = null;
        rlPasswordContainer = null;
        rlVerifications = null;
        tvVerifyInformationMessage = null;
        tvGenderUnverified = null;
        tvDOBUnverified = null;
        tvPhoneVerified = null;
        tvPhoneUnverified = null;
        tvIDVerified = null;
        tvIDUnverified = null;
        tvCountryUnverified = null;
        tvAddressUnverified = null;
        tvBusinessUnverified = null;
        etGender = null;
        etDOB = null;
        etPhone = null;
        etEmail = null;
        etID = null;
        etCountry = null;
        etAddress = null;
        etBusiness = null;
        ivCountryArrow = null;
        ivBusinessArrow = null;
        etEditAboutMe = null;
        etFirstName = null;
        etLastName = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The one broadcast action the receiver responds to.
        intentFilter1_.addAction("update_user_info_after_email");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so contentView_ is already set and the lookups in
        // onViewChanged find real views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Returns a builder whose build() creates this subclass with any arguments set on the builder.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id absent from the layout yields null for that field. The casts fix each field's
        // type, e.g. the et* fields other than etFirstName and etLastName are bound as TextView.
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        ivAvatar = ((ImageView) hasViews.internalFindViewById(R.id.ivAvatar));
        tvSave = ((TextView) hasViews.internalFindViewById(R.id.tvSave));
        llInfoMessageContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.llInfoMessageContainer));
        rlGenderContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlGenderContainer));
        rlDOBContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlDOBContainer));
        rlPhoneContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlPhoneContainer));
        rlEmailContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlEmailContainer));
        rlIDContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlIDContainer));
        rlCountryContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlCountryContainer));
        rlAddressContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlAddressContainer));
        rlBusinessContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlBusinessContainer));
        rlPasswordContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlPasswordContainer));
        rlVerifications = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlVerifications));
        tvVerifyInformationMessage = ((TextView) hasViews.internalFindViewById(R.id.tvVerifyInformationMessage));
        tvGenderUnverified = ((TextView) hasViews.internalFindViewById(R.id.tvGenderUnverified));
        tvDOBUnverified = ((TextView) hasViews.internalFindViewById(R.id.tvDOBUnverified));
        tvPhoneVerified = ((TextView) hasViews.internalFindViewById(R.id.tvPhoneVerified));
        tvPhoneUnverified = ((TextView) hasViews.internalFindViewById(R.id.tvPhoneUnverified));
        tvIDVerified = ((TextView) hasViews.internalFindViewById(R.id.tvIDVerified));
        tvIDUnverified = ((TextView) hasViews.internalFindViewById(R.id.tvIDUnverified));
        tvCountryUnverified = ((TextView) hasViews.internalFindViewById(R.id.tvCountryUnverified));
        tvAddressUnverified = ((TextView) hasViews.internalFindViewById(R.id.tvAddressUnverified));
        tvBusinessUnverified = ((TextView) hasViews.internalFindViewById(R.id.tvBusinessUnverified));
        etGender = ((TextView) hasViews.internalFindViewById(R.id.etGender));
        etDOB = ((TextView) hasViews.internalFindViewById(R.id.etDOB));
        etPhone = ((TextView) hasViews.internalFindViewById(R.id.etPhone));
        etEmail = ((TextView) hasViews.internalFindViewById(R.id.etEmail));
        etID = ((TextView) hasViews.internalFindViewById(R.id.etID));
        etCountry = ((TextView) hasViews.internalFindViewById(R.id.etCountry));
        etAddress = ((TextView) hasViews.internalFindViewById(R.id.etAddress));
        etBusiness = ((TextView) hasViews.internalFindViewById(R.id.etBusiness));
        ivCountryArrow = ((ImageView) hasViews.internalFindViewById(R.id.ivCountryArrow));
        ivBusinessArrow = ((ImageView) hasViews.internalFindViewById(R.id.ivBusinessArrow));
        etEditAboutMe = ((TextView) hasViews.internalFindViewById(R.id.etEditAboutMe));
        etFirstName = ((EditText) hasViews.internalFindViewById(R.id.etFirstName));
        etLastName = ((EditText) hasViews.internalFindViewById(R.id.etLastName));
        // Each click handler is attached only when its view was found and forwards to the
        // superclass method of the same name. A view missing from the layout silently gets no
        // handler. Views not listed here (the verified/unverified labels, arrows, name fields) get
        // no click handler.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ivBack();
                }
            });
        }
        if (tvSave != null) {
            tvSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tvSave();
                }
            });
        }
        if (ivAvatar != null) {
            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ivAvatar();
                }
            });
        }
        if (etEditAboutMe != null) {
            etEditAboutMe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    etEditAboutMe();
                }
            });
        }
        if (rlGenderContainer != null) {
            rlGenderContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rlGenderContainer();
                }
            });
        }
        if (rlDOBContainer != null) {
            rlDOBContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rlDOBContainer();
                }
            });
        }
        if (rlPhoneContainer != null) {
            rlPhoneContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rlPhoneContainer();
                }
            });
        }
        if (rlEmailContainer != null) {
            rlEmailContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rlEmailContainer();
                }
            });
        }
        if (rlIDContainer != null) {
            rlIDContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rlIDContainer();
                }
            });
        }
        if (rlCountryContainer != null) {
            rlCountryContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rlCountryContainer();
                }
            });
        }
        if (rlAddressContainer != null) {
            rlAddressContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rlAddressContainer();
                }
            });
        }
        if (rlBusinessContainer != null) {
            rlBusinessContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rlBusinessContainer();
                }
            });
        }
        if (rlPasswordContainer != null) {
            rlPasswordContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rlPasswordContainer();
                }
            });
        }
        if (rlVerifications != null) {
            rlVerifications.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rlVerifications();
                }
            });
        }
        // Called last, once every field is bound and every listener set, so initView can rely on
        // them.
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered on the host activity each time the fragment starts; the matching unregister
        // is in onStop, so the receiver is live only while the fragment is started.
        getActivity().registerReceiver(updateDataAfterEmailUpdateReceiver_, intentFilter1_);
    }

    @Override
    public void onStop() {
        // Unregisters before super.onStop, mirroring the registration that followed super.onStart;
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(updateDataAfterEmailUpdateReceiver_);
        super.onStop();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, EditProfileFragment> {

        @Override
        public EditProfileFragment build() {
            EditProfileFragment_ fragment_ = new EditProfileFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
