package com.zenrilio.app.domain;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.user.device.AddDeviceRequest;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Keeps the device's push token and
 * registers it with the backend as a device of the logged-in user. The token is always saved
 * (logout sends it back with the revoke request); it is sent only while a session exists, and
 * MainActivity registers it again on every start.
 */
public class RegisterPushTokenUseCase {

    private final Context context;
    private final String pushToken;

    public RegisterPushTokenUseCase(@NonNull Context context, String pushToken) {
        this.context = context;
        this.pushToken = pushToken;
    }

    /**
     * Does nothing when context or token is null, and the token saved earlier stays.
     */
    public void execute() {
        if (context == null || pushToken == null) {
            return;
        }

        // Saved before the session check, so logout can send it back even if it arrived while
        // nobody was logged in.
        FLESharedPreferences.getInstance().savePushToken(context, pushToken);

        // No access token means no session: a device can only be added for a logged-in user.
        if (FLESharedPreferences.getInstance().getToken(context) == null) {
            return;
        }

        // The outcome is ignored both ways; a failed registration is only retried by a later call.
        SHOApiBuilder.getApiBuilder(context, false).addDevice(new AddDeviceRequest(pushToken))
                .enqueue(new SHOCallback<SHOBaseData>(context, false, false, false) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse error) {
                    }
                });
    }
}
