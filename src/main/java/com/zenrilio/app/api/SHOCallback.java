package com.zenrilio.app.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.zenrilio.app.R;
import com.zenrilio.app.application.FLEApplication;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.fleet.loadingindicator.FLELoadingIndicator;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * WARNING: current thread affects the behaviour of this class since we have some UI components
 * (loading, alert,...) inside onSuccess and onFailure, Thread on which this lib is being used
 * must be set to Looper.getMainLooper().getThread()
 */
public abstract class SHOCallback<T> implements Callback<SHOBaseResponse<T>> {
    private final String LOG_TAG = SHOCallback.class.getSimpleName();
    private ProgressDialog progressDialog;
    private final Context context;
    private boolean shouldShowErrorAlert;

    /**
     * Constructor for initialize whether show progress dialog or no or show message if no internet connection
     *
     * @param context               Application context for alert, this must be set, null context will crash!
     * @param showProgressDialog    Whenever to show progress dialog
     * @param showErrorAlert        Whenever to show alert if error occurs
     * @param showOfflineConnection Whenever to show offline message if there are no network connection on device
     */
    public SHOCallback(Context context, boolean showProgressDialog, boolean showErrorAlert, boolean showOfflineConnection) {
        this.context = context;
        this.shouldShowErrorAlert = showErrorAlert;

        // Toasts and dialogs are only shown when the callback is built on the main thread;
        // elsewhere both flags are silently ignored.
        boolean isUIThread = Thread.currentThread().equals(Looper.getMainLooper().getThread());

        if (showOfflineConnection && !SHOUtils.isOnline(context) && isUIThread) {
            Toast.makeText(FLEApplication.getInstance(), "Offline Mode", Toast.LENGTH_SHORT).show();
            // Offline already shown as a toast, so later error alerts are suppressed for this
            // call.
            shouldShowErrorAlert = false;
        }

        if (showProgressDialog && isUIThread) {
            try {
                progressDialog = FLELoadingIndicator.show(context, "", context.getString(R.string.progress_please_wait));
            } catch (Exception e) {
                e.getStackTrace();
            }
        }
    }

    /**
     * Constructor for initialize whether show progress dialog or no or show message if no internet connection
     * Set showOfflineConnection to true
     *
     * @param context            Application context for alert, this must be set, null context will crash!
     * @param showProgressDialog Whenever to show progress dialog
     * @param showErrorAlert     Whenever to show alert if error occurs
     */
    public SHOCallback(Context context, boolean showProgressDialog, boolean showErrorAlert) {
        this(context, showProgressDialog, showErrorAlert, true);
    }

    @Override
    public void onResponse(Call<SHOBaseResponse<T>> call, Response<SHOBaseResponse<T>> response) {
        dismissDialog();

        Log.d(LOG_TAG, "onResponse: " + response.code());

        // Only body codes 0 and 1337 count as success; any other response, including a 2xx body
        // with another code or an empty body, is handed to onError.
        if ((response.body() != null && response.body().code == 0) ||
                (response.body() != null && response.body().code == 1337)) {
            onSuccess(call, response);
        } else {
            onServerErrorCode(call, response);
        }
    }

    @Override
    public void onFailure(Call<SHOBaseResponse<T>> call, Throwable t) {
        dismissDialog();

        t.printStackTrace();
        Log.d(LOG_TAG, "onFailure: " + t.getMessage());

        SHOBaseResponse<T> errorBaseResponse = new SHOBaseResponse<>();

        if (t instanceof UnknownHostException) {
            // UnknownHostException is treated as being offline and gets the localized offline
            // text.
            errorBaseResponse.message = context.getString(R.string.alert_offline_message);
        } else {
            errorBaseResponse.message = t.getLocalizedMessage();
        }
        // A throwable without a message gets the unknown error text.
        if (errorBaseResponse.message == null) {
            errorBaseResponse.message = context.getString(R.string.unknown_error);
        }

        if (errorBaseResponse.message.contains("authentication")) {
            FLEAlertUtils.showAlertOK(
                    context,
                    context.getString(R.string.alert_auth),
                    errorBaseResponse.message,
                    null);
        } else if (shouldShowErrorAlert &&
                (t.getMessage() == null || !t.getMessage().startsWith("failed to"))) { // Shouldn't show alert if we can't connect to endpoint
            FLEAlertUtils.showAlertOK(
                    context,
                    context.getString(R.string.alert_oops),
                    errorBaseResponse.message,
                    null);
        }

        onError(call, errorBaseResponse);
    }

    @SuppressWarnings("unchecked")
    private void onServerErrorCode(Call<SHOBaseResponse<T>> call, Response<SHOBaseResponse<T>> response) {
        String bodyToString = "";

        if (response.errorBody() != null) {
            try {
                // The error body can be read once; it is kept as a string for parsing below.
                bodyToString = response.errorBody().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        SHOBaseResponse<T> originalErrorBaseResponse = null;
        Gson gson = new Gson();
        if (response.errorBody() != null) {
            try {
                // Parsed as a raw SHOBaseResponse, so its data field is never typed as T.
                originalErrorBaseResponse = gson.fromJson(bodyToString, SHOBaseResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (originalErrorBaseResponse == null) {
            originalErrorBaseResponse = new SHOBaseResponse<T>();
        }

        // in case something bad happen on server
        // Server will send weird response body and mess sure up
        if (originalErrorBaseResponse.message == null) {
            originalErrorBaseResponse.message = context.getString(R.string.unknown_error);
            originalErrorBaseResponse.code = -1;
        }

        if (shouldShowErrorAlert) {
            if (originalErrorBaseResponse.message.contains("authentication")) {
                SHOBaseResponse<T> errorBaseResponse = originalErrorBaseResponse;
                FLEAlertUtils.showAlertOK(
                        context,
                        context.getString(R.string.alert_auth),
                        originalErrorBaseResponse.message,
                        (dialog, which) -> SHOErrorHandler.handleError(context, errorBaseResponse));
            } else {
                SHOBaseResponse<T> errorBaseResponse = originalErrorBaseResponse;
                FLEAlertUtils.showAlertOK(
                        context,
                        context.getString(R.string.alert_oops),
                        originalErrorBaseResponse.message,
                        (dialog, which) -> SHOErrorHandler.handleError(context, errorBaseResponse));
            }
        }

        onError(call, originalErrorBaseResponse);
    }

    /**
     * Called when call is complete successfully
     *
     * @param call     Retrofit API call
     * @param response Retrofit response
     */
    public abstract void onSuccess(Call<SHOBaseResponse<T>> call, Response<SHOBaseResponse<T>> response);

    /**
     * Gets called when something goes wrong
     *
     * @param call  Retrofit API call
     * @param error Error response
     */
    public abstract void onError(Call<SHOBaseResponse<T>> call, SHOBaseResponse error);

    /**
     * Dismiss loading indicator if isShowing
     */
    private void dismissDialog() {
        // Dismissing after the hosting activity is gone throws IllegalArgumentException, which is
        // ignored.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (final IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
