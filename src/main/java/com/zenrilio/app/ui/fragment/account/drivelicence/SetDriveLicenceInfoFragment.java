/*
 * Collects a driver licence number and an issue month and year into a DriverLicenseIdentification.
 * On Enter, a valid result is handed to a Listener. The licence object arrives through the
 * fragment arguments and is injected by the SetDriveLicenceInfoFragment_ subclass, which also
 * binds the views and routes clicks here. The date picker writes the issue year and month straight
 * into the model and the label. The licence number is copied from its field only when Enter is
 * pressed. A help link opens a web view over the current container.
 */
package com.zenrilio.app.ui.fragment.account.drivelicence;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.driverlicense.DriverLicenseIdentification;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.ui.fragment.webview.WebViewFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

public class SetDriveLicenceInfoFragment extends BaseFragment {

    protected ImageView ivBack;
    protected EditText etLicenseNumber;
    protected TextView etIssueDate;

    /**
     * Set from the arguments during the subclass's onCreate. The methods below dereference it
     * without checking for null.
     */
    protected DriverLicenseIdentification driverLicense;

    /**
     * Kept as a plain field, not in the arguments bundle. While it is null, valid input on Enter
     * is accepted but goes nowhere.
     */
    private Listener listener;

    /**
     * The licence travels as a parcelable argument, while the listener is set directly on the
     * built instance.
     */
    public static SetDriveLicenceInfoFragment newInstance(DriverLicenseIdentification driverLicense, Listener listener) {
        SetDriveLicenceInfoFragment fragment = SetDriveLicenceInfoFragment_.builder().driverLicense(driverLicense).build();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resize mode shrinks the activity window when the keyboard opens, so the fields stay
        // visible. It is set on the whole activity window and is not undone here.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    public void ivBack() {
        onBackPressed();
    }

    /**
     * The picker opens at today's date. Calendar months are zero-based, so picking March 2015
     * gives monthOfYear 2, stores month 3 and shows "3/2015". The chosen day is ignored.
     */
    public void etIssueDate() {
        Calendar currentDate = Calendar.getInstance();
        DatePickerDialog tpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                driverLicense.setIssueYear(((long) year));
                driverLicense.setIssueMonth(((long) monthOfYear + 1));
                etIssueDate.setText((monthOfYear + 1) + "/" + String.valueOf(year));
                etIssueDate.setTextColor(getResources().getColor(R.color.colorFleetBlack));
            }
        }, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH));
        tpd.setVersion(DatePickerDialog.Version.VERSION_2);
        tpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
    }

    /**
     * The number is read from the field at press time, then the whole model is validated.
     */
    public void btnEnter() {

        driverLicense.setLicenseNumber(etLicenseNumber.getText().toString());

        if (isDataValid()) {
            if (listener != null) {
                listener.onNextStep(driverLicense);
            }
        } else {
            FLEAlertUtils.showAlertOK(getActivity(), R.string.alert_oops, R.string.error_fill_all_fields, null);

        }
    }

    protected void tvHowTo() {
        // A null help URL becomes an empty string before the web view fragment is created.
        String urlHelp = (driverLicense.getHelpUrl() == null) ? "" : driverLicense.getHelpUrl();
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(),
                WebViewFragment.newInstance(urlHelp, null, false), true);
    }


    /**
     * True only if the number is non-empty and both issue year and month are set. The number is
     * not trimmed, so spaces alone pass.
     */
    private boolean isDataValid() {
        if (driverLicense.getLicenseNumber() == null || driverLicense.getLicenseNumber().isEmpty()) {
            return false;
        }
        if (driverLicense.getIssueYear() == null) {
            return false;
        }
        if (driverLicense.getIssueMonth() == null) {
            return false;
        }
        return true;
    }

    /**
     * Receives the same licence object this screen filled in.
     */
    public interface Listener {
        void onNextStep(DriverLicenseIdentification licenseIdentification);
    }
}
