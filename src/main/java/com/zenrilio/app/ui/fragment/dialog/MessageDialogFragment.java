/*
 * Modal dialog with no title that pages through the current user's alerts from DataManager in a
 * ViewPager with a circle indicator, and reports alerts as read to the server.
 * MessageDialogFragment_ binds ivClose, vPager and indicator once the view is created, then calls
 * initView to set up the pager. The first page shown and each page the user selects trigger an
 * alertRead request whose response is ignored. Tapping the close icon calls ivClose, which
 * dismisses the dialog.
 */
package com.zenrilio.app.ui.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.other.ViewPagerMessageAdapter;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.user.me.Alert;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import retrofit2.Call;
import retrofit2.Response;

public class MessageDialogFragment extends DialogFragment {

    /**
     * Bound by MessageDialogFragment_ after the view is created and reset to null when it is
     * destroyed; nothing in this class assigns them.
     */
    protected ImageView ivClose;
    protected ViewPager vPager;
    protected CircleIndicator indicator;
    private ViewPagerMessageAdapter vpMessageAdapter;
    /**
     * Returns the subclass because only it binds the views and calls initView.
     */
    public static MessageDialogFragment newInstance() {
        return new MessageDialogFragment_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_message_dialog, container, false);

        // Back press and outside touches cannot cancel the dialog, which leaves the close icon as
        // the way to dismiss it.
        Dialog fragmentDialog = getDialog();
        fragmentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        fragmentDialog.setCancelable(false);
        fragmentDialog.setCanceledOnTouchOutside(false);
        return rootView;
    }

    /**
     * Called by MessageDialogFragment_.onViewChanged once the views are bound.
     */
    void initView() {
        setupViewPagerAndTabs();
    }

    private void setupViewPagerAndTabs() {
        // Page positions are used as indexes into this list, so it has to line up with the list
        // handed to the adapter, which is fetched by the same call chain.
        final ArrayList<Alert> alerts = DataManager.getInstance().getUserInfoData().getUser().getAlerts();

        // The child fragment manager makes the page fragments belong to this dialog.
        FragmentManager fm = getChildFragmentManager();

        vpMessageAdapter = new ViewPagerMessageAdapter(fm, getActivity(), DataManager.getInstance().getUserInfoData().getUser().getAlerts());
        vPager.setAdapter(vpMessageAdapter);

        // Attached after setAdapter so the indicator can see the pages.
        indicator.setViewPager(vPager);

        // Mark the initially visible alert, then each alert as its page is selected
        alertRead(alerts.get(vPager.getCurrentItem()).getId());

        vPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // For example, selecting page 2 reports the id of alerts.get(2).
                alertRead(alerts.get(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Bound to the close icon's click listener in MessageDialogFragment_.
     */
    public void ivClose() {
        dismiss();
    }

    private void alertRead(Long id) {
        Call<SHOBaseResponse<SHOBaseData>> call;

        // Sends the alert id with the status "received". The success and error handlers are empty,
        // so the result never changes the dialog; any other handling happens inside SHOCallback.
        call = SHOApiBuilder.getApiBuilder(getActivity(), true).alertRead(id, "received");
        call.enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {

            }

            @Override
            public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse responseData) {
            }

        });
    }

}
