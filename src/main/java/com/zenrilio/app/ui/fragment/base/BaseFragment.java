/*
 * Base fragment that tracks whether its view exists, hides the keyboard when the view is created
 * and destroyed, records its parent container id in DataManager on resume, and stacks progress
 * dialogs. Each showProgress call adds a new dialog to a first-in, first-out queue, and each
 * dismissProgress removes the oldest one. Balanced show and dismiss calls therefore leave no
 * dialog open. Dismissal is skipped while the fragment has no activity or view.
 */
package com.zenrilio.app.ui.fragment.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.permission.SHOPermissionFragment;

import java.util.LinkedList;
import java.util.Queue;

public class BaseFragment extends SHOPermissionFragment {

    /**
     * True from onViewCreated until onDestroyView.
     */
    public boolean isFragmentActive;
    protected Queue<ProgressDialog> progressDialogQueue = new LinkedList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isFragmentActive = true;
        SHOUtils.autoDismissKeyboard(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subclasses that return true from isChildFragment skip this, so only top-level fragments
        // set the container id. A view without a parent is skipped because there is no container
        // to read an id from.
        if (getView() != null && getView().getParent() != null && !isChildFragment()) {
            DataManager.getInstance().setContainerId(((ViewGroup) getView().getParent()).getId());
        }
    }

    @Override
    public void onDestroyView() {
        isFragmentActive = false;
        SHOUtils.autoDismissKeyboard(getActivity());
        super.onDestroyView();
    }

    public void showProgress(String message) {
        ProgressDialog mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(true);

        if (message != null) {
            mProgressDialog.setMessage(message);
        }

        mProgressDialog.show();
        // Queued after it is shown, so dismissProgress closes dialogs in the order they appeared:
        // two shows then one dismiss closes the first and leaves the second open.
        progressDialogQueue.add(mProgressDialog);
    }

    public void dismissProgress() {
        // When the fragment is not available the queue is left untouched, so the oldest dialog
        // stays queued and showing.
        if (isFragmentStillAvailable()) {
            ProgressDialog pd = progressDialogQueue.poll();
            if (pd != null) {
                pd.dismiss();
            }
        }
    }

    protected boolean isChildFragment() {
        return false;
    }

    /**
     * All three must hold: attached to an activity, view created, and added to a manager.
     */
    public boolean isFragmentStillAvailable() {
        return getActivity() != null && getView() != null && isAdded();
    }

    protected void onBackPressed() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
