package stub.device;

import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for ML Kit text recognition on the host device (a Robolectric shadow, registered in
 * src/test/resources/robolectric.properties): the served recognizer runs a native model that a JVM can't load,
 * so its task never completes; TextRecognition hands out a {@link HostTextRecognizer} instead.
 */
@Implements(TextRecognition.class)
public class ShadowTextRecognition {

    @Implementation
    protected static TextRecognizer getClient(TextRecognizerOptionsInterface options) {
        // Options are ignored, unlike ML Kit.
        return new HostTextRecognizer();
    }
}
