/*
 * Replacement for ML Kit face detection (com.google.mlkit.vision.face), which is not served here and whose
 * native detector could not run on a JVM anyway: gives a detector for the options.
 */
package com.google.mlkit.vision.face;

public final class FaceDetection {

    private FaceDetection() {
    }

    /**
     * Unlike ML Kit, there is no overload without options.
     */
    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new SkinToneFaceDetector(options);
    }
}
