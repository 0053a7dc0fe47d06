/*
 * Runs a renter's booking request for one listing. It fills one shared GetQuotation from the
 * search window, the insurance-criteria answers, the on-demand pick-up and drop-off choices and an
 * optional discount code. Almost every input handler ends in requestNewQuotation, which decides
 * whether the request button is enabled, validates the inputs and asks the server for a price. A
 * successful answer is stored in quotation, which the confirmation dialog, the price breakdown and
 * requestBooking read. The GetQuotation object is edited in place and is also handed to the
 * criteria adapter and the discount screen, so their changes show up in the next request.
 */
package com.zenrilio.app.ui.fragment.renter.search.booking;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.owner.bookings.AdapterInsuranceCriteria;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.booking.PriceItem;
import com.zenrilio.app.model.booking.PricingQuote;
import com.zenrilio.app.model.booking.Quotation;
import com.zenrilio.app.model.booking.insurancecriteria.NewInsuranceCriteria;
import com.zenrilio.app.model.booking.insurancecriteria.NewInsuranceCriteriaBoolean;
import com.zenrilio.app.model.booking.insurancecriteria.NewInsuranceCriteriaInteger;
import com.zenrilio.app.model.booking.requestbooking.CreateBooking;
import com.zenrilio.app.model.booking.requestbooking.CreateBookingContainer;
import com.zenrilio.app.model.booking.requestbooking.GetQuotation;
import com.zenrilio.app.model.booking.requestbooking.GetQuotationContainer;
import com.zenrilio.app.model.listing.InsuranceCriteria;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.Variant;
import com.zenrilio.app.model.listing.search.ListingSearchRequest;
import com.zenrilio.app.model.listing.search.Search;
import com.zenrilio.app.model.location.NearYou;
import com.zenrilio.app.model.location.NearYouRequest;
import com.zenrilio.app.model.location.lookup.LookupData;
import com.zenrilio.app.ui.fragment.account.SettingsAddCardFragment;
import com.zenrilio.app.ui.fragment.others.DiscountCodeFragment;
import com.zenrilio.app.ui.fragment.others.MessageFullScreenFragment;
import com.zenrilio.app.ui.fragment.owner.mylistings.addlisting.OwnerAddVehicleLocationFragment;
import com.zenrilio.app.ui.fragment.renter.search.PriceBreakdownFragment;
import com.zenrilio.app.ui.fragment.renter.search.VehicleRulesFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.analytics.SHOAnalyticsManager;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Interval;

import retrofit2.Call;
import retrofit2.Response;

@EFragment
public class RenterNewBookingFragment extends BookingSummaryFragment implements OnDateSetListener {

    /**
     * Used both as the fragment tag when a time picker is shown and, in onDateSet, to tell which
     * of the two pickers returned a time.
     */
    private static final String TAG_DROP_OFF = "drop_off";
    private static final String TAG_PICK_UP = "pick_up";
    @ViewById
    protected RecyclerView rvInsuranceCriteria;
    @ViewById
    protected View vNameDivider;
    @FragmentArg
    protected Listing listing;
    @FragmentArg
    protected ListingSearchRequest listingSearchRequest;

    private AdapterInsuranceCriteria adapter;
    /**
     * Request body for the quotation call. It is edited in place and never replaced, so the
     * adapter and the discount fragment keep seeing the same instance.
     */
    private GetQuotation getQuotation = new GetQuotation();
    private TimePickerDialog timePicker;
    /**
     * An empty string means no code: requestNewQuotation then sends a null vendor discount slug
     * instead of this value.
     */
    private String discountCode = "";
    /**
     * Set and cleared only through insuranceTermsAccepted and insuranceTermsNotAccepted. It is one
     * of the three conditions that enable the request button.
     */
    private boolean isInsuranceTermsAccepted;
    /**
     * Becomes true only in the vehicle-rules callback, and nothing here sets it back to false.
     */
    private boolean rulesAccepted = false;
    /**
     * Last quotation the server returned successfully, null until the first one arrives.
     * btnRequest and tvPriceBreakdownLabel return early while it is null, and requestBooking sends
     * its uuid.
     */
    private Quotation quotation;
    private String messageToOwner;
    /**
     * Controls whether tapping the payment row opens the card screen. It is also read by
     * loadPaymentMethod to show the card label.
     */
    private boolean cardExists;
    /**
     * Set by ivClearDiscount so that the next successful quotation also resets the discount row.
     * The discount row is left as it is if that quotation fails or is never sent.
     */
    private boolean removeDiscount;
    /**
     * Side result of isDataValidForQuotation. It is false only when an on-demand location or time
     * is missing, and it chooses between the two error messages.
     */
    private boolean isOnDemandValidated;

    /**
     * Builds the fragment through the generated builder, so listing and listingSearchRequest
     * arrive as fragment arguments and are injected before initView runs.
     */
    public static RenterNewBookingFragment newInstance(Listing listing, ListingSearchRequest listingSearchRequest) {
        RenterNewBookingFragment newBooking = RenterNewBookingFragment_.builder()
                .listing(listing)
                .listingSearchRequest(listingSearchRequest)
                .build();
        return newBooking;
    }

    @Override
    protected Variant getVariantDetail() {
        return listing.getVariant();
    }

    @Override
    protected void initView() {
        if (!listing.getOnDemand()) {
            rlOnDemand.setVisibility(View.GONE);
        }
        llLocation.setVisibility(View.GONE);
        // A card counts as present when the user's required verifications do not include a payment
        // method. This must be set before updateInformation, because loadPaymentMethod reads it.
        cardExists = !DataManager.getInstance().getUserInfoData().getUser().getVerificationsRequired().isPaymentMethod();
        // The adapter must exist before loadInsuranceCriteria hands it the provider's criteria.
        // The default driving-history values are written after the search dates have been copied
        // in.
        initInsuranceCriteriaRecycleView();
        loadInsuranceCriteria();
        updateInformation();
        setDefaultInsuranceCriteria();

        if (listing != null) {
            SHOAnalyticsManager.logEventBookingRequestStarted(listing);
        }
    }

    private void setDefaultInsuranceCriteria() {
        // Starts from zero accident points, zero conviction points and zero licence duration. U26
        // is sent as the string "false", not as a boolean.
        getQuotation.setAccidentPoints(0);
        getQuotation.setConvictionPoints(0);
        getQuotation.setLicenseDuration(0);
        getQuotation.setU26("false");
    }

    @Override
    protected void configureViewsVisibility() {
        btnRequest.setVisibility(View.VISIBLE);
        llInsurance.setVisibility(View.VISIBLE);

        // A null or empty criteria list from the insurance provider hides the driving-history
        // label and both dividers around it. Otherwise only the label is shown again.
        if (listing.getCountryConfiguration().getInsuranceProvider().getCriteria() == null ||
                listing.getCountryConfiguration().getInsuranceProvider().getCriteria().size() == 0) {
            tvDrivingHistoryLabel.setVisibility(View.GONE);
            vDrivingHistoryBottomDivider.setVisibility(View.GONE);
            vNameDivider.setVisibility(View.GONE);
        } else {
            tvDrivingHistoryLabel.setVisibility(View.VISIBLE);
        }

        rlAgreeToRules.setVisibility(View.VISIBLE);
        rlAgreeToInsuranceRules.setVisibility(View.VISIBLE);
        rlHostMessage.setVisibility(View.VISIBLE);

        rlPaymentMethod.setVisibility(View.VISIBLE);

        rlVehicleSurvey.setVisibility(View.GONE);

        // The discount-code row is shown only in vendor builds. In other builds its layout
        // visibility is left unchanged.
        if (FLEUtils.isVendorVersion()) {
            rlDiscountCode.setVisibility(View.VISIBLE);
        }
    }

    private void updateInformation() {
        // Copies the search window into the quotation request. Without a search request,
        // getQuotation keeps whatever start and end it already holds before the displayed times
        // are refreshed.
        if (listingSearchRequest != null) {
            Search search = listingSearchRequest.getSearch();
            getQuotation.setStartAt(search.getStartAt());
            getQuotation.setEndAt(search.getEndAt());
        }
        updateStartAndEndTime(getQuotation.getStartAtDateTime(), getQuotation.getEndAtDateTime());

        updateOwnerDetails(listing.getUser());
        loadPaymentMethod();
    }

    private void loadPaymentMethod() {
        // Changes the label only when a card exists, so without a card the row keeps its layout
        // text until updatePaymentMethodInfo runs.
        if (cardExists) {
            tvPaymentMethod.setText(R.string.card);
            tvPaymentMethod.setTextColor(getResources().getColor(R.color.colorFleetBlack));
        }
    }

    private void initInsuranceCriteriaRecycleView() {
        rvInsuranceCriteria.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvInsuranceCriteria.setLayoutManager(layoutManager);
        // The adapter gets the shared getQuotation and a callback, so each answer changed in the
        // list triggers a fresh quotation. Disabling nested scrolling lets the list scroll with
        // the enclosing page.
        adapter = new AdapterInsuranceCriteria(getActivity(), () -> requestNewQuotation(), getQuotation);
        rvInsuranceCriteria.setAdapter(adapter);
        rvInsuranceCriteria.setNestedScrollingEnabled(false);
    }

    private void loadInsuranceCriteria() {
        adapter.setNewDataSet(listing.getCountryConfiguration().getInsuranceProvider().getCriteria());
    }

    private void setupPicker(boolean isPickUp) {
        // A new dialog is built on every tap. It opens on the current start instant for pick-up or
        // the current end instant for drop-off, and shows hours and minutes only.
        timePicker = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId(getString(R.string.cancel))
                .setSureStringId(getString(R.string.save))
                .setTitleStringId(getString(isPickUp ? R.string.pick_up_time : R.string.drop_off_time))
                .setHourText(getString(R.string.unit_hour))
                .setMinuteText(getString(R.string.unit_minute))
                .setCyclic(false)
                .setCurrentMillseconds(isPickUp ? getQuotation.getStartAtDateTime().toDate().getTime() : getQuotation.getEndAtDateTime().toDate().getTime())
                .setThemeColor(getResources().getColor(R.color.colorFleetBlue))
                .setType(Type.HOURS_MINS)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.colorFleetBlue))
                .setWheelItemTextSize(12)
                .build();
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millSeconds) {
        // Seconds since midnight
        long timeOfDay = new DateTime(millSeconds).getMillisOfDay() / 1000;
        // Example: choosing 14:30 gives 52,200,000 ms of day, divided by 1000 is 52,200 seconds.
        // The new time is stored first, then the same-day order check may clear it. The displayed
        // times are refreshed only when that check passes.
        if (timePickerView.getTag().equals(TAG_PICK_UP)) {
            getQuotation.getOnDemandLocation().setPickUpTime(timeOfDay);
            if (isDropOffTimeAfterPickUp(TAG_PICK_UP)) {
                updatePickupAndDropOffTime(timeOfDay, null);
            }
        } else {
            getQuotation.getOnDemandLocation().setDropOffTime(timeOfDay);
            if (isDropOffTimeAfterPickUp(TAG_DROP_OFF)) {
                updatePickupAndDropOffTime(null, timeOfDay);
            }
        }

        // The quote is re-requested even after a rejected time, so the button and error text
        // reflect the now-missing time.
        requestNewQuotation();
    }

    private boolean isDropOffTimeAfterPickUp(String tag) {
        // The check applies only when the search start and end are the same value. For other
        // searches any pair of times passes.
        if (listingSearchRequest != null && listingSearchRequest.getSearch().getStartAt().longValue() == listingSearchRequest.getSearch().getEndAt().longValue()) {
            // Only a strictly later pick-up fails: pick-up 50,400 (14:00) with drop-off 36,000
            // (10:00) is rejected, while equal times pass. The field just edited is the one
            // cleared, both on screen and in the request.
            if (getQuotation.getOnDemandLocation().getPickUpTime() != null && getQuotation.getOnDemandLocation().getDropOffTime() != null &&
                    getQuotation.getOnDemandLocation().getPickUpTime() > getQuotation.getOnDemandLocation().getDropOffTime()) {
                FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.pick_up_drop_off_prompt), null);

                if (tag.equals(TAG_PICK_UP)) {
                    tvPickUpTime.setText("");
                    getQuotation.getOnDemandLocation().setPickUpTime(null);
                } else {
                    tvDropOffTime.setText("");
                    getQuotation.getOnDemandLocation().setDropOffTime(null);
                }
                return false;
            }
        }
        return true;
    }

    @Click
    protected void ivClearDiscount() {
        // Only the code is cleared here. The visible discount row is reset later by
        // handleQuotationSuccess when the new quotation succeeds.
        removeDiscount = true;
        discountCode = "";
        requestNewQuotation();
    }

    @Click
    protected void rlDiscountCode() {
        // The discount screen receives the shared getQuotation and the listing id. Its listener
        // applies the returned quotation directly, without a new request from this fragment.
        DiscountCodeFragment discountFragment = DiscountCodeFragment.newInstanceQuotation(getQuotation, listing.getId());
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), R.id.fullScreenContainer, discountFragment, true);
        discountFragment.setListener((quotationBody, discountCode) -> {
            ivClearDiscount.setVisibility(View.VISIBLE);
            this.discountCode = discountCode;
            tvDiscountCode.setText(this.discountCode);
            handleQuotationSuccess(quotationBody.getQuotation());
        });
    }

    @Click
    public void tvPaymentMethod() {
        // With a card already on file, tapping the payment row does nothing.
        if (!cardExists) {
            openPaymentMethodList();
        }
    }

    @Click
    public void switchOnDemand() {
        // No state is changed here: requestNewQuotation itself copies the switch's checked state
        // into getQuotation.
        requestNewQuotation();
    }

    @Click
    public void llPickUpTime() {
        setupPicker(true);
        timePicker.show(getFragmentManager(), TAG_PICK_UP);
    }

    @Click
    public void llDropOffTime() {
        setupPicker(false);
        timePicker.show(getFragmentManager(), TAG_DROP_OFF);
    }

    @Click
    public void llPickUpLocation() {
        // The location picker is added to the same container that holds this fragment's view. Its
        // callback writes into the existing pick-up location object, which therefore must already
        // be present on the on-demand data.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(),
                OwnerAddVehicleLocationFragment.newInstance(OwnerAddVehicleLocationFragment.Purpose.RENTER_ON_DEMAND_PICK_UP, latlng -> {
                    getQuotation.getOnDemandLocation().getPickUpLocation().setLatitude(latlng.getLatitude());
                    getQuotation.getOnDemandLocation().getPickUpLocation().setLongitude(latlng.getLongitude());
                    // The city label is filled by a separate asynchronous lookup, while the
                    // quotation is requested immediately with the raw coordinates.
                    reverseGeocode(latlng.getLatitude(), latlng.getLongitude(), tvPickUpLocation);
                    requestNewQuotation();
                }), true);
    }

    @Click
    public void llDropOffLocation() {
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(),
                OwnerAddVehicleLocationFragment.newInstance(OwnerAddVehicleLocationFragment.Purpose.RENTER_ON_DEMAND_DROP_OFF, latlng -> {
                    getQuotation.getOnDemandLocation().getDropOffLocation().setLatitude(latlng.getLatitude());
                    getQuotation.getOnDemandLocation().getDropOffLocation().setLongitude(latlng.getLongitude());
                    reverseGeocode(latlng.getLatitude(), latlng.getLongitude(), tvDropOffLocation);
                    requestNewQuotation();
                }), true);
    }

    @Click
    public void rlAgreeToRules() {
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(),
                VehicleRulesFragment.newInstance(listing, () -> {
                    rulesAccepted = true;
                    requestNewQuotation();
                    if (ivVehicleRules != null)
                        ivVehicleRules.setImageResource(R.drawable.check_blk);
                }), true);
    }

    @Click
    public void rlAgreeToInsuranceRules() {
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(),
                InsuranceTermsFragment.newInstance(listing, true), true);
    }

    @Click
    public void btnRequest() {
        // Without a successful quotation nothing is shown, so the dialog never opens on stale or
        // absent pricing.
        if (quotation == null)
            return;

        long days = quotation.getDays();
        // The listing's monthly price decides whether the monthly dialog applies. When that price
        // is positive and the quotation has a first-charge item, the first charge total replaces
        // it, truncated to a whole number.
        long priceBigUnit = Listing.getMonthlyPriceSafely(listing);
        PriceItem priceItem = quotation.getFirstChargePrice();
        if (priceItem != null && priceBigUnit > 0) {
            priceBigUnit = Double.valueOf(priceItem.getTotal().getAmount().doubleValue()).longValue();
        }

        // Rentals of 28 days or more with a monthly price get a confirmation showing the first charge
        String dialogTitle;
        String dialogMessage;
        // Example: 30 days with a first charge of 1350.75 gives 1350 and the monthly confirmation.
        // A zero deposit switches to the message without a security deposit. Twenty days, or a
        // listing without a monthly price, gets the plain booking-request dialog.
        if (days >= 28 && priceBigUnit > 0) {
            dialogTitle = getString(R.string.confirm_dialog_title);
            String price = SHOUtils.getMoneyFormattedFromUnit(priceBigUnit, true, listing.getCountryConfiguration().getCountry().getCurrency());
            if (quotation.getDepositChargePrice().getTotal().getAmount().doubleValue() != 0.0) {
                dialogMessage = getString(R.string.confirm_dialog_message_pattern, price);
            } else {
                dialogMessage = getString(R.string.confirm_dialog_message_pattern_no_security_deposit, price);
            }
        } else {
            dialogTitle = getString(R.string.booking_request);
            dialogMessage = getString(R.string.confirm_booking_request_message);
        }
        // OK dismisses the dialog and then sends the booking, while Cancel only dismisses it.
        FLEAlertUtils.showAlertCustomButtons(getContext(), dialogTitle, dialogMessage, (dialog, which) -> {
            dialog.dismiss();
            requestBooking();
        }, getString(R.string.ok), (dialog, which) -> dialog.dismiss(), getString(R.string.cancel));
    }

    @Override
    public void tvPriceBreakdownLabel() {
        // The breakdown needs a quotation, so the tap is ignored until the first quote succeeds.
        if (quotation == null)
            return;
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), PriceBreakdownFragment.newInstance(quotation, listing.getVariant()), true);
    }

    @Click
    public void tvAddMessageButton() {
        // The editor starts from the current message, which is null before the first edit. Its
        // callback stores the new text and switches the button to Add when the text is empty,
        // otherwise to Edit.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(),
                MessageFullScreenFragment.newInstance(getString(R.string.host_message), messageToOwner, messageToOwner -> {
                    this.messageToOwner = messageToOwner;
                    tvAddMessageButton.setText(messageToOwner.isEmpty() ? R.string.add : R.string.edit);
                }), true);
    }

    /**
     * Resets both the discount row and the stored code, so later requests send no slug.
     */
    private void hideDiscountView() {
        ivClearDiscount.setVisibility(View.GONE);
        tvDiscountCode.setText(R.string.add);
        discountCode = "";
    }

    private void openPaymentMethodList() {
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(), SettingsAddCardFragment.newInstance(null), true);
    }

    private List<NewInsuranceCriteria> getInsuranceCriteriaList() {
        List<NewInsuranceCriteria> newInsuranceCriteriaInputs = new ArrayList<>();

        for (InsuranceCriteria insuranceCriteria : adapter.getDataSet()) {

            InsuranceCriteria.Type type = insuranceCriteria.getType();

            if (type == InsuranceCriteria.Type.BOOLEAN) { // InsuranceCriteria with Boolean as answer

                NewInsuranceCriteriaBoolean newInsuranceCriteriaInput =
                        new NewInsuranceCriteriaBoolean(insuranceCriteria.getId(), (Boolean) insuranceCriteria.getCurrentValue(),
                                FLEUtils.isInsuranceCriteriaValid(insuranceCriteria));
                newInsuranceCriteriaInputs.add(newInsuranceCriteriaInput);
            } else { // InsuranceCriteria with Integer as answer

                Integer respond;

                if (insuranceCriteria.getCurrentValue() instanceof Double) {
                    respond = ((Double) insuranceCriteria.getCurrentValue()).intValue();
                } else {
                    respond = ((Integer) insuranceCriteria.getCurrentValue()).intValue();
                }

                NewInsuranceCriteriaInteger newInsuranceCriteriaInput =
                        new NewInsuranceCriteriaInteger(insuranceCriteria.getId(), respond, FLEUtils.isInsuranceCriteriaValid(insuranceCriteria));
                newInsuranceCriteriaInputs.add(newInsuranceCriteriaInput);
            }
        }

        return newInsuranceCriteriaInputs;
    }

    private boolean isDataValidForQuotation() {
        // Reset first, so any failure other than a missing on-demand field leaves it true and
        // produces the "quotation not available" message rather than "fill all fields".
        isOnDemandValidated = true;
        // The criteria list, start and end must all be present. A missing one fails without
        // marking on-demand data as the cause.
        if (getQuotation.getInsuranceCriteria() == null) {
            return false;
        }

        if (getQuotation.getStartAt() == null) {
            return false;
        }

        if (getQuotation.getEndAt() == null) {
            return false;
        }

        // Reads the flag that requestNewQuotation copied from the switch just before calling this.
        // Both locations need latitude and longitude, and both times must be set.
        if (getQuotation.getOnDemand()) {
            if (getQuotation.getOnDemandLocation().getPickUpLocation() == null ||
                    getQuotation.getOnDemandLocation().getPickUpLocation().getLatitude() == null ||
                    getQuotation.getOnDemandLocation().getPickUpLocation().getLongitude() == null) {
                isOnDemandValidated = false;
                return false;
            }

            if (getQuotation.getOnDemandLocation().getDropOffLocation() == null ||
                    getQuotation.getOnDemandLocation().getDropOffLocation().getLatitude() == null ||
                    getQuotation.getOnDemandLocation().getDropOffLocation().getLongitude() == null) {
                isOnDemandValidated = false;
                return false;
            }

            if (getQuotation.getOnDemandLocation().getPickUpTime() == null) {
                isOnDemandValidated = false;
                return false;
            }

            if (getQuotation.getOnDemandLocation().getDropOffTime() == null) {
                isOnDemandValidated = false;
                return false;
            }

            // Check for single day reservations
            int days = Days.daysIn(new Interval(getQuotation.getStartAtDateTime(), getQuotation.getEndAtDateTime())).getDays();
            // Whole days between start and end, so anything from 24 to just under 48 hours counts
            // as one. Joda's Interval needs the end not before the start. In that one-day case, a
            // drop-off earlier in the day than the pick-up fails.
            if (days == 1) {
                if (getQuotation.getOnDemandLocation().getDropOffTime() < getQuotation.getOnDemandLocation().getPickUpTime()) {
                    return false;
                }
            }
        }

        // Each criterion carries its own validity flag, and a single false flag blocks the quote.
        for (NewInsuranceCriteria criteria : getQuotation.getInsuranceCriteria()) {
            if (!criteria.isCriteriaValid()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Marks a card as present and refreshes the payment label, so later taps no longer open the
     * card screen.
     */
    protected void updatePaymentMethodInfo() {
        cardExists = true;
        loadPaymentMethod();
    }

    /**
     * Both term handlers update the flag and the tick icon, then re-quote so the request button is
     * re-evaluated.
     */
    protected void insuranceTermsAccepted() {
        isInsuranceTermsAccepted = true;
        ivInsuranceRules.setImageDrawable(getResources().getDrawable(R.drawable.check_blk));
        requestNewQuotation();
    }

    protected void insuranceTermsNotAccepted() {
        isInsuranceTermsAccepted = false;
        ivInsuranceRules.setImageDrawable(getResources().getDrawable(R.drawable.check_empty_blk));
        requestNewQuotation();
    }

    private void handleQuotationSuccess(Quotation quotationBody) {
        // The last price item is shown as the headline price, so the list must not be empty.
        int size = quotationBody.getPriceItems().size();
        PriceItem priceItem = quotationBody.getPriceItems().get(size - 1);

        tvPrice.setText(priceItem.getFormattedPrice());

        // Stored before the breakdown is drawn, so later taps on the breakdown and request see
        // this quote. The request button is not enabled here: that was decided before the call in
        // requestNewQuotation.
        quotation = quotationBody;
        tvNights.setText(String.valueOf(quotationBody.getDays()));
        progressQuotation.setVisibility(View.GONE);
        tvQuotationError.setVisibility(View.GONE);

        // Completes a removal started by ivClearDiscount, only once a quotation without the code
        // has succeeded.
        if (removeDiscount) {
            hideDiscountView();
            removeDiscount = false;
        }

        handlePriceBreakdownDisplay(listing, quotationBody);
    }

    private void requestNewQuotation() {
        // Skips everything once the fragment is no longer usable. The same guard is repeated in
        // both network callbacks, because they can arrive after the screen is gone.
        if (!isFragmentStillAvailable()) {
            return;
        }

        getQuotation.setOnDemand(switchOnDemand.isChecked());

        // The button is enabled only when the rules and the insurance terms are both accepted and
        // the inputs validate. This is decided before the server answers, and only a failed call
        // turns it off again.
        if (rulesAccepted && isDataValidForQuotation() && isInsuranceTermsAccepted) {
            btnRequest.setEnabled(true);
        } else {
            btnRequest.setEnabled(false);
        }

        if (!discountCode.isEmpty()) {
            getQuotation.setVendorDiscountSlug(discountCode);
        } else {
            getQuotation.setVendorDiscountSlug(null);
        }

        // Validation runs a second time here. Because it resets isOnDemandValidated, the error
        // text matches the current inputs, and invalid inputs never reach the server.
        if (!isDataValidForQuotation()) {
            tvPrice.setVisibility(View.INVISIBLE);
            tvQuotationError.setVisibility(View.VISIBLE);
            tvQuotationError.setText(isOnDemandValidated ? R.string.quotation_not_available : R.string.error_fill_all_fields);
            tvPriceBreakdownLabel.setVisibility(View.INVISIBLE);
            tvPriceBreakdownGeneralDesc.setVisibility(View.GONE);

            hidePriceBlock();
            return;
        } else {
            tvPrice.setVisibility(View.VISIBLE);
            tvPrice.setTextColor(getResources().getColor(R.color.colorFleetBlack));
            // Clears the old price text while the new quote loads. The label stays hidden when the
            // listing's vendor does not show booking price breakdowns.
            tvPrice.setText("");
            tvPriceBreakdownLabel.setVisibility(View.VISIBLE);

            if (listing.getUser().getVendorLocation() != null &&
                    !listing.getUser().getVendorLocation().getVendor().getShowsBookingPricingBreakdown()) {
                tvPriceBreakdownLabel.setVisibility(View.GONE);
            }
            tvQuotationError.setVisibility(View.GONE);
            // Redraws the breakdown from the previous quotation, which is null before the first
            // success, while the spinner shows the request is running.
            handlePriceBreakdownDisplay(listing, quotation);
            progressQuotation.setVisibility(View.VISIBLE);
        }

        SHOApiBuilder.getApiBuilder(getActivity(), true).getQuotationRenter(listing.getId(), new GetQuotationContainer(getQuotation))
                .enqueue(new SHOCallback<PricingQuote>(getActivity(), false, true) {

                    @Override
                    public void onSuccess(Call<SHOBaseResponse<PricingQuote>> call, Response<SHOBaseResponse<PricingQuote>> response) {
                        if (!isFragmentStillAvailable()) {
                            return;
                        }

                        // A successful response replaces the stored quotation and refreshes the
                        // price, the number of days and the discount row.
                        handleQuotationSuccess(response.body().data.getQuotation());
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<PricingQuote>> call, SHOBaseResponse errorResponse) {
                        if (!isFragmentStillAvailable()) {
                            return;
                        }

                        // On a server error the button is turned off and the price area switches
                        // to the not-available message. The previous quotation stays stored.
                        btnRequest.setEnabled(false);
                        tvPrice.setVisibility(View.INVISIBLE);
                        tvQuotationError.setVisibility(View.VISIBLE);
                        tvQuotationError.setText(R.string.quotation_not_available);
                        tvPriceBreakdownLabel.setVisibility(View.GONE);
                        hidePriceBlock();

                        progressQuotation.setVisibility(View.GONE);
                        tvPriceBreakdownGeneralDesc.setVisibility(View.GONE);
                    }
                });
    }

    private void requestBooking() {
        // The booking refers to the quotation by its uuid, together with the current rules flag,
        // insurance-terms flag and host message. btnRequest has already made sure the quotation is
        // not null.
        CreateBooking createBooking = new CreateBooking();
        createBooking.setAgreedToRules(rulesAccepted);
        createBooking.setHostMessage(messageToOwner);
        createBooking.setQuotation(quotation.getUuid());
        createBooking.setAgreedToInsuranceTerms(isInsuranceTermsAccepted);

        SHOApiBuilder.getApiBuilder(getActivity(), true).requestBookingRenter(listing.getId(), new CreateBookingContainer(createBooking)).enqueue(
                new SHOCallback<SHOBaseData>(getActivity(), true, true) {

                    @Override
                    public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                        // On success a "select_tab" broadcast carrying the bookings tab id is
                        // sent, then the toast is shown and the completed request is logged with
                        // the quotation used.
                        getActivity().sendBroadcast(new Intent("select_tab").putExtra("tab_id", R.id.tab_bookings));
                        Toast.makeText(getActivity(), R.string.booking_requested_toast, Toast.LENGTH_SHORT).show();
                        SHOAnalyticsManager.logEventBookingRequestCompleted(listing, quotation);
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse errorResponse) {
                    }
                });
    }

    private void reverseGeocode(double latitude, double longitude, TextView textView) {
        // Looks up the place for the chosen coordinates and writes only its city into the given
        // label. Only a successful response changes the text.
        NearYou nearYou = new NearYou(latitude, longitude);
        SHOApiBuilder.getApiBuilder(getActivity(), true).reverseGeocode(new NearYouRequest(nearYou)).enqueue(new SHOCallback<LookupData>(getActivity(), true, true) {

            @Override
            public void onSuccess(Call<SHOBaseResponse<LookupData>> call, Response<SHOBaseResponse<LookupData>> response) {
                textView.setText(response.body().data.getLocation().getCity());
            }

            @Override
            public void onError(Call<SHOBaseResponse<LookupData>> call, SHOBaseResponse error) {
            }
        });
    }
}
