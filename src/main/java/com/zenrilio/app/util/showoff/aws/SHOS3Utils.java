/*
 * Turns local image files into Amazon S3 object keys and uploads them, reporting the resulting URL
 * through SHOS3Callback. Callers first call handleImage or handleMultipleImages. These build a key
 * for each file from a type prefix, the user id and a random number hashed by ShoSha265.hash, then
 * store the key and file in the shared singleton. uploadImage or uploadMultipleImages read that
 * stored state, so the handle step must come first. Single uploads keep two slots, a first one and
 * a second one for the owner signature or licence back. getFileFromBitmap and compressFile prepare
 * files on disk before upload.
 */
package com.zenrilio.app.util.showoff.aws;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.zenrilio.app.application.FLEApplication;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.util.showoff.ShoSha265;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.security.SecureRandom;
import java.util.List;

public class SHOS3Utils {

    /**
     * Created on the first getInstance call and then returned to every caller, so the keys, files
     * and flag below are shared between the code that prepares images and the code that uploads
     * them.
     */
    private static SHOS3Utils instance;

    /**
     * Source of the random suffix that makes repeated keys for the same user and type differ.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Set true by handleImage, and by handleMultipleImages when at least one non-null file was
     * queued. Cleared when a single upload completes or when the multi-upload queue is found
     * empty.
     */
    public boolean isImageReadyForUpload;

    /**
     * These hold object keys within the bucket, not full URLs; the upload methods prefix the
     * bucket host to build the URL they report. The second key and file pair holds the owner
     * signature or the licence back, so it can be kept alongside the first pair.
     */
    private String imageUrl;
    private String secondImageUrl;
    private File secondImageFile;
    private File imageFile;

    /**
     * Parallel lists: index i of imageUrls is the key for index i of imageFiles, and both are
     * consumed from the end. completeImageUrls collects the full URLs of finished uploads.
     */
    private List<File> imageFiles = new ArrayList<>();
    private List<String> imageUrls = new ArrayList<>();
    private List<String> completeImageUrls = new ArrayList<>();


    /**
     * These select the key prefix in handleImage and, for the two SECOND types, which slot
     * uploadImage reads.
     */
    public static final int IMAGE_TYPE_PROFILE = 0;
    public static final int IMAGE_TYPE_ATTACHMENT = 1;
    public static final int IMAGE_TYPE_SIGNATURE_RENTER = 2;
    public static final int IMAGE_TYPE_SIGNATURE_OWNER_SECOND = 3;
    public static final int IMAGE_TYPE_LISTING = 4;
    public static final int IMAGE_TYPE_DRIVE_LICENSE = 5;
    public static final int IMAGE_TYPE_DRIVE_LICENSE_SECOND = 6;
    public static final int IMAGE_TYPE_DRIVE_LICENSE_SELFIE = 7;


    private SHOS3Utils() {

    }

    public static SHOS3Utils getInstance() {
        if (instance == null) {
            instance = new SHOS3Utils();
        }

        return instance;
    }

    /**
     * The unsigned shift clears the sign bit of the random long before one is added, and the
     * decimal string becomes part of the hashed key text.
     */
    private static String randomNumber() {
        return String.valueOf((RANDOM.nextLong() >>> 1) + 1);
    }

    /**
     * onSuccess is called by uploadImage with one URL, onSuccessMultiUpload by
     * uploadMultipleImages with every finished URL, and onError by either when an upload fails.
     * uploadImage also calls onError, without uploading, when no first-slot file is stored.
     */
    public interface SHOS3Callback {

        void onSuccess(String urlString);

        void onSuccessMultiUpload(List<String> urlString);

        void onError();
    }

    /**
     * Builds the key for one file and stores it with the file in the slot for its type. For
     * example, a listing for user 42 hashes "listing_42_<random>" and stores
     * "listing_direct_upload/<hash>.png". profileImageString is read only for the profile type and
     * selectedConversationId only for attachments.
     */
    public void handleImage(int workingImageType, File file, String profileImageString, int selectedConversationId) {
        String sanitized;

        String randomNumber = randomNumber();

        Integer userId;
        // If any call along this chain throws, the id becomes null and appears as the text "null"
        // in the keys below.
        try {
            userId = DataManager.getInstance().getUserInfoData().getUser().getId();
        } catch (Exception e) {
            e.printStackTrace();
            userId = null;
        }

        // A type matched by no case leaves both slots as they were, while the flag below is still
        // set.
        switch (workingImageType) {
            case IMAGE_TYPE_PROFILE:
                sanitized = profileImageString + "_" + randomNumber;

                imageUrl = "user_avatar_direct_upload/" + ShoSha265.hash("user_avatar_" + sanitized) + ".png";
                imageFile = file;
                break;

            case IMAGE_TYPE_ATTACHMENT:
                sanitized = "conversation_" + selectedConversationId + "_" + randomNumber;

                imageUrl = "conversation_direct_upload/" + ShoSha265.hash(sanitized) + ".png";
                imageFile = file;
                break;

            case IMAGE_TYPE_SIGNATURE_RENTER:
                sanitized = "signature_renter_" + userId + "_" + randomNumber;

                imageUrl = "signature_renter_direct_upload/" + ShoSha265.hash(sanitized) + ".png";
                imageFile = file;
                break;

            case IMAGE_TYPE_SIGNATURE_OWNER_SECOND:
                sanitized = "signature_owner_" + userId + "_" + randomNumber;

                secondImageUrl = "signature_owner_direct_upload/" + ShoSha265.hash(sanitized) + ".png";
                secondImageFile = file;
                break;

            case IMAGE_TYPE_LISTING:
                sanitized = "listing_" + userId + "_" + randomNumber;

                imageUrl = "listing_direct_upload/" + ShoSha265.hash(sanitized) + ".png";
                imageFile = file;
                break;

            // Licence keys also put the raw user id in the path and use separate front, back and
            // selfie folders; front and back hash the same text pattern, differing only by random
            // number.
            case IMAGE_TYPE_DRIVE_LICENSE:
                sanitized = "driver_license_" + userId + "_" + randomNumber;

                imageUrl = "driver_license_direct_upload/" + userId + "/front_image/android_" + ShoSha265.hash(sanitized) + ".png";
                imageFile = file;
                break;

            case IMAGE_TYPE_DRIVE_LICENSE_SECOND:
                sanitized = "driver_license_" + userId + "_" + randomNumber;

                secondImageUrl = "driver_license_direct_upload/" + userId + "/back_image/android_" + ShoSha265.hash(sanitized) + ".png";
                secondImageFile = file;
                break;

            case IMAGE_TYPE_DRIVE_LICENSE_SELFIE:
                sanitized = "driver_license_selfie_" + userId + "_" + randomNumber;

                imageUrl = "driver_license_direct_upload/" + userId + "/selfie_image/android_" + ShoSha265.hash(sanitized) + ".png";
                imageFile = file;
                break;
        }

        isImageReadyForUpload = true;
    }

    /**
     * Uploads the stored file for the given type with a PNG content type and reports the full URL
     * on completion. Each call builds its own credentials provider, client and TransferUtility.
     */
    public void uploadImage(final Context context, final SHOS3Callback callback, int workingImageType) {
        String tempImageUrl = imageUrl;
        File tempImageFile = imageFile;

        if (tempImageFile == null) {
            callback.onError();
            return;
        }

        // Only the two SECOND types read the second slot; every other type uploads the first slot.
        if (workingImageType == IMAGE_TYPE_SIGNATURE_OWNER_SECOND) {
            tempImageUrl = secondImageUrl;
            tempImageFile = secondImageFile;
        } else if (workingImageType == IMAGE_TYPE_DRIVE_LICENSE_SECOND) {
            tempImageUrl = secondImageUrl;
            tempImageFile = secondImageFile;
        }

        // The reported URL is the bucket host plus the same key used for the upload, fixed before
        // the listener runs.
        final String completeUrl = "https://example-uploads.s3.example/" + tempImageUrl;

        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("image/png");

        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                context,
                "YOUR_COGNITO_IDENTITY_POOL_ID",
                Regions.EU_WEST_1);

        AmazonS3Client s3Client = new AmazonS3Client(credentialsProvider);
        com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler.getInstance(context);
        TransferUtility transferUtility = new TransferUtility(s3Client, context);

        TransferObserver observer = transferUtility.upload(
                "example-uploads",
                tempImageUrl,
                tempImageFile,
                metadata);

        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                // Only COMPLETED leads to success; other states are ignored here, and failures
                // arrive through onError.
                if (state == TransferState.COMPLETED) {
                    isImageReadyForUpload = false;
                    callback.onSuccess(completeUrl);
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

            }

            @Override
            public void onError(int id, Exception ex) {
                callback.onError();
            }
        });
    }

    // ------------------------------------------------- Multiple Images ----------------------------------
    public void handleMultipleImages(List<File> files) {
        // A null or empty list returns before the reset, so any images queued earlier stay in
        // place.
        if (files == null || files.size() == 0) {
            return;
        }

        // New lists replace the old ones, dropping earlier keys, files and finished URLs before
        // the new batch is queued.
        resetMultipleImages();

        // Unlike handleImage, a failed user lookup leaves the id at 0 here, so the hashed text
        // reads "listing_0_<random>".
        Integer userId = 0;
        try {
            userId = DataManager.getInstance().getUserInfoData().getUser().getId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null entries are skipped, so the queue can be shorter than the input; each file draws
        // its own random number and so gets its own key.
        for (File file : files) {
            if (file != null) {
                String randomNumber = randomNumber();

                String sanitized;

                sanitized = "listing_" + userId + "_" + randomNumber;

                imageUrls.add("listing_direct_upload/" + ShoSha265.hash(sanitized) + ".png");
                imageFiles.add(file);

                isImageReadyForUpload = true;
            }
        }
    }

    private void resetMultipleImages() {
        imageFiles = new ArrayList<>();
        imageUrls = new ArrayList<>();
        completeImageUrls = new ArrayList<>();
    }

    /**
     * Uploads one queued image per call and continues from the completion listener, so uploads run
     * one after another. For files [a, b, c] it sends c, then b, then a, and completeImageUrls
     * ends holding the URLs in the order c, b, a.
     */
    public void uploadMultipleImages(final Context context, final SHOS3Callback callback) {
        // This branch ends the chain: it runs when the last upload's listener recurses, and it
        // reports every URL gathered, or an empty list if nothing was queued.
        if (imageFiles == null || imageFiles.size() == 0) {
            isImageReadyForUpload = false;
            callback.onSuccessMultiUpload(completeImageUrls);
            return;
        }

        // Uploads the last queued image, then recurses for the rest
        final String tempImageUrl = imageUrls.get(imageUrls.size() - 1);
        final File tempImageFile = imageFiles.get(imageFiles.size() - 1);
        final String completeUrl = "https://example-uploads.s3.example/" + tempImageUrl;

        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("image/png");

        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                context,
                "YOUR_COGNITO_IDENTITY_POOL_ID",
                Regions.EU_WEST_1);

        AmazonS3Client s3Client = new AmazonS3Client(credentialsProvider);
        com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler.getInstance(context);
        TransferUtility transferUtility = new TransferUtility(s3Client, context);

        TransferObserver observer = transferUtility.upload(
                "example-uploads",
                tempImageUrl,
                tempImageFile,
                metadata);

        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                // The URL is recorded and the last entries removed before recursing, so the next
                // call sees the shorter queue and takes the next file.
                if (state == TransferState.COMPLETED) {
                    completeImageUrls.add(completeUrl);
                    imageUrls.remove(imageUrls.size() - 1);
                    imageFiles.remove(imageFiles.size() - 1);

                    uploadMultipleImages(context, callback);
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

            }

            @Override
            public void onError(int id, Exception ex) {
                // On failure the chain stops: the failed entry and those before it stay queued,
                // and completeImageUrls keeps the URLs already finished.
                callback.onError();
            }
        });
    }

    /**
     * Writes the bitmap as PNG to a new temporary file in the application's cache directory and
     * returns it. A null bitmap yields an empty file. If the temp file cannot be created, f stays
     * null, the stream constructor throws, the catch absorbs it and null is returned.
     */
    public File getFileFromBitmap(Bitmap bitmap) {
        File f = null;

        try {
            f = File.createTempFile("TempBitmap", ".png", FLEApplication.getInstance().getCacheDir());
        } catch (IOException e) {
            e.printStackTrace();
        }

        //write the bytes in file
        OutputStream os = null;
        try {
            os = new FileOutputStream(f);
            if (bitmap != null) {
                // PNG is lossless, so the quality value 85 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 85, os);
            }
            os.flush();
            os.close();
        } catch (Exception e) {
            e.getStackTrace();
        }

        return f;
    }

    /**
     * Decodes the file at a reduced sample size and writes it back over the same file as JPEG at
     * quality 100, returning the same File, or null if any step throws.
     */
    public File compressFile(File file) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only the dimensions into options and allocates no pixels.
            options.inJustDecodeBounds = true;

            options.inSampleSize = 6;

            FileInputStream inputStream = new FileInputStream(file);
            BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();

            // Doubles the sample size while halving once more would keep both sides at least 100.
            // For outWidth 800 and outHeight 600, scale goes 1, 2, 4 and stops there because
            // 600/4/2 is 75.
            int scale = 1;
            while (options.outWidth / scale / 2 >= 100
                    && options.outHeight / scale / 2 >= 100) {
                scale *= 2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;

            inputStream = new FileInputStream(file);
            Bitmap selectedBitmap = BitmapFactory.decodeStream(inputStream, null, o2);
            inputStream.close();

            file.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(file);
            // If the decode returned null, this line throws and the catch returns null.
            selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            return file;
        } catch (Exception e) {
            return null;
        }
    }
}
