package com.zenrilio.app.util.showoff.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zenrilio.app.application.FLEApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image loading into views (through the
 * Picasso singleton set up by FLEApplication) and small bitmap helpers.
 */
public final class SHOImageUtils {

    private static final String LOG_TAG = SHOImageUtils.class.getSimpleName();

    private SHOImageUtils() {
    }

    /**
     * Loads the image at url into imageView; placeholderUrl (callers pass null) is loaded instead
     * when url is missing. Nothing happens when both are missing.
     */
    public static void getImage(Context context, String placeholderUrl, String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // An empty url counts as missing, just like null, so the placeholder is loaded instead.
        String source = (url == null || url.isEmpty()) ? placeholderUrl : url;
        // The placeholder is checked the same way, so an empty string is never handed to Picasso.
        if (source == null || source.isEmpty()) {
            return;
        }
        Picasso.get().load(source).into(imageView);
    }

    /**
     * Shows a local photo (camera or gallery file), cropped to the view.
     */
    public static void handleImage(Context context, File file, ImageView imageView) {
        if (file == null || imageView == null) {
            return;
        }
        // fit() waits until the view has been measured and then scales to its size; centerCrop
        // fills the whole view and cuts off what overflows.
        Picasso.get().load(file).fit().centerCrop().into(imageView);
    }

    public static void handleImage(Context context, Uri uri, ImageView imageView) {
        if (uri == null || imageView == null) {
            return;
        }
        Picasso.get().load(uri).fit().centerCrop().into(imageView);
    }

    /**
     * A new bitmap turned clockwise by degrees.
     */
    public static Bitmap rotateImage(Bitmap source, float degrees) {
        if (source == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The result bitmap is sized to hold the turned image, so 90 or 270 degrees swap its sides
        // (400x300 becomes 300x400). With filter true, scaled or turned pixels are smoothed.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Writes the bitmap as a PNG into the app's cache directory; null when there is no bitmap or
     * the file cannot be written.
     */
    public static File bitmapToFile(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The millisecond timestamp keeps each call from overwriting an earlier file in the cache.
        File file = new File(FLEApplication.getInstance().getCacheDir(), "image_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            return file;
        } catch (IOException e) {
            Log.e(LOG_TAG, "Could not write the bitmap", e);
            return null;
        }
    }
}
