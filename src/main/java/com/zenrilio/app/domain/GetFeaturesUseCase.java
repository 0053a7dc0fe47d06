/*
 * Loads the vendor's feature settings from the backend into the application-wide features manager,
 * then notifies the caller through `UseCaseCallback`. A saved login token decides which request is
 * sent. With a token, the full feature list for the vendor is fetched. Without one, only the
 * feature named `featureName` is fetched, and the request sends the client id and secret instead.
 * Both branches report success even when the response body is null, and both forward the server's
 * error message on failure.
 */
package com.zenrilio.app.domain;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOApiList;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.application.FLEApplication;
import com.zenrilio.app.constant.Constants;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.vendor.feauture.Feature;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class GetFeaturesUseCase {

    private Context context;
    private UseCaseCallback<Void> useCaseCallback;
    /**
     * Set only by the three-argument constructor and read only in the no-token branch, so with the
     * two-argument constructor that request is sent with a null feature name.
     */
    private String featureName;

    public GetFeaturesUseCase(@NonNull Context context, @NonNull UseCaseCallback<Void> useCaseCallback) {
        this.context = context;
        this.useCaseCallback = useCaseCallback;
    }

    public GetFeaturesUseCase(@NonNull Context context, @NonNull String featureName, @NonNull UseCaseCallback<Void> useCaseCallback) {
        this.context = context;
        this.featureName = featureName;
        this.useCaseCallback = useCaseCallback;
    }

    public void execute() {
        // Nothing is sent and neither callback fires, so a caller waiting on `useCaseCallback`
        // never hears back.
        if (context == null) {
            return;
        }

        // One API client is built up front and shared by whichever branch runs below.
        SHOApiList showApiBuilder = SHOApiBuilder.getApiBuilder(context, true, false);
        // Only the presence of a stored token is checked here; an expired token still takes this
        // branch.
        if (FLESharedPreferences.getInstance().getToken(context) != null) {

            SHOCallback<List<Feature>> callback = new SHOCallback<List<Feature>>(context, false, false, false) {

                @Override
                public void onSuccess(Call<SHOBaseResponse<List<Feature>>> call, Response<SHOBaseResponse<List<Feature>>> response) {
                    SHOBaseResponse<List<Feature>> body = response.body();
                    if (body != null) {
                        FLEApplication.getFeaturesManager().addFeatures(body.data);
                    }
                    // Success is reported whether or not a body arrived, so the caller cannot tell
                    // an empty response from a loaded one.
                    useCaseCallback.onSuccess(null);
                }

                @Override
                public void onError(Call<SHOBaseResponse<List<Feature>>> call, SHOBaseResponse shoBaseResponse) {
                    // Only the message field is passed on; the rest of the error response is
                    // dropped here.
                    useCaseCallback.onError(shoBaseResponse.message);
                }
            };

            showApiBuilder.getVendorFeatures(FLEUtils.getVendorId()).enqueue(callback);
        } else {
            SHOCallback<Feature> callback = new SHOCallback<Feature>(context, true, false, false) {

                @Override
                public void onSuccess(Call<SHOBaseResponse<Feature>> call, Response<SHOBaseResponse<Feature>> response) {
                    SHOBaseResponse<Feature> body = response.body();
                    if (body != null) {
                        FLEApplication.getFeaturesManager().addFeature(body.data);
                    }
                    useCaseCallback.onSuccess(null);
                }

                @Override
                public void onError(Call<SHOBaseResponse<Feature>> call, SHOBaseResponse shoBaseResponse) {
                    useCaseCallback.onError(shoBaseResponse.message);
                }
            };

            // Without a user token, the request identifies the app with the client constants, and
            // the vendor id still comes from `FLEUtils`.
            showApiBuilder.getVendorFeature(FLEUtils.getVendorId(), featureName, Constants.CLIENT_ID, Constants.CLIENT_SECRET).enqueue(callback);
        }
    }
}
