package com.zenrilio.app.ui.activity.base;

import com.zenrilio.app.util.showoff.permission.SHOPermissionActivity;

/**
 * Common base of the app's activities. It adds
 * nothing to SHOPermissionActivity: subclasses use its permissionCheck, and fragment results and
 * permission results reach the fragments through the AppCompat defaults.
 */
public abstract class BaseActivity extends SHOPermissionActivity {
}
