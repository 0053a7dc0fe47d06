/*
 * Fragment counterpart of the permission activity. It builds its permission checker in onCreate,
 * when the fragment is attached and has a context, and passes each permission result on to it, so
 * subclasses only configure permissionCheck and call go.
 */
package com.zenrilio.app.util.showoff.permission;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class SHOPermissionFragment extends Fragment {


    protected SHOPermissionCheck permissionCheck;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        permissionCheck = new SHOPermissionCheck(this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionCheck.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
