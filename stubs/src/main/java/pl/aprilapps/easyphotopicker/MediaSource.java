/*
 * Replacement for the EasyImage library (pl.aprilapps.easyphotopicker), which is not served here:
 * where a picked file came from.
 */
package pl.aprilapps.easyphotopicker;

public enum MediaSource {
    GALLERY,
    CAMERA_IMAGE,
    CHOOSER
}
