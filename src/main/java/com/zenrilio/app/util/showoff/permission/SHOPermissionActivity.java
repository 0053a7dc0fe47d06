/*
 * Base activity that creates its permission checker in onCreate and forwards each permission
 * result to it, so subclasses only configure permissionCheck and call go.
 */
package com.zenrilio.app.util.showoff.permission;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

public abstract class SHOPermissionActivity extends AppCompatActivity {


    protected SHOPermissionCheck permissionCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        permissionCheck = new SHOPermissionCheck(this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, the checker's result listener is never called.
        permissionCheck.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
