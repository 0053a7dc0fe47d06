package com.zenrilio.app.ui.activity.update;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.base.BaseActivity;
import com.zenrilio.app.util.fleet.FLEUtils;

/**
 * Shown when the backend answers that this app version is too old (HTTP 426): it asks the user to
 * update and opens the store listing.
 * NeedUpdateActivity_ binds ivPowered and routes the btnUpdate click to onUpdateClick.
 */
public class NeedUpdateActivity extends BaseActivity {

    /**
     * NeedUpdateActivity_ binds this inside setContentView, so it is null until then.
     */
    ImageView ivPowered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // NeedUpdateActivity_ binds the views inside setContentView.
        setContentView(R.layout.activity_need_update);

        // Only vendor builds change the logo's visibility; otherwise the layout's own setting
        // stands.
        if (FLEUtils.isVendorVersion()) {
            ivPowered.setVisibility(View.VISIBLE);
        }
    }

    void onUpdateClick() {
        // The store app first; the web listing when no activity handles the market scheme.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // The same package id is used, so the web page lists this app.
            Uri webUri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(new Intent(Intent.ACTION_VIEW, webUri));
        }
    }
}
