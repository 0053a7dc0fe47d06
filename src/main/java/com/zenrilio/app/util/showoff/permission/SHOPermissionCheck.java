/*
 * Checks a set of runtime permissions for an activity or a fragment and requests the missing ones.
 * Callers chain forPermissions, withRationales and withResult, then call go. It sorts the
 * permissions into ungranted ones and those whose rationale should be shown, and shows those
 * rationales in one dialog before requesting. It reports granted at once when nothing is missing.
 * The owner must pass its onRequestPermissionsResult to this object, which turns the grant codes
 * into a granted or denied call on the listener.
 */
package com.zenrilio.app.util.showoff.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SHOPermissionCheck {
    /**
     * Key in the HashMap for the ungranted permission ArrayList.
     */
    public static final String KEY_UNGRANTED_PERMISSIONS = "ungranted_permissions";
    /**
     * Key in the HashMap for the required rationales for ungranted permissions.
     */
    public static final String KEY_REQUIRED_RATIONALES = "required_rationales";
    /**
     * Identifier code for permission grant request.
     */
    private static final int PERMISSION_REQUEST = 100;
    private static final String TAG = "SHOPermissionCheck";
    /**
     * True when built from an activity; it picks whether requests and rationale checks go through
     * ActivityCompat or through the fragment's own methods.
     */
    private boolean isActivity;
    private String[] mPermissions;
    private String[] mRationaleMessages;
    private Context mContext;
    private AppCompatActivity mActivity;
    private Fragment mFragment;
    private SHOPermissionCheck.PermissionResults permissionsDelegate;

    public SHOPermissionCheck(AppCompatActivity context) {
        this.mActivity = context;
        this.mContext = context;
        this.isActivity = true;
    }

    public SHOPermissionCheck(Fragment fragment) {
        this.mFragment = fragment;
        // The fragment must already be attached here, since its context is read once and kept for
        // permission checks and for the rationale dialog.
        this.mContext = fragment.getContext();
        this.isActivity = false;
    }

    /**
     * Set the permissions for the permission request.{@link SHOPermissionCheck#withRationales}
     * This method must be called.
     */
    public SHOPermissionCheck forPermissions(@NonNull String... permissions) {
        mPermissions = permissions;
        return this;
    }

    /**
     * Set the rationales for the permissions for the permission request.
     * Its position in the array of the rationales must be similar with the
     * array of permissions for the message to be associated to a certain permission rationales.
     * This method must be called in order to properly separate the rationale
     * and permissions.
     */
    public SHOPermissionCheck withRationales(@NonNull String... permissions) {
        mRationaleMessages = permissions;
        return this;
    }

    /**
     * The listener to receive permission results.
     * This method must be called.
     */
    public SHOPermissionCheck withResult(@NonNull SHOPermissionCheck.PermissionResults onRequestResult) {
        this.permissionsDelegate = onRequestResult;
        return this;
    }

    /**
     * Check permissions, showing the required rationales before requesting
     * the ungranted ones.
     */
    public void go() {
        // Below Android 6.0, permissions are granted at install time, so the listener is told
        // granted without any checks. Either way, withResult must have been called before go.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            permissionsDelegate.granted();
        } else {
            HashMap<String, ArrayList<String>> permissionResult =
                    getUngrantedPermissionsAndRationales(mPermissions, mRationaleMessages);

            final ArrayList<String> ungrantedPermissions =
                    permissionResult.get(KEY_UNGRANTED_PERMISSIONS);
            ArrayList<String> requiredRationale =
                    permissionResult.get(KEY_REQUIRED_RATIONALES);
            // Rationales come first: when any are needed, the request waits until the user taps
            // OK. Then every ungranted permission is requested, not only those that had a
            // rationale.
            if (requiredRationale.size() > 0) {
                new AlertDialog.Builder(mContext)
                        .setMessage(getRationaleMessage(requiredRationale))
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                requestPermissions(ungrantedPermissions);
                                dialogInterface.dismiss();
                            }
                        })
                        .show();
            } else if (ungrantedPermissions.size() > 0) {
                requestPermissions(ungrantedPermissions);
            } else {
                permissionsDelegate.granted();
            }
        }
    }

    /**
     * Both paths use the same request code, which onRequestPermissionsResult later filters on. On
     * the fragment path, the result is delivered to the fragment rather than to the activity.
     */
    public void requestPermissions(ArrayList<String> ungrantedPermissions) {
        if (isActivity) {
            ActivityCompat.requestPermissions(
                    mActivity,
                    ungrantedPermissions.toArray(new String[ungrantedPermissions.size()]),
                    PERMISSION_REQUEST);
        } else {
            mFragment.requestPermissions(
                    ungrantedPermissions.toArray(new String[ungrantedPermissions.size()]),
                    PERMISSION_REQUEST);
        }
    }

    /**
     * Throws IllegalArgumentException unless there is exactly one rationale per permission, and a
     * null array throws NullPointerException on length. Rationale i is paired with permission i.
     * It is kept only when that permission is not granted and the system says a rationale should
     * be shown, which is false on the very first request.
     */
    private HashMap<String, ArrayList<String>> getUngrantedPermissionsAndRationales(String[] permissions, String[] rationaleMessages) {
        if (permissions.length != rationaleMessages.length) {
            throw new IllegalArgumentException("A rationale message must be provided for each requested permission");
        }

        ArrayList<String> ungrantedPermissions = new ArrayList<>();
        ArrayList<String> requiredRationales = new ArrayList<>();
        for (int i = 0; i < mPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(mContext, permissions[i]) !=
                    PackageManager.PERMISSION_GRANTED) {
                ungrantedPermissions.add(permissions[i]);
                if (isActivity) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissions[i])) {
                        requiredRationales.add(rationaleMessages[i]);
                    }
                }

                if (!isActivity) {
                    if (mFragment.shouldShowRequestPermissionRationale(permissions[i])) {
                        requiredRationales.add(rationaleMessages[i]);
                    }
                }
            }
        }

        // Both lists are always put in the map, possibly empty, so go can read them without null
        // checks.
        HashMap<String, ArrayList<String>> resultMap = new HashMap<>();
        resultMap.put(KEY_UNGRANTED_PERMISSIONS, ungrantedPermissions);
        resultMap.put(KEY_REQUIRED_RATIONALES, requiredRationales);

        return resultMap;
    }

    /**
     * Construct a string containing the list of the required rationale by the user.
     */
    private String getRationaleMessage(List<String> messages) {
        // Each message becomes its own line made of a bullet, a tab and the text, so two
        // rationales give two bulleted lines and a trailing newline.
        StringBuilder builder = new StringBuilder();
        for (String message : messages) {
            builder.append("\u2022");
            builder.append("\t");
            builder.append(message);
            builder.append("\n");
        }
        return builder.toString();
    }

    /**
     * @see android.app.Activity#onRequestPermissionsResult(int, String[], int[])
     */
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String permissions[],
            @NonNull int[] grantResults) {
        if (permissionsDelegate == null) { //Check for nullity of response listener
            return;
        }

        switch (requestCode) {
            case PERMISSION_REQUEST:
                ArrayList<String> deniedPermissions = new ArrayList<>();
                // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum stays 0 only if
                // every result is granted. For two permissions with one denied, the sum is -1 and
                // denied is called with that one name.
                int result = 0;
                for (int i = 0; i < permissions.length; i++) {
                    Log.i(TAG, "Permission: " + permissions[i]
                            + " Grant Result: " + grantResults[i]);

                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        deniedPermissions.add(permissions[i]);
                    }
                    result += grantResults[i];
                }

                // An empty results array sums to 0 and so is reported as granted.
                if (result == PackageManager.PERMISSION_GRANTED) {
                    permissionsDelegate.granted();
                } else {
                    permissionsDelegate.denied(deniedPermissions);
                }
                break;
        }
    }

    /**
     * Listener for the outcome of go. granted is called when nothing is missing or every request
     * succeeds; otherwise denied is called with the names the user refused.
     */
    public interface PermissionResults {

        void granted();

        void denied(ArrayList<String> deniedPermissions);
    }
}
