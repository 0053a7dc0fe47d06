/*
 * connect() posts one main-looper task that sets connected and calls onConnected(null) on a copy
 * of the callback list; a disconnect before that task runs makes it do nothing.
 */
package stub.device;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Google Play services on the host device: the GoogleApiClient that
 * {@link ShadowGoogleApiClientBuilder} builds. connect() succeeds, as on a device with Play services
 * installed, and tells the connection callbacks on the main thread; disconnect() ends the connection.
 * Members the app doesn't call throw.
 */
public class HostGoogleApiClient extends GoogleApiClient {

    private final List<ConnectionCallbacks> connectionCallbacks;
    /**
     * Only the register and is-registered calls use these. None is ever told of a failure, since
     * connect here always succeeds, while the real client reports failed connections to them.
     */
    private final List<OnConnectionFailedListener> failedListeners;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private boolean connecting;
    private boolean connected;

    HostGoogleApiClient(List<ConnectionCallbacks> connectionCallbacks, List<OnConnectionFailedListener> failedListeners) {
        this.connectionCallbacks = new ArrayList<>(connectionCallbacks);
        this.failedListeners = new ArrayList<>(failedListeners);
    }

    @Override
    public void connect() {
        if (connected || connecting) return;
        connecting = true;
        mainThread.post(() -> {
            if (!connecting) return;
            connecting = false;
            connected = true;
            for (ConnectionCallbacks callbacks : new ArrayList<>(connectionCallbacks)) callbacks.onConnected(null);
        });
    }

    @Override
    public void disconnect() {
        connecting = false;
        connected = false;
    }

    @Override
    public void reconnect() {
        disconnect();
        connect();
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isConnecting() {
        return connecting;
    }

    @Override
    public void registerConnectionCallbacks(@NonNull ConnectionCallbacks callbacks) {
        connectionCallbacks.add(callbacks);
    }

    @Override
    public void unregisterConnectionCallbacks(@NonNull ConnectionCallbacks callbacks) {
        connectionCallbacks.remove(callbacks);
    }

    @Override
    public boolean isConnectionCallbacksRegistered(@NonNull ConnectionCallbacks callbacks) {
        return connectionCallbacks.contains(callbacks);
    }

    @Override
    public void registerConnectionFailedListener(@NonNull OnConnectionFailedListener listener) {
        failedListeners.add(listener);
    }

    @Override
    public void unregisterConnectionFailedListener(@NonNull OnConnectionFailedListener listener) {
        failedListeners.remove(listener);
    }

    @Override
    public boolean isConnectionFailedListenerRegistered(@NonNull OnConnectionFailedListener listener) {
        return failedListeners.contains(listener);
    }

    @NonNull
    @Override
    public ConnectionResult blockingConnect() {
        throw unused();
    }

    @NonNull
    @Override
    public ConnectionResult blockingConnect(long timeout, @NonNull TimeUnit unit) {
        throw unused();
    }

    @NonNull
    @Override
    public ConnectionResult getConnectionResult(@NonNull Api<?> api) {
        throw unused();
    }

    @NonNull
    @Override
    public PendingResult<Status> clearDefaultAccountAndReconnect() {
        throw unused();
    }

    @Override
    public void dump(@NonNull String prefix, @NonNull FileDescriptor fd, @NonNull PrintWriter writer, @NonNull String[] args) {
        throw unused();
    }

    @Override
    public void stopAutoManage(@NonNull FragmentActivity activity) {
        throw unused();
    }

    @Override
    public boolean hasConnectedApi(@NonNull Api<?> api) {
        throw unused();
    }

    private static UnsupportedOperationException unused() {
        return new UnsupportedOperationException("not used by the app");
    }
}
