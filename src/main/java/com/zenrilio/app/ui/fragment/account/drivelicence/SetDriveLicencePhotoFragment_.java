/*
 * Connects SetDriveLicencePhotoFragment to its layout and arguments. The builder stores the
 * licence and the image array in the arguments bundle, and onCreate reads them back into the
 * parent's fields. onCreateView inflates fragment_set_drive_licence_photo unless the parent
 * supplies a view. onViewCreated triggers onViewChanged, which looks up the views, attaches click
 * handlers that call the parent's methods and then calls initView. onDestroyView clears the view
 * references.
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

public final class SetDriveLicencePhotoFragment_
    extends SetDriveLicencePhotoFragment
    implements HasViews, OnViewChangedListener
{

    public final static String DRIVER_LICENSE_ARG = "driverLicense";
    public final static String IMAGE_FILES_ARG = "imageFiles";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is swapped in while init_ runs, so this fragment registers
        // on it. The previous notifier is put back after super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups made then find
        // nothing.
        return ((contentView_ == null)?null:((T)(contentView_.findViewById(id))));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_set_drive_licence_photo, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        ivBack = null;
        ivAddPhotoLicense1 = null;
        ivAddPhotoLicense2 = null;
    }

    /**
     * Arguments are injected during onCreate, so the fields are set before any view callback
     * reaches initView.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SetDriveLicencePhotoFragment_.FragmentBuilder_ builder() {
        return new SetDriveLicencePhotoFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each handler is attached only if its view exists in the layout. initView runs last,
        // after the image views are assigned, so it can draw into them.
        ivBack = ((ImageView)hasViews.internalFindViewById(R.id.ivBack));
        ivAddPhotoLicense1 = ((ImageView)hasViews.internalFindViewById(R.id.ivAddPhotoLicense1));
        ivAddPhotoLicense2 = ((ImageView)hasViews.internalFindViewById(R.id.ivAddPhotoLicense2));
        View view_btnEnter = hasViews.internalFindViewById(R.id.btnEnter);
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetDriveLicencePhotoFragment_.this.ivBack();
                }

            }
            );
        }
        if (ivAddPhotoLicense1 !=  null) {
            ivAddPhotoLicense1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetDriveLicencePhotoFragment_.this.ivAddPhotoLicense1();
                }

            }
            );
        }
        if (ivAddPhotoLicense2!= null) {
            ivAddPhotoLicense2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetDriveLicencePhotoFragment_.this.ivAddPhotoLicense2();
                }

            }
            );
        }
        if (view_btnEnter!= null) {
            view_btnEnter.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetDriveLicencePhotoFragment_.this.btnEnter();
                }

            }
            );
        }
        initView();
    }

    /**
     * Leaves a field untouched when its key is absent or when there are no arguments at all.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(DRIVER_LICENSE_ARG)) {
                driverLicense = ((DriverLicenseIdentification) args_.getParcelable(DRIVER_LICENSE_ARG));
            }
            if (args_.containsKey(IMAGE_FILES_ARG)) {
                imageFiles = ((File[]) args_.getSerializable(IMAGE_FILES_ARG));
            }
        }
    }

    /**
     * Builder for {@code SetDriveLicencePhotoFragment} instances.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<SetDriveLicencePhotoFragment_.FragmentBuilder_, SetDriveLicencePhotoFragment>
    {


 
        @Override
        public SetDriveLicencePhotoFragment build() {
            // The args bundle filled by driverLicense and imageFiles becomes the new fragment's
            // arguments.
            SetDriveLicencePhotoFragment_ fragment_ = new SetDriveLicencePhotoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public SetDriveLicencePhotoFragment_.FragmentBuilder_ driverLicense(DriverLicenseIdentification driverLicense) {
            args.putParcelable(DRIVER_LICENSE_ARG, driverLicense);
            return this;
        }

        public SetDriveLicencePhotoFragment_.FragmentBuilder_ imageFiles(File[] imageFiles) {
            // The File array is stored as a Serializable value and read back with a cast in
            // injectFragmentArguments_.
            args.putSerializable(IMAGE_FILES_ARG, imageFiles);
            return this;
        }

    }

}
