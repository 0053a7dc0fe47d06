package stub.device;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.Image;

import androidx.annotation.NonNull;

import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.odml.image.MlImage;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognizer;

import java.nio.ByteBuffer;
import java.util.Collections;

/**
 * Stand-in for ML Kit text recognition on the host device, handed out by {@link ShadowTextRecognition}: a
 * recognizer without a text model. process() completes at once and finds no text in the image. Members the
 * app doesn't call throw.
 */
public class HostTextRecognizer implements TextRecognizer {

    @NonNull
    @Override
    public Task<Text> process(@NonNull InputImage image) {
        // Always an empty result at once, unlike ML Kit, which reads the image's text
        // asynchronously.
        return Tasks.forResult(new Text("", Collections.emptyList()));
    }

    @Override
    public void close() {
    }

    @NonNull
    @Override
    public Task<Text> process(@NonNull MlImage image) {
        throw unused();
    }

    @Override
    public int getDetectorType() {
        return TYPE_TEXT_RECOGNITION;
    }

    @NonNull
    @Override
    public Task<Text> process(@NonNull Bitmap bitmap, int rotationDegrees) {
        throw unused();
    }

    @NonNull
    @Override
    public Task<Text> process(@NonNull Image image, int rotationDegrees) {
        throw unused();
    }

    @NonNull
    @Override
    public Task<Text> process(@NonNull Image image, int rotationDegrees, @NonNull Matrix matrix) {
        throw unused();
    }

    @NonNull
    @Override
    public Task<Text> process(@NonNull ByteBuffer buffer, int width, int height, int rotationDegrees, int format) {
        throw unused();
    }

    @NonNull
    @Override
    public Feature[] getOptionalFeatures() {
        throw unused();
    }

    private static UnsupportedOperationException unused() {
        return new UnsupportedOperationException("not used by the app");
    }
}
