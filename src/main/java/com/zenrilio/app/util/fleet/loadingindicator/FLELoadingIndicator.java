package com.zenrilio.app.util.fleet.loadingindicator;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The modal "please wait" indicator
 * shown by SHOCallback while a request runs. It cannot be cancelled by the user; the callback
 * dismisses it when the response arrives.
 */
public final class FLELoadingIndicator {

    private FLELoadingIndicator() {
    }

    public static ProgressDialog show(Context context, String title, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        return progressDialog;
    }
}
