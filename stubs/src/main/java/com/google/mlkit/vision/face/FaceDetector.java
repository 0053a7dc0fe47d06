/*
 * Replacement for ML Kit face detection (com.google.mlkit.vision.face), which is not served here and whose
 * native detector could not run on a JVM anyway: finds the faces in an image; the result comes as a Task
 * (play-services-tasks), like ML Kit's, whose listeners run on the main thread.
 */
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

/**
 * Unlike ML Kit's detector, there is no close().
 */
public interface FaceDetector {
    Task<List<Face>> process(InputImage image);
}
