/*
 * Replacement for the EasyImage library (pl.aprilapps.easyphotopicker), which is not served here:
 * which sources the chooser offers. The app uses camera-and-gallery only.
 */
package pl.aprilapps.easyphotopicker;

public enum ChooserType {
    CAMERA_AND_GALLERY
}
