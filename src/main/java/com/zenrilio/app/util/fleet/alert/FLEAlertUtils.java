/*
 * Shows modal AlertDialogs with preset or custom button labels, and a server message dialog
 * fragment. Every convenience overload, int or String, resolves its texts and forwards to the
 * String form of showAlertCustomButtons, which builds the dialog. In the preset forms only the
 * positive button carries a listener, so the Yes/No and Yes/Cancel negative buttons just dismiss
 * the dialog. The three-button variant follows the same steps and adds a neutral button.
 */
package com.zenrilio.app.util.fleet.alert;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.zenrilio.app.R;
import com.zenrilio.app.ui.fragment.dialog.MessageDialogFragment;

/**
 * Class to create Alerts or Dialogs around the app
 */

public class FLEAlertUtils {

    /**
     * Shows a single OK button. Passing null for both negative arguments leaves the dialog without
     * a negative button.
     */
    public static void showAlertOK(Context context, String title, String message, DialogInterface.OnClickListener positiveButtonClickListener) {
        showAlertCustomButtons(context, title, message, positiveButtonClickListener, context.getString(R.string.ok), null, null);
    }

    public static void showAlertOK(Context context, int title, int message, DialogInterface.OnClickListener positiveButtonClickListener) {
        showAlertCustomButtons(context, context.getString(title), context.getString(message), positiveButtonClickListener, context.getString(R.string.ok), null, null);
    }

    public static void showAlertYesNo(Context context, int title, int message, DialogInterface.OnClickListener positiveButtonClickListener) {
        showAlertCustomButtons(context, context.getString(title), context.getString(message), positiveButtonClickListener, context.getString(R.string.yes), null, context.getString(R.string.no));
    }

    public static void showAlertYesNo(Context context, String title, String message, DialogInterface.OnClickListener positiveButtonClickListener) {
        showAlertCustomButtons(context, title, message, positiveButtonClickListener, context.getString(R.string.yes), null, context.getString(R.string.no));
    }

    public static void showAlertYesCancel(Context context, int title, int message, DialogInterface.OnClickListener positiveButtonClickListener) {
        showAlertCustomButtons(context, context.getString(title), context.getString(message), positiveButtonClickListener, context.getString(R.string.yes), null, context.getString(R.string.cancel));
    }

    public static void showAlertYesCancel(Context context, String title, String message, DialogInterface.OnClickListener positiveButtonClickListener) {
        showAlertCustomButtons(context, title, message, positiveButtonClickListener, context.getString(R.string.yes), null, context.getString(R.string.cancel));
    }

    /**
     * All four strings are resolved from resources, so this form always adds a negative button,
     * even when its listener is null.
     */
    public static void showAlertCustomButtons(Context context, int title, int message, final DialogInterface.OnClickListener listener, int positiveButtonTitle, DialogInterface.OnClickListener negativeButtonClickListener, int negativeButtonTitle) {
        showAlertCustomButtons(context, context.getString(title), context.getString(message), listener, context.getString(positiveButtonTitle), negativeButtonClickListener, context.getString(negativeButtonTitle));
    }

    public static void showAlertCustomButtons(Context context, String title, String message, final DialogInterface.OnClickListener listener, String positiveButtonTitle, DialogInterface.OnClickListener negativeButtonClickListener, String negativeButtonTitle) {
        // A null context returns without showing anything.
        if (context == null) {
            return;
        }
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // A null or empty title is skipped, so the dialog shows only the message.
        if (title != null && !title.equals("")) {
            alertDialogBuilder.setTitle(title);
        }
        alertDialogBuilder.setMessage(message).setPositiveButton(positiveButtonTitle, listener);
        // The negative button is added when either its listener or its title is given. With a
        // title but no listener, pressing it only dismisses the dialog.
        if (negativeButtonClickListener != null || negativeButtonTitle != null) {
            alertDialogBuilder.setNegativeButton(negativeButtonTitle, negativeButtonClickListener);
        }
        // The dialog is not cancelable: back presses and outside taps do not dismiss it, so the
        // user must choose a button.
        alertDialogBuilder.setCancelable(false);
        // Any exception thrown by show() is swallowed, so the call returns without a dialog and
        // without telling the caller.
        try {
            alertDialogBuilder.show();
        } catch (Exception e) {
            return;
        }
    }

    public static void showAlertCustomThreeButtons(Context context, String title, String message, final DialogInterface.OnClickListener listener, String positiveButtonTitle, DialogInterface.OnClickListener negativeButtonClickListener, String negativeButtonTitle, DialogInterface.OnClickListener neutralButtonClickListener, String neutralButtonTitle) {
        if (context == null) {
            return;
        }
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        if (title != null && !title.equals("")) {
            alertDialogBuilder.setTitle(title);
        }
        alertDialogBuilder.setMessage(message).setPositiveButton(positiveButtonTitle, listener);
        if (negativeButtonClickListener != null || negativeButtonTitle != null) {
            alertDialogBuilder.setNegativeButton(negativeButtonTitle, negativeButtonClickListener);
        }
        // The neutral button follows the same rule as the negative one.
        if (neutralButtonClickListener != null || neutralButtonTitle != null) {
            alertDialogBuilder.setNeutralButton(neutralButtonTitle, neutralButtonClickListener);
        }
        alertDialogBuilder.setCancelable(false);
        try {
            alertDialogBuilder.show();
        } catch (Exception e) {
            return;
        }
    }

    public static void showServerMessage(FragmentManager fragmentManager) {
        // Shows a new MessageDialogFragment through the given manager with an empty tag, so each
        // call shows another instance.
        MessageDialogFragment.newInstance().show(fragmentManager, "");
    }
}
