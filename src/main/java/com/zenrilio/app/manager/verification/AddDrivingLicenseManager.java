/*
 * Runs a four-screen driving-licence flow: licence type, then details, then licence photos, then a
 * selfie. Each screen's listener opens the next one and passes the `DriverLicenseIdentification`
 * object along. Every screen is added to the container that holds the overlapped fragment, under
 * one back-stack tag, so the selfie step can remove them all together before calling `Callback`.
 * The `imageFiles` array is handed by reference to the photo and selfie screens, and their image
 * callbacks fill its three slots.
 */
package com.zenrilio.app.manager.verification;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenrilio.app.model.driverlicense.DriverLicenseIdentification;
import com.zenrilio.app.ui.fragment.account.drivelicence.SetDriveLicenceInfoFragment;
import com.zenrilio.app.ui.fragment.account.drivelicence.SetDriveLicencePhotoFragment;
import com.zenrilio.app.ui.fragment.account.drivelicence.SetDriveLicenceTypeFragment;
import com.zenrilio.app.ui.fragment.account.drivelicence.SetDriverLicenceSelfieFragment;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import java.io.File;

public class AddDrivingLicenseManager {

    private FragmentActivity context;
    private Fragment fragment;
    private Callback callback;

    /**
     * Slots 0 and 1 hold the licence images and slot 2 holds the selfie; a slot stays null until
     * its image is chosen.
     */
    private File[] imageFiles = new File[3];

    /**
     * The flow starts inside the constructor, so `fragmentToBeOverlapped` must already have a view
     * attached to a parent `ViewGroup` at this point.
     */
    public AddDrivingLicenseManager(FragmentActivity context, Fragment fragmentToBeOverlapped, Callback callback) {
        this.context = context;
        this.fragment = fragmentToBeOverlapped;
        this.callback = callback;

        openDrivingLicenseType();
    }

    private void openDrivingLicenseType() {
        Fragment drivingLicenseTypeFragment = SetDriveLicenceTypeFragment.newInstance(driverLicenseIdentification -> openDrivingLicenseInfo(driverLicenseIdentification));

        // The container id is the parent of the overlapped fragment's view, so each new screen is
        // layered over that fragment in the same container.
        SHOFragmentUtils.addFragmentWithHorizontalAnimationCustomBackstackTag(context,
                ((ViewGroup) fragment.getView().getParent()).getId(), drivingLicenseTypeFragment,
                "new_driver_license_flow");
    }


    private void openDrivingLicenseInfo(DriverLicenseIdentification driverLicenseIdentification) {
        Fragment drivingLicenseInfoFragment = SetDriveLicenceInfoFragment.newInstance(driverLicenseIdentification,
                driverLicenseIdentification1 -> openDrivingLicensePhoto(driverLicenseIdentification1));

        // The same tag is used on every step so that one pop by tag can find the whole flow.
        SHOFragmentUtils.addFragmentWithHorizontalAnimationCustomBackstackTag(context, ((ViewGroup) fragment.getView().getParent()).getId(), drivingLicenseInfoFragment,
                "new_driver_license_flow");
    }

    private void openDrivingLicensePhoto(DriverLicenseIdentification driverLicenseIdentification) {
        // The shared array goes in, so images selected here are still available to the selfie step
        // after this screen is left.
        Fragment drivingLicensePhoto = SetDriveLicencePhotoFragment.newInstance(driverLicenseIdentification, imageFiles, new SetDriveLicencePhotoFragment.Listener() {
            @Override
            public void onNextStep(DriverLicenseIdentification drivingLicenseIdentification) {
                openDriverSelfiePhoto(drivingLicenseIdentification);
            }

            @Override
            public void onImageSelected(int imageType, File file) {
                // Image type 12415 goes to slot 0, any other licence image to slot 1
                int index = imageType == 12415 ? 0 : 1;
                imageFiles[index] = file;
            }
        });

        SHOFragmentUtils.addFragmentWithHorizontalAnimationCustomBackstackTag(context, ((ViewGroup) fragment.getView().getParent()).getId(), drivingLicensePhoto,
                "new_driver_license_flow");
    }

    private void openDriverSelfiePhoto(DriverLicenseIdentification driverLicenseIdentification) {
        // The same array, now holding any licence images, is passed on so this screen can read
        // them and fill the selfie slot.
        Fragment selfieDriver = SetDriverLicenceSelfieFragment.newInstance(driverLicenseIdentification, imageFiles, new SetDriverLicenceSelfieFragment.Listener() {
            @Override
            public void onNextStep(DriverLicenseIdentification driverLicenseIdentification) {
                // The flow's screens are removed before the caller is told, so the caller reacts
                // with the overlapped fragment back on top.
                popDrivingLicenseFragments();
                callback.onDrivingLicenseVerified();
            }

            @Override
            public void onImageSelected(int imageType, File file) {
                // A new selection replaces any earlier selfie in this slot.
                imageFiles[2] = file;
            }
        });

        SHOFragmentUtils.addFragmentWithHorizontalAnimationCustomBackstackTag(context, ((ViewGroup) fragment.getView().getParent()).getId(), selfieDriver,
                "new_driver_license_flow");
    }

    private void popDrivingLicenseFragments() {
        SHOFragmentUtils.popBackStackByTag(context, "new_driver_license_flow");
    }

    public interface Callback {
        void onDrivingLicenseVerified();
    }
}
