/*
 * Screen in the listing flow where the owner enters house rules, free-text time notes and check-in
 * and check-out times, all stored into a CreateListing. initView reads two feature flags, fills
 * the fields from the listing or from the vendor location, and sets the toolbar for ADD or EDIT
 * mode. Tapping a time row opens a TimePickerDialog whose result comes back through onDateSet into
 * setTime, which writes seconds since midnight to the label and the listing. The toolbar button
 * validates, may offer vendor users to save the texts as location defaults through the API, then
 * either returns the listing to the edit listener or opens the rental details page.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings.addlisting;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.manager.FeaturesManager;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.listing.Rule;
import com.zenrilio.app.model.listing.newlisting.createlisting.CreateListing;
import com.zenrilio.app.model.vendor.VendorLocation;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Response;

public class OwnerSetRulesFragment extends BaseFragment implements OnDateSetListener
{
    /**
     * Hour used when the listing has no check-in; the drop-off hour is applied only when the
     * different_drop_off_time flag is on.
     */
    private final static int DEFAULT_PICK_UP_HOURS = 9;
    private final static int DEFAULT_DROP_OF_HOURS = 17;
    /**
     * These strings are also the dialog tags given to show, and onDateSet reads them back to
     * decide which time was picked.
     */
    private final static String TAG_PICK_UP = "pick_up";
    private final static String TAG_DROP_OFF = "drop_off";

    protected OpenMode openMode;

    protected CreateListing createListing;

    protected ImageView ivBack;

    protected TextView tvToolbarRightButton;

    protected LinearLayout llTimeNotes;
    protected EditText etRules;
    protected EditText etTimes;
    protected LinearLayout llCheckIn;
    protected LinearLayout llCheckOut;
    protected TextView tvCheckInLabel;
    protected TextView tvCheckIn;
    protected TextView tvCheckOutLabel;
    protected TextView tvCheckOut;

    /**
     * Both hold seconds since midnight as the listing stores them; null means no time has been
     * set.
     */
    private Long checkInTime;
    private Long checkOutTime;

    private TimePickerDialog timePicker;
    private VendorLocation vendorLocation;
    /**
     * When true the time rows are hidden, the free-text times become required and they are saved
     * as the check-ins rules.
     */
    private boolean ignoreCheckIns;

    /**
     * Set only by newInstanceEdit and kept only in this field, not in the arguments; when
     * non-null, finishing takes the edit path.
     */
    private UpdatedListingInterface listener;

    public static OwnerSetRulesFragment newInstanceCreate(final CreateListing createListing)
    {
        // ADD mode with no listener, so finishing continues to the rental details page.
        return OwnerSetRulesFragment_.builder().openMode(OpenMode.ADD).createListing(createListing).build();
    }

    public static OwnerSetRulesFragment newInstanceEdit(final CreateListing createListing, final UpdatedListingInterface listener)
    {
        final OwnerSetRulesFragment fragment = OwnerSetRulesFragment_.builder().openMode(OpenMode.EDIT).createListing(createListing).build();
        fragment.listener = listener;
        return fragment;
    }

    /**
     * Runs after the views are bound and needs openMode and createListing injected; a null
     * openMode makes the switch below throw.
     */
    void initView()
    {
        final boolean differentDropOffTimeEnabled = FeaturesManager.getInstance().isFeatureEnabled("different_drop_off_time");
        ignoreCheckIns = FeaturesManager.getInstance().isFeatureEnabled("ignore_check_ins");

        loadPreviousValues(differentDropOffTimeEnabled);

        switch(openMode)
        {
            case ADD:
                tvToolbarRightButton.setText(R.string.next);
                ivBack.setImageResource(R.drawable.back);
                break;
            case EDIT:
                tvToolbarRightButton.setText(R.string.update);
                ivBack.setImageResource(R.drawable.close_wht);
                break;
        }

        // The time rows are only hidden; loadPreviousValues has still set the default times that
        // verifyValues requires.
        if(ignoreCheckIns)
        {
            llCheckIn.setVisibility(View.GONE);
            llCheckOut.setVisibility(View.GONE);
            llTimeNotes.setVisibility(View.VISIBLE);
        }
    }

    private void loadPreviousValues(final boolean differentDropOffTimeEnabled)
    {
        // The vendor location is loaded only in vendor builds; it supplies fallback texts and the
        // defaults compared when saving.
        if(FLEUtils.isVendorVersion())
        {
            vendorLocation = DataManager.getInstance().getUserInfoData().getUser().getVendorLocation();
        }

        // Today's date truncated to the whole hour, so each default becomes exactly hh:00:00 once
        // an hour is set; setTime keeps only the time of day.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.MINUTE, calendar.getActualMinimum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getActualMinimum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, calendar.getActualMinimum(Calendar.MILLISECOND));
        // The listing's first rule wins when it is non-empty, then the vendor location's rules;
        // otherwise the field keeps its text.
        if(createListing.getRules() != null && !createListing.getRules().isEmpty() && !createListing.getRules().get(0).getRule().isEmpty())
        {
            etRules.setText(createListing.getRules().get(0).getRule());
        }
        else if(vendorLocation != null)
        {
            etRules.setText(vendorLocation.getRules());
        }

        final String checkInsRules = createListing.getCheckInsRules();
        if(!TextUtils.isEmpty(checkInsRules))
        {
            etTimes.setText(checkInsRules);
        }
        else if(vendorLocation != null)
        {
            etTimes.setText(vendorLocation.getCheckInTime());
        }

        checkInTime = createListing.getCheckInTime();
        checkOutTime = createListing.getCheckOutTime();

        // A missing check-in defaults to 9:00, i.e. 9 × 3600 = 32400 seconds, and setTime also
        // sets check-out to that same value.
        if(checkInTime != null)
        {
            tvCheckIn.setText(SHOUtils.convertSecondToHHMMString(checkInTime.intValue()));
        }
        else
        {
            calendar.set(Calendar.HOUR_OF_DAY, DEFAULT_PICK_UP_HOURS);
            setTime(TAG_PICK_UP, calendar.getTimeInMillis());
        }

        // If check-in existed but check-out did not and the flag is off, check-out stays null and
        // verifyValues rejects the page until a time is picked.
        if(checkOutTime != null)
        {
            tvCheckOut.setText(SHOUtils.convertSecondToHHMMString(checkOutTime.intValue()));
            // Put back, since a default check-in set above also resets check-out.
            createListing.setCheckOutTime(checkOutTime);
        }
        else if(differentDropOffTimeEnabled)
        {
            // With the flag on, drop-off defaults to 17:00, i.e. 61200 seconds.
            calendar.set(Calendar.HOUR_OF_DAY, DEFAULT_DROP_OF_HOURS);
            setTime(TAG_DROP_OFF, calendar.getTimeInMillis());
        }
    }

    private void setupPicker(boolean checkInClicked)
    {
        // A fresh dialog is built on each tap; in ADD mode or with no stored time it starts at 0,
        // otherwise seconds become milliseconds, e.g. 32400 → 32400000.
        final Long time = checkInClicked ? createListing.getCheckInTime() : createListing.getCheckOutTime();
        timePicker = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId(getString(R.string.cancel))
                .setSureStringId(getString(R.string.save))
                .setTitleStringId("")
                .setHourText(getString(R.string.unit_hour))
                .setMinuteText(getString(R.string.unit_minute))
                .setCyclic(false)
                .setCurrentMillseconds(openMode.equals(OpenMode.ADD) || time == null ? 0 : time * 1000)
                .setThemeColor(getResources().getColor(R.color.colorFleetBlue))
                .setType(Type.HOURS_MINS)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.colorFleetBlue))
                .setWheelItemTextSize(12)
                .build();
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millis)
    {
        // The tag is the one passed to show, so the chosen time is routed to the row that opened
        // the dialog.
        setTime((String) timePickerView.getTag(), millis);
    }

    private void setTime(final String tag, final long millis)
    {
        // Only the time of day in Joda's default zone is kept: 09:30 gives 34200000 ms of day,
        // divided by 1000 gives 34200 seconds.
        final DateTime time = new DateTime(millis);
        final long timeInSeconds = time.getMillisOfDay() / 1000;
        // Picking a check-in also overwrites check-out with the same value; any tag other than
        // TAG_PICK_UP is treated as drop-off.
        if(TAG_PICK_UP.equals(tag))
        {
            tvCheckIn.setText(SHOUtils.convertSecondToHHMMString((int) timeInSeconds));
            createListing.setCheckInTime(timeInSeconds);
            tvCheckOut.setText(SHOUtils.convertSecondToHHMMString((int) timeInSeconds));
            createListing.setCheckOutTime(timeInSeconds);
        }
        else
        {
            tvCheckOut.setText(SHOUtils.convertSecondToHHMMString((int) timeInSeconds));
            createListing.setCheckOutTime(timeInSeconds);
        }
    }

    public void ivBack()
    {
        onBackPressed();
    }

    public void llCheckIn()
    {
        setupPicker(true);
        timePicker.show(getFragmentManager(), TAG_PICK_UP);
    }

    public void llCheckOut()
    {
        setupPicker(false);
        timePicker.show(getFragmentManager(), TAG_DROP_OFF);
    }

    public void tvToolbarRightButton()
    {
        // Validation comes first, then the vendor-only prompt about defaults, then saving and
        // moving on.
        if(!verifyValues())
        {
            FLEAlertUtils.showAlertOK(getActivity(), R.string.alert_oops, R.string.please_enter_all_the_details, null);
            return;
        }
        if(FLEUtils.isVendorVersion())
        {
            // Yes saves the defaults first and moves on only after the server succeeds; No moves
            // on without saving them.
            if(doesTimingOrRulesChanged())
            {
                FLEAlertUtils.showAlertCustomButtons(getContext(), R.string.empty, R.string.do_you_want_to_store_these_rules_and_time_as_default,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                updateDefaultRulesAndTimings();
                            }
                        }
                        , R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                updateListingAndMoveToNext();
                            }
                        }, R.string.no);
            }
            else
            {
                updateListingAndMoveToNext();
            }
        }
        else
        {
            updateListingAndMoveToNext();
        }
    }

    private void updateDefaultRulesAndTimings()
    {
        // Sends the trimmed texts; vendorLocation is non-null here because
        // doesTimingOrRulesChanged returns true only when it is set.
        final Map<String, String> params = new HashMap<>();
        params.put("rules", etRules.getText().toString().trim());
        params.put("pick_up_time", etTimes.getText().toString().trim());

        SHOApiBuilder.getApiBuilder(getActivity(), true).updateDefaultRuleAndTimingVendorLocation(FLEUtils.getVendorId(), vendorLocation.getId(), params)
                .enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response)
                    {
                        // Moving on waits for a successful response from the server.
                        updateListingAndMoveToNext();
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse response)
                    {

                    }
                });
    }

    private void updateListingAndMoveToNext()
    {
        // Replaces the listing's whole rule list with a single Rule holding the untrimmed rules
        // text.
        final List<Rule> rules = new ArrayList<>();
        final Rule rule = new Rule(null, etRules.getText().toString());
        rules.add(rule);
        createListing.setRules(rules);
        // Without the flag, the listing keeps whatever check-ins rules it already had.
        if(ignoreCheckIns)
        {
            createListing.setCheckInsRules(etTimes.getText().toString());
        }
        // Edit mode hands the listing to the listener, sends the "update_listing" broadcast
        // through the application context and closes the page.
        if(listener != null)
        {
            listener.onEditedData(createListing);
            final Intent updatedListingReceiverIntent = new Intent("update_listing");
            FacebookSdk.getApplicationContext().sendBroadcast(updatedListingReceiverIntent);
            onBackPressed();
        }
        else
        {
            // Add mode pops the flow's back stack by tag, then opens rental details in the
            // container holding this fragment's view, which must not be null.
            clearBackStackBeforeOpeningRecapPage();
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(),
                    OwnerRentalDetailsFragment.newInstanceCreateListing(createListing), true);
        }

    }

    /**
     * False without a vendor location, true if either default is missing, otherwise a trimmed,
     * case-insensitive comparison; "No smoking " against "no smoking" counts as unchanged.
     */
    private boolean doesTimingOrRulesChanged()
    {
        if(vendorLocation == null)
        {
            return false;
        }
        if(vendorLocation.getCheckInTime() == null || vendorLocation.getRules() == null)
        {
            return true;
        }

        if(!etTimes.getText().toString().trim().equalsIgnoreCase(vendorLocation.getCheckInTime().trim()))
        {
            return true;
        }

        if(!etRules.getText().toString().trim().equalsIgnoreCase(vendorLocation.getRules().trim()))
        {
            return true;
        }
        return false;
    }

    private void clearBackStackBeforeOpeningRecapPage()
    {
        SHOFragmentUtils.popBackStackByTag(getActivity(), "new_listing_flow");
    }

    /**
     * Both times must be set and the rules non-blank; time notes are required only under the flag
     * and are not trimmed, so spaces alone pass.
     */
    private boolean verifyValues()
    {
        if(createListing.getCheckInTime() == null)
        {
            return false;
        }

        if(createListing.getCheckOutTime() == null)
        {
            return false;
        }

        if(etRules.getText().toString().trim().isEmpty())
        {
            return false;
        }

        String timings = etTimes.getText().toString();

        if(ignoreCheckIns && timings.isEmpty())
        {
            return false;
        }

        return true;
    }

    /**
     * Enum values are Serializable, which lets the builder put them into the arguments Bundle.
     */
    protected enum OpenMode
    {
        ADD, EDIT;
    }
}
