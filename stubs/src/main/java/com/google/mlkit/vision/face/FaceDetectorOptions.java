/*
 * Replacement for ML Kit face detection (com.google.mlkit.vision.face), which is not served here and whose
 * native detector could not run on a JVM anyway: detector settings. The accurate mode scans the image on
 * a finer grid; contours are never found (the app asks for none).
 */
package com.google.mlkit.vision.face;

/**
 * Lacks ML Kit's landmark, classification, minimum face size and tracking settings.
 */
public class FaceDetectorOptions {

    public static final int PERFORMANCE_MODE_ACCURATE = 2;
    public static final int CONTOUR_MODE_NONE = 1;

    private final int performanceMode;
    private final int contourMode;

    private FaceDetectorOptions(int performanceMode, int contourMode) {
        this.performanceMode = performanceMode;
        this.contourMode = contourMode;
    }

    int getPerformanceMode() {
        return performanceMode;
    }

    public static class Builder {
        private int performanceMode = 1;
        private int contourMode = CONTOUR_MODE_NONE;

        public Builder setPerformanceMode(int performanceMode) {
            this.performanceMode = performanceMode;
            return this;
        }

        public Builder setContourMode(int contourMode) {
            this.contourMode = contourMode;
            return this;
        }

        public FaceDetectorOptions build() {
            return new FaceDetectorOptions(performanceMode, contourMode);
        }
    }
}
