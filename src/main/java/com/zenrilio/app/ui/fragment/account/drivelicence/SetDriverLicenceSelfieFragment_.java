/*
 * Creates the driver licence selfie screen from its arguments and connects its layout to the base
 * fragment's handlers. onCreate copies driverLicense and imageFiles out of the arguments before
 * the base onCreate runs, and onCreateView keeps the created view in contentView_. onViewCreated
 * then fires the notifier, whose onViewChanged finds ivBack, ivAddPhoto and btnEnter in that view,
 * attaches their clicks and calls initView. onDestroyView drops the view references, and the
 * builder packs both values into the arguments Bundle.
 */
package com.zenrilio.app.ui.fragment.account.drivelicence;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.driverlicense.DriverLicenseIdentification;

import java.io.File;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations-style subclass: binds views, injects arguments, wires the click handlers onto the
 * base fragment's methods, then calls initView.
 */
public final class SetDriverLicenceSelfieFragment_
    extends SetDriverLicenceSelfieFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by the builder methods and injectFragmentArguments_; changing one side
     * alone would write a value under one key and never read it back.
     */
    public final static String DRIVER_LICENSE_ARG = "driverLicense";
    public final static String IMAGE_FILES_ARG = "imageFiles";
    private View contentView_;
    /**
     * Per-instance notifier: onCreate makes it the current one just long enough for init_ to
     * register this fragment with it, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so it can be put back once init_
        // and the base onCreate are done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before super.onCreate, so the base onCreate already sees
        // driverLicense and imageFiles.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null before onCreateView and after onDestroyView; onViewChanged then treats every
        // view as missing.
        return ((contentView_ == null)?null:((T)(contentView_.findViewById(id))));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A view from the base onCreateView is kept; only a null one leads to inflating the
        // layout, not attached to the container, since the fragment manager adds it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_set_driver_licence_selfie, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base onDestroyView so the fragment holds no views of the destroyed
        // layout; onViewChanged binds fresh ones for the next view.
        contentView_ = null;
        ivBack = null;
        ivAddPhoto = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after the base onViewCreated, so onViewChanged and initView work on a fully
        // created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SetDriverLicenceSelfieFragment_.FragmentBuilder_ builder() {
        return new SetDriverLicenceSelfieFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        ivAddPhoto = ((ImageView) hasViews.internalFindViewById(R.id.ivAddPhoto));
        // btnEnter is only needed for its click, so it stays a local and not a field.
        View view_btnEnter = hasViews.internalFindViewById(R.id.btnEnter);
        // A view absent from the layout gets no listener and stays null.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetDriverLicenceSelfieFragment_.this.ivBack();
                }

            }
            );
        }
        if (ivAddPhoto!= null) {
            ivAddPhoto.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetDriverLicenceSelfieFragment_.this.ivAddPhoto();
                }

            }
            );
        }
        if (view_btnEnter!= null) {
            view_btnEnter.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetDriverLicenceSelfieFragment_.this.btnEnter();
                }

            }
            );
        }
        // initView runs last, once every view is bound and every listener is set.
        initView();
    }

    /**
     * Arguments are copied into fields in onCreate, so they are back after the fragment is
     * recreated. A missing key leaves the field as it was.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(DRIVER_LICENSE_ARG)) {
                // The unchecked cast holds because the builder only stores a
                // DriverLicenseIdentification under this key.
                driverLicense = ((DriverLicenseIdentification) args_.getParcelable(DRIVER_LICENSE_ARG));
            }
            if (args_.containsKey(IMAGE_FILES_ARG)) {
                // The array was stored with putSerializable, so it is read with getSerializable
                // and cast back to File[].
                imageFiles = ((File[]) args_.getSerializable(IMAGE_FILES_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SetDriverLicenceSelfieFragment_.FragmentBuilder_, SetDriverLicenceSelfieFragment>
    {


        @Override
        public SetDriverLicenceSelfieFragment build() {
            SetDriverLicenceSelfieFragment_ fragment_ = new SetDriverLicenceSelfieFragment_();
            // args is the Bundle the builder methods filled; as the fragment's arguments it is
            // kept by the fragment manager across recreation.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter writes into args and returns the builder for chaining; setting a value twice
         * keeps the last one.
         */
        public SetDriverLicenceSelfieFragment_.FragmentBuilder_ driverLicense(DriverLicenseIdentification driverLicense) {
            args.putParcelable(DRIVER_LICENSE_ARG, driverLicense);
            return this;
        }

        public SetDriverLicenceSelfieFragment_.FragmentBuilder_ imageFiles(File[] imageFiles) {
            args.putSerializable(IMAGE_FILES_ARG, imageFiles);
            return this;
        }

    }

}
