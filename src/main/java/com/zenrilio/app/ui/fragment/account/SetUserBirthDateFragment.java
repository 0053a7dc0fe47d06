/*
 * A screen for picking and saving the user's date of birth. A previous value, in epoch seconds, is
 * shown formatted. Tapping the date opens a picker, and the chosen day is kept in dateChoosen and
 * displayed. Saving sends that day in seconds, and on success the listener is notified and the
 * fragment removes itself.
 */
package com.zenrilio.app.ui.fragment.account;

import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.user.me.UpdateUser;
import com.zenrilio.app.model.user.me.UpdateUserRequest;
import com.zenrilio.app.model.user.me.UserInfoData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.date.SHODateUtil;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Response;

public class SetUserBirthDateFragment extends BaseFragment {

	public static SetUserBirthDateFragment newInstance(Long previousValue, Listener listener){
		SetUserBirthDateFragment fragment = SetUserBirthDateFragment_.builder().previousValue(previousValue).build();
		fragment.listener = listener;
		return fragment;
	}

	/**
	 * Epoch seconds: loadPreviousValue passes it to the same formatter that receives milliseconds
	 * divided by 1000 in onDateSet.
	 */
	protected Long previousValue;
	private Listener listener;

	protected ImageView ivBack;
	protected TextView tvSave;
	protected TextView tvBirthDate;

	/**
	 * Stays null until a day is picked. Showing a previous value does not set it, so saving still
	 * requires a pick.
	 */
	private Date dateChoosen;

	// Called by the generated subclass once the views are bound
	public void initView() {
		loadPreviousValue();
	}

	private void loadPreviousValue(){
		// Both null and 0 count as no value, leaving the layout's own text in place.
		if (previousValue != null && previousValue != 0){
			tvBirthDate.setText(SHODateUtil.epochToString(previousValue, "MMMM dd yyyy"));
		}
	}

	public void ivBack(){
		onBackPressed();
	}

	public void tvBirthDate(){
		Calendar calendar = Calendar.getInstance();
		// The picker opens 25 years before today, on the same month and day. Calendar.add moves a
		// leap day to the 28th of February when the target year has no leap day.
		calendar.add(Calendar.YEAR, -25);

		DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
				Calendar calendar = Calendar.getInstance();
				// monthOfYear is zero-based, which matches Calendar.set. Only the date fields are
				// set, so the current time of day is kept.
				calendar.set(year, monthOfYear, dayOfMonth);
				dateChoosen = calendar.getTime();
				// Milliseconds are divided by 1000 to get seconds. The chosen date is shown as
				// dd/MM/yyyy, while a previous value is shown as a spelled-out month.
				tvBirthDate.setText(SHODateUtil.epochToString(dateChoosen.getTime() / 1000L, "dd/MM/yyyy"));
				tvBirthDate.setTextColor(getResources().getColor(R.color.colorFleetBlack));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_2);
		// The dialog is shown through the activity's platform fragment manager, under a fixed tag.
		datePickerDialog.show(getActivity().getFragmentManager(), "DatePickerDialog");
	}

	public void btnEnter(){
		// Without a picked day an alert is shown and no request is sent.
		if (dateChoosen != null){
			updateUser();
		} else {
			FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.dob_prompt), null);
		}
	}

	private void updateUser(){
		UpdateUser updateUser = new UpdateUser();
		// Sent in seconds, and it includes the time of day that was kept when the date was picked.
		updateUser.setDateOfBirth(dateChoosen.getTime() / 1000L);
		SHOApiBuilder.getApiBuilder(getActivity(),false).updateUserInfo(new UpdateUserRequest(updateUser)).enqueue(new SHOCallback<UserInfoData>(getActivity(), true, true) {
			@Override
			public void onSuccess(Call<SHOBaseResponse<UserInfoData>> call, Response<SHOBaseResponse<UserInfoData>> response) {
				// Skipped if no listener was set, as when the system recreates the fragment.
				if (listener != null) {
					listener.onChooseBirthDate();
				}
				SHOFragmentUtils.removeThisFragment(SetUserBirthDateFragment.this);
			}

			// Nothing is done here, so the screen stays open with the chosen date still set.
			@Override
			public void onError(Call<SHOBaseResponse<UserInfoData>> call, SHOBaseResponse errorResponse) {
			}
		});
	}

	public interface Listener {
		void onChooseBirthDate();
	}

}
