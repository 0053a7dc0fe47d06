/*
 * Pages through a list of alerts, one message fragment per alert, so the page count equals the
 * number of alerts. Fragments are built on demand from the alert at each position.
 */
package com.zenrilio.app.adapter.other;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zenrilio.app.model.user.me.Alert;
import com.zenrilio.app.ui.fragment.dialog.MessageDialogPageFragment;

import java.util.ArrayList;

public class ViewPagerMessageAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Alert> alerts = new ArrayList<>();
    private Context context;

    public ViewPagerMessageAdapter(FragmentManager fm, Context context, ArrayList<Alert> alerts) {
        super(fm);
        this.context = context;
        this.alerts = alerts;
    }

    @Override
    public int getCount() {
        return alerts.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment each time the pager asks; the state adapter may later destroy it
        // and restore its saved state.
        return MessageDialogPageFragment.newInstance(alerts.get(position));
    }
}
