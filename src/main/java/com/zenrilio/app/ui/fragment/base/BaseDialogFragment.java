/*
 * Base dialog fragment that can put up one blocking progress dialog over its activity;
 * showProgress stores the dialog in a field that dismissProgress reads, dismisses and clears.
 */
package com.zenrilio.app.ui.fragment.base;

import android.app.ProgressDialog;

import androidx.fragment.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment {

    /**
     * Holds only the latest dialog, because each showProgress call overwrites this reference.
     */
    protected ProgressDialog progressDialog;

    public void showProgress(String message) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);

        if (message != null) {
            progressDialog.setMessage(message);
        }

        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes a repeated call do nothing.
            progressDialog = null;
        }

    }
}
