/*
 * Replacement for ML Kit face detection (com.google.mlkit.vision.face), which is not served here and whose
 * native detector could not run on a JVM anyway. This detector samples the bitmap on a grid, marks the
 * skin-toned samples (YCbCr: 77 <= Cb <= 127, 133 <= Cr <= 173, some brightness), and counts as a face each
 * connected skin region that is at least a tenth of the image wide (ML Kit's default minimum face size),
 * about as tall as wide to twice as tall (upright, after the image's rotation) and mostly filled, as a
 * face's oval is. It is a simple stand-in, not a trained model.
 */
package com.google.mlkit.vision.face;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

class SkinToneFaceDetector implements FaceDetector {

    private static final float MIN_FACE_SIZE = 0.1f;
    private static final float MIN_FILL = 0.45f;
    private static final float MIN_ASPECT = 0.75f;
    private static final float MAX_ASPECT = 2.2f;

    private final FaceDetectorOptions options;

    SkinToneFaceDetector(FaceDetectorOptions options) {
        this.options = options;
    }

    @Override
    public Task<List<Face>> process(InputImage image) {
        try {
            Bitmap bitmap = image == null ? null : image.getBitmapInternal();
            if (bitmap == null) {
                // ML Kit also takes byte-array, buffer and media images; here any of them fails
                // the task.
                throw new IllegalArgumentException("Only bitmap images can be processed");
            }
            // The task is already complete on return, while ML Kit's finishes later on another
            // thread.
            return Tasks.forResult(detect(bitmap, image.getRotationDegrees()));
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    private List<Face> detect(Bitmap bitmap, int rotationDegrees) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int grid = options.getPerformanceMode() == FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE ? 160 : 80;
        int step = Math.max(1, Math.max(width, height) / grid);
        int cols = (width + step - 1) / step;
        int rows = (height + step - 1) / step;
        boolean[] skin = new boolean[cols * rows];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                skin[r * cols + c] = isSkin(bitmap.getPixel(Math.min(width - 1, c * step), Math.min(height - 1, r * step)));
            }
        }

        boolean sideways = rotationDegrees == 90 || rotationDegrees == 270;
        int uprightWidthCells = sideways ? rows : cols;
        List<Face> faces = new ArrayList<>();
        boolean[] seen = new boolean[skin.length];
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        for (int start = 0; start < skin.length; start++) {
            if (!skin[start] || seen[start]) continue;
            int minC = Integer.MAX_VALUE, minR = Integer.MAX_VALUE, maxC = -1, maxR = -1, area = 0;
            seen[start] = true;
            queue.add(start);
            while (!queue.isEmpty()) {
                int cell = queue.poll();
                int r = cell / cols;
                int c = cell % cols;
                area++;
                minC = Math.min(minC, c);
                maxC = Math.max(maxC, c);
                minR = Math.min(minR, r);
                maxR = Math.max(maxR, r);
                if (c > 0) visit(cell - 1, skin, seen, queue);
                if (c < cols - 1) visit(cell + 1, skin, seen, queue);
                if (r > 0) visit(cell - cols, skin, seen, queue);
                if (r < rows - 1) visit(cell + cols, skin, seen, queue);
            }
            int boxCols = maxC - minC + 1;
            int boxRows = maxR - minR + 1;
            int uprightW = sideways ? boxRows : boxCols;
            int uprightH = sideways ? boxCols : boxRows;
            float aspect = uprightH / (float) uprightW;
            float fill = area / (float) (boxCols * boxRows);
            if (uprightW >= MIN_FACE_SIZE * uprightWidthCells && aspect >= MIN_ASPECT && aspect <= MAX_ASPECT
                    && fill >= MIN_FILL) {
                Rect box = new Rect(minC * step, minR * step, Math.min(width, (maxC + 1) * step),
                        Math.min(height, (maxR + 1) * step));
                faces.add(new Face(upright(box, width, height, rotationDegrees)));
            }
        }
        return faces;
    }

    private static void visit(int cell, boolean[] skin, boolean[] seen, ArrayDeque<Integer> queue) {
        if (skin[cell] && !seen[cell]) {
            seen[cell] = true;
            queue.add(cell);
        }
    }

    private static boolean isSkin(int argb) {
        int red = Color.red(argb);
        int green = Color.green(argb);
        int blue = Color.blue(argb);
        double y = 0.299 * red + 0.587 * green + 0.114 * blue;
        double cb = 128 - 0.168736 * red - 0.331264 * green + 0.5 * blue;
        double cr = 128 + 0.5 * red - 0.418688 * green - 0.081312 * blue;
        return y > 40 && cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173;
    }

    /** The box in the image turned by rotationDegrees clockwise (how ML Kit reports boxes). */
    private static Rect upright(Rect box, int width, int height, int rotationDegrees) {
        switch (rotationDegrees) {
            case 90:
                return new Rect(height - box.bottom, box.left, height - box.top, box.right);
            case 180:
                return new Rect(width - box.right, height - box.bottom, width - box.left, height - box.top);
            case 270:
                return new Rect(box.top, width - box.right, box.bottom, width - box.left);
            default:
                return box;
        }
    }
}
