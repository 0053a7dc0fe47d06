package stub.device;

import com.google.android.gms.common.api.GoogleApiClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services on the host device (a Robolectric shadow, registered in
 * src/test/resources/robolectric.properties): GoogleApiClient.Builder builds a {@link HostGoogleApiClient},
 * a client of the device's Play services that connects at once, instead of binding to the Play services app,
 * which a JVM doesn't have.
 */
@Implements(GoogleApiClient.Builder.class)
public class ShadowGoogleApiClientBuilder {

    @RealObject
    private GoogleApiClient.Builder realBuilder;

    private final List<GoogleApiClient.ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
    private final List<GoogleApiClient.OnConnectionFailedListener> failedListeners = new ArrayList<>();

    @Implementation
    protected GoogleApiClient.Builder addConnectionCallbacks(GoogleApiClient.ConnectionCallbacks callbacks) {
        connectionCallbacks.add(callbacks);
        return realBuilder;
    }

    @Implementation
    protected GoogleApiClient.Builder addOnConnectionFailedListener(GoogleApiClient.OnConnectionFailedListener listener) {
        failedListeners.add(listener);
        return realBuilder;
    }

    @Implementation
    protected GoogleApiClient build() {
        // APIs and scopes added to the builder are ignored here, unlike the real build().
        return new HostGoogleApiClient(connectionCallbacks, failedListeners);
    }
}
