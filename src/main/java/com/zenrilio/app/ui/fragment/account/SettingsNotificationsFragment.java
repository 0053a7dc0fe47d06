/*
 * Shows and edits notification preferences: three push switches, three SMS switches, and the phone
 * number that SMS goes to. initView fetches the current settings, and populateData copies them
 * into the switches and the phone label. Tapping the phone row opens a phone list, and the number
 * picked there replaces defaultPhoneNumber and the label. Tapping update sends the six switch
 * states plus the selected phone's id in one request, and on success reloads the settings so the
 * screen matches what the server stored. The view fields are bound before initView runs, which is
 * why newInstance returns the subclass that does the binding.
 */
package com.zenrilio.app.ui.fragment.account;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.notificationsettings.NotificationSettingsData;
import com.zenrilio.app.model.notificationsettings.UpdateNotificationSettings;
import com.zenrilio.app.model.notificationsettings.UpdateNotificationSettingsRequest;
import com.zenrilio.app.model.notificationsettings.UpdatePushNotifications;
import com.zenrilio.app.model.notificationsettings.UpdateSmsMessages;
import com.zenrilio.app.model.phone.list.PhoneNumber;
import com.zenrilio.app.ui.fragment.account.phone.PhoneListFragment;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import retrofit2.Call;
import retrofit2.Response;

public class SettingsNotificationsFragment extends BaseFragment {

    /**
     * Filled in from the layout before initView runs and set to null when the view is destroyed,
     * so these are only usable while the view exists.
     */
    protected ImageView ivBack;
    protected SwitchCompat switchMessagesPush;
    protected SwitchCompat switchUpdatesPush;
    protected SwitchCompat switchOtherPush;
    protected SwitchCompat switchMessagesSms;
    protected SwitchCompat switchUpdatesSms;
    protected SwitchCompat switchOtherSms;
    protected RelativeLayout rlPhoneNumber;
    protected TextView tvUpdate;
    protected TextView tvPhoneNumber;

    /**
     * Phone whose id is sent as the SMS target on update. It is set from the server on load and
     * from the phone list on selection; it may be null, and then the request carries a null id.
     */
    private PhoneNumber defaultPhoneNumber;

    public static SettingsNotificationsFragment newInstance() {
        // The subclass inflates the layout, binds the fields above and calls initView, so a plain
        // instance of this class would have no views.
        return new SettingsNotificationsFragment_();
    }

    void initView() {
        getNotificationSettings();
    }

    public void ivBack() {
        onBackPressed();
    }

    public void tvUpdate() {
        updateNotificationSettings();
    }

    public void rlPhoneNumber() {
        // check() gates the open so that a quick second tap does not push a second phone list.
        if (SHODoubleTapPreventer.check()) {
            openPhoneListFragment();
        }
    }

    private void openPhoneListFragment() {
        // Only a selection changes this screen; adding or deleting a phone in the list leaves the
        // label and defaultPhoneNumber as they were.
        PhoneListFragment phoneListFragment = PhoneListFragment.newInstance(new PhoneListFragment.Listener() {
            @Override
            public void onClickPhoneNumber(PhoneNumber phoneNumber) {
                setPhoneNumber(phoneNumber);
            }

            @Override
            public void onPhoneAdded() {

            }

            @Override
            public void onPhoneDeleted() {

            }
        });

        // The list goes into the same container that holds this fragment's view, found through the
        // view's parent id, so getView must be non-null when this runs.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), phoneListFragment, true);
    }

    /**
     * Changes only the label and the id sent with the next update; nothing reaches the server
     * until tvUpdate is tapped.
     */
    private void setPhoneNumber(PhoneNumber phoneNumber) {
        defaultPhoneNumber = phoneNumber;
        tvPhoneNumber.setText(phoneNumber.getPhoneNumber());
    }

    private void populateData(NotificationSettingsData data) {
        // Each switch mirrors one boolean from the response, in the order messages, rental
        // updates, other, first for push and then for SMS.
        switchMessagesPush.setChecked(data.getNotificationSettings().getPushNotifications().getMessages());
        switchUpdatesPush.setChecked(data.getNotificationSettings().getPushNotifications().getRentalUpdates());
        switchOtherPush.setChecked(data.getNotificationSettings().getPushNotifications().getOther());

        switchMessagesSms.setChecked(data.getNotificationSettings().getSmsMessages().getMessages());
        switchUpdatesSms.setChecked(data.getNotificationSettings().getSmsMessages().getRentalUpdates());
        switchOtherSms.setChecked(data.getNotificationSettings().getSmsMessages().getOther());

        PhoneNumber phoneNumber = data.getNotificationSettings().getSmsMessages().getActivePhoneNumber();
        // With no active phone the label is cleared to an empty string instead of keeping an old
        // number.
        tvPhoneNumber.setText(phoneNumber == null ? "" : phoneNumber.getPhoneNumber());

        defaultPhoneNumber = data.getNotificationSettings().getSmsMessages().getActivePhoneNumber();
    }

    /////////////////////////////////////////////////////////////////////////
    //////// API
    private void getNotificationSettings() {
        SHOApiBuilder.getApiBuilder(getActivity(), true).getNotificationSettings().enqueue(new SHOCallback<NotificationSettingsData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<NotificationSettingsData>> call, Response<SHOBaseResponse<NotificationSettingsData>> response) {
                // The response can arrive after the fragment has left the screen; returning here
                // avoids writing to views that no longer exist.
                if (!isFragmentStillAvailable()) {
                    return;
                }

                populateData(response.body().data);
            }

            @Override
            public void onError(Call<SHOBaseResponse<NotificationSettingsData>> call, SHOBaseResponse errorResponse) {

            }
        });
    }

    private void updateNotificationSettings() {
        // The request reads the switches as they stand now, so toggles made since the last load
        // are sent even if they were never saved before.
        UpdateNotificationSettingsRequest updateNotificationSettingsRequest = new UpdateNotificationSettingsRequest(new UpdateNotificationSettings(
                new UpdatePushNotifications(
                        switchMessagesPush.isChecked(),
                        switchUpdatesPush.isChecked(),
                        switchOtherPush.isChecked()
                ),
                new UpdateSmsMessages(defaultPhoneNumber == null ? null : defaultPhoneNumber.getId(),
                        switchMessagesSms.isChecked(),
                        switchUpdatesSms.isChecked(),
                        switchOtherSms.isChecked()
                )
        ));

        SHOApiBuilder.getApiBuilder(getActivity(), true).updateNotificationSettings(updateNotificationSettingsRequest).enqueue(new SHOCallback<NotificationSettingsData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<NotificationSettingsData>> call, Response<SHOBaseResponse<NotificationSettingsData>> response) {
                // Reloads from the server instead of keeping local state, so the switches and
                // phone label show what was actually stored.
                getNotificationSettings();
            }

            @Override
            public void onError(Call<SHOBaseResponse<NotificationSettingsData>> call, SHOBaseResponse errorResponse) {

            }
        });
    }
}
