package stub.device;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Google Play services on the host device (a Robolectric shadow, registered in
 * src/test/resources/robolectric.properties): LocationServices hands out a {@link HostFusedLocationProviderClient},
 * the fused location provider of the device, instead of a client that binds to the Play services app.
 */
@Implements(LocationServices.class)
public class ShadowLocationServices {

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new HostFusedLocationProviderClient(activity);
    }

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new HostFusedLocationProviderClient(context);
    }
}
