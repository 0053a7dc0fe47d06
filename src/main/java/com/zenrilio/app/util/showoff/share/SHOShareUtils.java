/*
 * Launches the system share sheet in one of two ways. One sends a text message tailored to each
 * receiving app; the other writes a bitmap to a cache file and exposes it through a content URI.
 */
package com.zenrilio.app.util.showoff.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Parcelable;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class SHOShareUtils {

    public static void shareContent(Context context, String title, String content, String link) {
        List<Intent> targetShareIntents = new ArrayList<Intent>();
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        // Lists every activity that accepts plain-text sends; when there are none, the method
        // returns without showing anything.
        List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(shareIntent, 0);
        if (!resInfos.isEmpty()) {
            for (ResolveInfo resInfo : resInfos) {
                String packageName = resInfo.activityInfo.packageName;
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // Packages whose name contains "android.gm" get the title as subject and the
                // content plus link as body. Every other app gets only the title followed by the
                // link, so a null link adds just a trailing space.
                boolean isGmail = packageName.contains("android.gm");
                if (!isGmail) {
                    intent.putExtra(Intent.EXTRA_TEXT, title + " " + (link != null ? link : ""));

                } else {
                    intent.putExtra(Intent.EXTRA_SUBJECT, title);
                    intent.putExtra(Intent.EXTRA_TEXT, content + "\n\n" + (link != null ? link : ""));
                }
                intent.setPackage(packageName);
                targetShareIntents.add(intent);
            }
            if (!targetShareIntents.isEmpty()) {
                // The first tailored intent becomes the chooser's main target and the rest are
                // added as initial intents. This way each app appears with its own extras instead
                // of one shared intent.
                Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Share...");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                context.startActivity(chooserIntent);
            }
        }
    }

    public static void shareImage(Context context, Bitmap bitmap) {
        // Every call writes the same file, so each share overwrites the previous image.
        // The cache folder is one the app's FileProvider serves, so other apps can read the file.
        File imagePath = new File(context.getCacheDir(), "imagesToShare/");
        imagePath.mkdirs();
        File file = new File(imagePath, "imageToShare.png");

        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");
            OutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            // The authority must match a FileProvider declared in the manifest as the package name
            // plus ".fileprovider". Otherwise getUriForFile throws, and the catch below only
            // prints the stack trace.
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(share, "Share with..."));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
