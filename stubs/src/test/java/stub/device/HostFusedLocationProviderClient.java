/*
 * Keeps one LocationManager listener per LocationCallback, so a new request with the same callback
 * replaces its listener and removing the callback stops its updates. Every returned Task is
 * already complete, while the real client's tasks usually finish later.
 */
package stub.device;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Stand-in for Google Play services on the host device: the fused location provider. It answers from the
 * device's LocationManager, whose location a run sets (under Robolectric:
 * {@code shadowOf(locationManager).simulateLocation(location)}): the last location is the newest last known
 * fix of the GPS and network providers (null when there is none, as on a device), and location updates are
 * the GPS provider's. Members the app doesn't call throw.
 */
public class HostFusedLocationProviderClient implements FusedLocationProviderClient {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    private final LocationManager locationManager;

    HostFusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    @NonNull
    @Override
    public Task<Location> getLastLocation() {
        Location newest = null;
        for (String provider : PROVIDERS) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) newest = location;
        }
        return Tasks.forResult(newest);
    }

    @NonNull
    @Override
    public Task<Void> requestLocationUpdates(@NonNull LocationRequest request, @NonNull LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        listeners.put(callback, listener);
        // Only the GPS provider is asked, at the request's interval and minimum distance. The
        // request's priority is ignored, while the fused provider chooses its sources by priority.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getIntervalMillis(),
                request.getMinUpdateDistanceMeters(), listener, looper != null ? looper : Looper.getMainLooper());
        return Tasks.forResult(null);
    }

    @NonNull
    @Override
    public Task<Void> removeLocationUpdates(@NonNull LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) locationManager.removeUpdates(listener);
        return Tasks.forResult(null);
    }

    @NonNull
    @Override
    public Task<Void> flushLocations() {
        throw unused();
    }

    @NonNull
    @Override
    public Task<Location> getCurrentLocation(int priority, CancellationToken token) {
        throw unused();
    }

    @NonNull
    @Override
    public Task<Location> getCurrentLocation(@NonNull CurrentLocationRequest request, CancellationToken token) {
        throw unused();
    }

    @NonNull
    @Override
    public Task<Location> getLastLocation(@NonNull LastLocationRequest request) {
        throw unused();
    }

    @NonNull
    @Override
    public Task<LocationAvailability> getLocationAvailability() {
        throw unused();
    }

    @NonNull
    @Override
    public Task<Void> removeLocationUpdates(@NonNull PendingIntent intent) {
        throw unused();
    }

    @NonNull
    @Override
    public Task<Void> removeLocationUpdates(@NonNull com.google.android.gms.location.LocationListener listener) {
        throw unused();
    }

    @NonNull
    @Override
    public Task<Void> requestLocationUpdates(@NonNull LocationRequest request, @NonNull PendingIntent intent) {
        throw unused();
    }

    @NonNull
    @Override
    public Task<Void> requestLocationUpdates(@NonNull LocationRequest request, @NonNull com.google.android.gms.location.LocationListener listener, Looper looper) {
        throw unused();
    }

    @NonNull
    @Override
    public Task<Void> requestLocationUpdates(@NonNull LocationRequest request, @NonNull Executor executor, @NonNull LocationCallback callback) {
        throw unused();
    }

    @NonNull
    @Override
    public Task<Void> requestLocationUpdates(@NonNull LocationRequest request, @NonNull Executor executor, @NonNull com.google.android.gms.location.LocationListener listener) {
        throw unused();
    }

    @NonNull
    @Override
    public Task<Void> setMockLocation(@NonNull Location location) {
        throw unused();
    }

    @NonNull
    @Override
    public Task<Void> setMockMode(boolean mockMode) {
        throw unused();
    }

    @NonNull
    @Override
    public ApiKey<Api.ApiOptions.NoOptions> getApiKey() {
        throw unused();
    }

    private static UnsupportedOperationException unused() {
        return new UnsupportedOperationException("not used by the app");
    }
}
