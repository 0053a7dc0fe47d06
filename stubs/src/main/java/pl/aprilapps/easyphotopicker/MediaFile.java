/*
 * Replacement for the EasyImage library (pl.aprilapps.easyphotopicker), which is not served here:
 * a picked image, copied to a file the app can read.
 */
package pl.aprilapps.easyphotopicker;

import android.net.Uri;

import java.io.File;

public class MediaFile {

    /** Where the image was picked from (a content or file uri). */
    private final Uri uri;
    private final File file;

    public MediaFile(Uri uri, File file) {
        this.uri = uri;
        this.file = file;
    }

    /** The app's own copy of the image. */
    public File getFile() {
        return file;
    }
}
