/*
 * Extends SetDriveLicenceInfoFragment to inflate its layout and bind its three view fields. It
 * also finds two views that only need click handlers and forwards every click to the parent's
 * methods. During onCreate it reads the licence object from the arguments before the parent's
 * onCreate runs. onViewCreated then fires the notifier so onViewChanged binds the views. The
 * nested builder stores the licence in the arguments under the same key the injection reads.
 */
package com.zenrilio.app.ui.fragment.account.drivelicence;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.driverlicense.DriverLicenseIdentification;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetDriveLicenceInfoFragment_
    extends SetDriveLicenceInfoFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Shared by the builder and injectFragmentArguments_. Changing it in only one place would
     * leave driverLicense unset.
     */
    public static final String DRIVER_LICENSE_ARG = "driverLicense";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration in init_ attaches to it, then
        // restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so driverLicense is already injected when the parent's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before inflation or after destruction, so lookups fail and no listeners are
        // attached.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view if one is returned; otherwise inflates the layout without
        // attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_set_drive_licence_info, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Only view references are cleared. driverLicense and listener survive, so re-creating the
        // view keeps the entered year and month in the model.
        super.onDestroyView();
        contentView_ = null;
        ivBack = null;
        etLicenseNumber = null;
        etIssueDate = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onCreateView has already set contentView_ here, so the lookups in onViewChanged succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        etLicenseNumber = ((EditText) hasViews.internalFindViewById(R.id.etLicenseNumber));
        etIssueDate = ((TextView) hasViews.internalFindViewById(R.id.etIssueDate));
        // Held only as locals, because the parent needs just their clicks, not field access.
        View view_btnEnter = hasViews.internalFindViewById(R.id.btnEnter);
        View view_tvHowTo = hasViews.internalFindViewById(R.id.tvHowTo);
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetDriveLicenceInfoFragment_.this.ivBack();
                }

            }
            );
        }
        // The issue date is a TextView that acts as a button, opening the date picker on tap.
        if (etIssueDate!= null) {
            etIssueDate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetDriveLicenceInfoFragment_.this.etIssueDate();
                }

            }
            );
        }
        if (view_btnEnter!= null) {
            view_btnEnter.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetDriveLicenceInfoFragment_.this.btnEnter();
                }

            }
            );
        }
        if (view_tvHowTo!= null) {
            view_tvHowTo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetDriveLicenceInfoFragment_.this.tvHowTo();
                }

            }
            );
        }
    }

    /**
     * If there are no arguments or no key, driverLicense keeps its current value, which is null on
     * a fresh instance. If the key holds null, the field is set to null.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(DRIVER_LICENSE_ARG)) {
                driverLicense = ((DriverLicenseIdentification) args.getParcelable(DRIVER_LICENSE_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_ , SetDriveLicenceInfoFragment >
    {


        @Override
        public SetDriveLicenceInfoFragment build() {
            // Always returns this subclass, so injection and view binding happen for builder-made
            // fragments.
            SetDriveLicenceInfoFragment_ fragment_ = new SetDriveLicenceInfoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the licence under DRIVER_LICENSE_ARG and returns the builder for chaining.
         * Passing null still creates the key.
         */
        public FragmentBuilder_ driverLicense(DriverLicenseIdentification driverLicense) {
            args.putParcelable(DRIVER_LICENSE_ARG, driverLicense);
            return this;
        }

    }

}
