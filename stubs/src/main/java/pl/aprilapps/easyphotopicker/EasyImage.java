/*
 * Replacement for the EasyImage library (pl.aprilapps.easyphotopicker), which is not served here.
 * openChooser starts a system chooser offering the gallery (ACTION_GET_CONTENT, image/*) and the camera
 * (ACTION_IMAGE_CAPTURE writing to a new file shared through the app's FileProvider) for a result.
 * handleActivityResult then copies each picked image into the app's cache folder (a camera shot is
 * already there) and hands the files to the callback; a cancelled pick reaches onCanceled and a failed
 * one onImagePickerError. Results for other request codes are left alone.
 */
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class EasyImage {

    /** Request code of the chooser; fits the 16 bits a Fragment allows. */
    static final int REQUEST_CHOOSER = 0x3471;

    private final String chooserTitle;
    private final String folderName;
    private final boolean allowMultiple;
    private final boolean copyImagesToPublicGalleryFolder;
    private final ChooserType chooserType;
    /** The file the camera was asked to write, for the pick in progress. */
    private File cameraFile;
    private Uri cameraUri;

    private EasyImage(Builder builder) {
        this.chooserTitle = builder.chooserTitle;
        this.folderName = builder.folderName;
        this.allowMultiple = builder.allowMultiple;
        this.copyImagesToPublicGalleryFolder = builder.copyImagesToPublicGalleryFolder;
        this.chooserType = builder.chooserType;
    }

    public void openChooser(Fragment fragment) {
        Context ctx = fragment.requireContext();
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
        gallery.setType("image/*");
        gallery.addCategory(Intent.CATEGORY_OPENABLE);
        gallery.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);

        List<Intent> extra = new ArrayList<>();
        if (chooserType == ChooserType.CAMERA_AND_GALLERY) {
            try {
                cameraFile = newFile(ctx, "jpg");
                cameraUri = FileProvider.getUriForFile(ctx, fileProviderAuthority(ctx), cameraFile);
                Intent camera = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                camera.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, cameraUri);
                camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                extra.add(camera);
            } catch (IOException | RuntimeException e) {
                // No place for a camera shot: the gallery alone is offered.
                cameraFile = null;
                cameraUri = null;
            }
        }
        Intent chooser = Intent.createChooser(gallery, chooserTitle);
        if (!extra.isEmpty()) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extra.toArray(new Parcelable[0]));
        }
        fragment.startActivityForResult(chooser, REQUEST_CHOOSER);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
                                     DefaultCallback callbacks) {
        if (requestCode != REQUEST_CHOOSER) {
            return;
        }
        List<Uri> picked = pickedUris(data);
        boolean fromCamera = picked.isEmpty() || (cameraUri != null && picked.size() == 1 && cameraUri.equals(picked.get(0)));
        MediaSource source = fromCamera ? MediaSource.CAMERA_IMAGE : MediaSource.GALLERY;
        if (resultCode != Activity.RESULT_OK) {
            deleteEmptyCameraFile();
            callbacks.onCanceled(data == null ? MediaSource.CHOOSER : source);
            return;
        }
        try {
            MediaFile[] files;
            if (fromCamera) {
                if (cameraFile == null || !cameraFile.exists() || cameraFile.length() == 0) {
                    deleteEmptyCameraFile();
                    throw new IOException("The camera returned no image");
                }
                if (copyImagesToPublicGalleryFolder) {
                    copyToPublicFolder(activity, cameraFile);
                }
                files = new MediaFile[]{new MediaFile(cameraUri, cameraFile)};
                cameraFile = null;
                cameraUri = null;
            } else {
                deleteEmptyCameraFile();
                files = new MediaFile[picked.size()];
                for (int i = 0; i < picked.size(); i++) {
                    files[i] = new MediaFile(picked.get(i), copyToCache(activity, picked.get(i)));
                }
            }
            callbacks.onMediaFilesPicked(files, source);
        } catch (IOException | RuntimeException e) {
            callbacks.onImagePickerError(e, source);
        }
    }

    private static List<Uri> pickedUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) uris.add(clip.getItemAt(i).getUri());
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    private File copyToCache(Context ctx, Uri uri) throws IOException {
        ContentResolver resolver = ctx.getContentResolver();
        String extension = null;
        String type = resolver.getType(uri);
        if (type != null) {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        }
        File target = newFile(ctx, extension == null ? "jpg" : extension);
        try (InputStream in = "file".equals(uri.getScheme())
                ? new FileInputStream(new File(uri.getPath())) : resolver.openInputStream(uri)) {
            if (in == null) {
                throw new IOException("Can't read " + uri);
            }
            copy(in, target);
        }
        return target;
    }

    private void copyToPublicFolder(Context ctx, File file) throws IOException {
        File pictures = ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (pictures == null) {
            return;
        }
        File dir = new File(pictures, folderName);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Can't create " + dir);
        }
        try (InputStream in = new FileInputStream(file)) {
            copy(in, new File(dir, file.getName()));
        }
    }

    private File newFile(Context ctx, String extension) throws IOException {
        File dir = new File(ctx.getCacheDir(), folderName);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Can't create " + dir);
        }
        return File.createTempFile("IMG_" + System.currentTimeMillis() + "_", "." + extension, dir);
    }

    private void deleteEmptyCameraFile() {
        if (cameraFile != null && cameraFile.exists() && cameraFile.length() == 0) {
            cameraFile.delete();
        }
    }

    private static void copy(InputStream in, File target) throws IOException {
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** The authority of the app's FileProvider (declared in its manifest). */
    private static String fileProviderAuthority(Context ctx) {
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_PROVIDERS);
            if (info.providers != null) {
                for (ProviderInfo provider : info.providers) {
                    if (FileProvider.class.getName().equals(provider.name)) {
                        return provider.authority.split(";")[0];
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // falls through to the conventional name
        }
        return ctx.getPackageName() + ".fileprovider";
    }

    public static class Builder {
        private final Context context;
        private String chooserTitle = "";
        private String folderName = "EasyImage";
        private boolean allowMultiple;
        private boolean copyImagesToPublicGalleryFolder;
        private ChooserType chooserType = ChooserType.CAMERA_AND_GALLERY;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setChooserTitle(String chooserTitle) {
            this.chooserTitle = chooserTitle;
            return this;
        }

        /** The sub-folder the images are kept in. */
        public Builder setFolderName(String folderName) {
            this.folderName = folderName;
            return this;
        }

        public Builder setChooserType(ChooserType chooserType) {
            this.chooserType = chooserType;
            return this;
        }

        public Builder allowMultiple(boolean allowMultiple) {
            this.allowMultiple = allowMultiple;
            return this;
        }

        /** Whether camera shots are also copied to the app's public Pictures/<folder>. */
        public Builder setCopyImagesToPublicGalleryFolder(boolean copy) {
            this.copyImagesToPublicGalleryFolder = copy;
            return this;
        }

        public EasyImage build() {
            return new EasyImage(this);
        }
    }
}
