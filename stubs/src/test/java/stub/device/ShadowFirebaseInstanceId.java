package stub.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.UUID;

/**
 * Stand-in for Google Play services' instance-ID service on the host device (a Robolectric shadow, registered in
 * src/test/resources/robolectric.properties): the served FirebaseInstanceId asks that service, which Robolectric
 * lacks, so its task fails. getInstanceId() answers this installation's id and push token instead, made once and
 * kept in the app's preferences as the service keeps them.
 */
@Implements(FirebaseInstanceId.class)
public class ShadowFirebaseInstanceId {

    @Implementation
    protected Task<InstanceIdResult> getInstanceId() {
        SharedPreferences preferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences("host_instance_id", Context.MODE_PRIVATE);
        String id = preferences.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            // Token is built locally from the id and a random UUID, not issued by Firebase's
            // servers.
            preferences.edit().putString("id", id).putString("token", id + ":" + UUID.randomUUID()).apply();
        }
        String instanceId = id;
        String token = preferences.getString("token", null);
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return instanceId;
            }

            @Override
            public String getToken() {
                return token;
            }
        });
    }
}
