/*
 * Replacement for ML Kit face detection (com.google.mlkit.vision.face), which is not served here and whose
 * native detector could not run on a JVM anyway: one detected face.
 */
package com.google.mlkit.vision.face;

import android.graphics.Rect;

/**
 * Unlike ML Kit's Face, this gives only the bounding box.
 */
public class Face {

    private final Rect boundingBox;

    Face(Rect boundingBox) {
        this.boundingBox = boundingBox;
    }

    /** Where the face is, in the pixels of the upright image. */
    public Rect getBoundingBox() {
        return boundingBox;
    }
}
