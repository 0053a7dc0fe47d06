package com.zenrilio.app.domain;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.user.me.UserInfoData;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the user who has just logged in
 * (the access token must already be saved) and keeps it in DataManager, which also persists it.
 * Reports completion through a Void callback; the user is then read from DataManager.
 */
public class GetLoginUserUseCase {

    private final Context context;
    private final UseCaseCallback<Void> useCaseCallback;

    public GetLoginUserUseCase(@NonNull Context context, @NonNull UseCaseCallback<Void> useCaseCallback) {
        this.context = context;
        this.useCaseCallback = useCaseCallback;
    }

    /**
     * Returns without calling back when context is null, so the caller is then never told.
     */
    public void getUser() {
        if (context == null) {
            return;
        }

        SHOApiBuilder.getApiBuilder(context, false).getUserInfo().enqueue(new SHOCallback<UserInfoData>(context, true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<UserInfoData>> call, Response<SHOBaseResponse<UserInfoData>> response) {
                SHOBaseResponse<UserInfoData> body = response.body();
                // A missing body or payload counts as failure and is reported with a null message,
                // so onError must accept null.
                if (body == null || body.data == null) {
                    useCaseCallback.onError(null);
                    return;
                }
                // Stored before onSuccess, because the callback carries nothing and the caller
                // reads the user from DataManager.
                DataManager.getInstance().setUserInfoData(body.data);
                useCaseCallback.onSuccess(null);
            }

            @Override
            public void onError(Call<SHOBaseResponse<UserInfoData>> call, SHOBaseResponse error) {
                useCaseCallback.onError(error.message);
            }
        });
    }
}
