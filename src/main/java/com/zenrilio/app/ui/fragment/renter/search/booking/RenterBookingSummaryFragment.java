/*
 * Shows a renter's view of one booking and acts on it. The booking is supplied when the fragment
 * is built and read by every method; updateInformation fills the shared summary views and then
 * sets which buttons and rows show for the booking's status, on-demand flag and discount. Taps on
 * survey, map, directions and cancel rows branch on the same status. On-demand pick-up and
 * drop-off places are filled in later by reverse-geocode requests, and update brings the survey
 * tick back in line after the survey screen returns.
 */
package com.zenrilio.app.ui.fragment.renter.search.booking;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.booking.Booking;
import com.zenrilio.app.model.listing.Variant;
import com.zenrilio.app.model.location.NearYou;
import com.zenrilio.app.model.location.NearYouRequest;
import com.zenrilio.app.model.location.lookup.LookupData;
import com.zenrilio.app.ui.fragment.renter.booking.survey.BookingSurveyViewPager;
import com.zenrilio.app.util.fleet.FLENotificationUtils;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.google.android.gms.maps.model.LatLng;

import retrofit2.Call;
import retrofit2.Response;

public class RenterBookingSummaryFragment extends BookingSummaryFragment {

    /**
     * Set through the builder in newInstance; every method here reads it.
     */
    protected Booking booking;

    /**
     * Hands the booking to the fragment through the builder of RenterBookingSummaryFragment_
     * rather than a constructor.
     */
    public static RenterBookingSummaryFragment newInstance(Booking booking) {
        return RenterBookingSummaryFragment_.builder().booking(booking).build();
    }

    @Override
    protected Variant getVariantDetail() {
        return booking.getListing().getVariant();
    }

    @Override
    protected void initView() {
        updateInformation();
    }


    protected void update(Intent intent) {
        // A missing extra reads as false, so the survey is marked not completed unless the extra
        // says otherwise.
        boolean isSurveyCompleted = intent.getBooleanExtra("is_survey_completed", false);
        booking.setSurveyCompleted(isSurveyCompleted);

        setSurveyCheckbox();
    }

    protected void updateInformation() {

        loadBookingDetails(booking);

        updateOwnerDetails(booking.getListing().getUser());

        setSurveyCheckbox();

        handleOnDemand();

        // Summary fields, owner details and price breakdown are filled before the status rules
        // below, which only change visibility on top of them.
        handlePriceBreakdownDisplay(booking.getListing(), booking.getQuotation());

        tvDrivingHistoryLabel.setVisibility(View.GONE);
        vDrivingHistoryBottomDivider.setVisibility(View.GONE);

        // Statuses not listed keep whatever visibility the views already had; for example PENDING
        // shows cancel but hides the survey row, while COMPLETED hides both survey rows.
        switch (booking.getStatus()) {
            case BOOKING_STATE_PENDING:
            case BOOKING_STATE_AUTH_REQUIRED: {
                btnCancel.setVisibility(View.VISIBLE);
                rlVehicleSurvey.setVisibility(View.GONE);
                break;
            }
            case BOOKING_STATE_CONFIRMED: {
                btnCancel.setVisibility(View.VISIBLE);
                rlVehicleSurvey.setVisibility(View.VISIBLE);
                break;
            }
            case BOOKING_STATE_IN_PROGRESS: {
                rlSurveyDescription.setVisibility(View.VISIBLE);
                rlVehicleSurvey.setVisibility(View.VISIBLE);
                break;
            }
            case BOOKING_STATE_COMPLETED: {
                rlSurveyDescription.setVisibility(View.GONE);
                rlVehicleSurvey.setVisibility(View.GONE);
                break;
            }
        }

        if (booking.getListing().getLocation() != null) {
            llLocation.setVisibility(View.VISIBLE);
            tvAddressLocation.setText(booking.getListing().getAddress());
        } else {
            llLocation.setVisibility(View.GONE);
        }

        //Hide Discount btn if there is a value but renter has not applied it
        if (booking.getVendorDiscountSlug() != null && !booking.getVendorDiscountSlug()
            .equals("") && !booking.getRenterAppliedDiscount()) {
            rlDiscountCode.setVisibility(View.GONE);
        }

        //When Confirmed, hide the 'x' if renter applied a discount, otherwise hide the Discount Code
        if (booking.getStatus().equals(Booking.Status.BOOKING_STATE_CONFIRMED)) {
            if (booking.getRenterAppliedDiscount()) {
                ivClearDiscount.setVisibility(View.GONE);
            } else {
                rlDiscountCode.setVisibility(View.GONE);
            }
        }
        // The nights label shows the quotation's day count, e.g. 3 days shows "3".
        tvNights.setText(String.valueOf(booking.getQuotation().getDays()));

        FLENotificationUtils.removeAllNotificationsIntents(getActivity());
    }

    private void setSurveyCheckbox() {
        if (booking.isSurveyCompleted()) ivVehicleSurvey.setImageDrawable(getResources().getDrawable(R.drawable.check_blk));
        else ivVehicleSurvey.setImageDrawable(getResources().getDrawable(R.drawable.check_empty_blk));
    }

    /**
     * A listing that is not on demand hides the on-demand row; an on-demand booking with no
     * details leaves the row as it was and fills nothing.
     */
    private void handleOnDemand() {
        if (!booking.getListing().getOnDemand()) {
            rlOnDemand.setVisibility(View.GONE);
        } else if (booking.getOnDemandDetails() != null) {
            // Pick-up and drop-off times are held as seconds and cast to int before formatting as
            // hours and minutes; 5400 seconds is an hour and a half.
            tvPickUpTime.setText(SHOUtils.convertSecondToHHMMString((int) booking.getOnDemandDetails().getPickUpTime().longValue()));
            tvDropOffTime.setText(SHOUtils.convertSecondToHHMMString((int) booking.getOnDemandDetails().getDropOffTime().longValue()));
            // Each location label is filled asynchronously and independently, so the two may
            // appear in either order.
            reverseGeocode(booking.getOnDemandDetails().getPickUpLocation().getLatitude(), booking.getOnDemandDetails().getPickUpLocation().getLongitude(), tvPickUpLocation);
            reverseGeocode(booking.getOnDemandDetails().getDropOffLocation().getLatitude(), booking.getOnDemandDetails().getDropOffLocation().getLongitude(), tvDropOffLocation);
        }
    }

    @Override
    protected void rlCarSurvey() {
        // Returns at once when the click threshold check fails, so no dialog or survey screen
        // opens.
        if (!FLEUtils.checkButtonClickThreshold()) return;

        // A confirmed booking must have its survey done before this row opens; the alert's
        // listener does nothing, so tapping it only closes the alert.
        if (booking.getStatus() == Booking.Status.BOOKING_STATE_CONFIRMED && !booking.isSurveyCompleted()) {
            FLEAlertUtils.showAlertOK(getContext(), R.string.vehicle_survey_not_completer_title, R.string.vehicle_survey_not_completer_message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        } else {
            // The survey pager is added to the container that holds this fragment's view, taking
            // its place on screen.
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), BookingSurveyViewPager.newInstance(booking), true);
        }
    }

    /**
     * Left empty because visibility is set in updateInformation from the booking's status.
     */
    @Override
    protected void configureViewsVisibility() {
    }
    
    public void llPickUpLocation() {
        // Opens maps at the pick-up point, labelled with its coordinates as "latitude, longitude".
        SHOUtils.openMapsAtLocation(getActivity(), new LatLng(booking.getOnDemandDetails().getPickUpLocation().getLatitude(), booking.getOnDemandDetails().getPickUpLocation().getLongitude()), booking.getOnDemandDetails().getPickUpLocation().getLatitude() + ", " + booking.getOnDemandDetails().getPickUpLocation().getLongitude());
    }

    public void llDropOffLocation() {
        SHOUtils.openMapsAtLocation(getActivity(), new LatLng(booking.getOnDemandDetails().getDropOffLocation().getLatitude(), booking.getOnDemandDetails().getDropOffLocation().getLongitude()), booking.getOnDemandDetails().getDropOffLocation().getLatitude() + ", " + booking.getOnDemandDetails().getDropOffLocation().getLongitude());
    }

    protected void tvGetDirection() {
        // Directions open only when both coordinates are present; the pin is labelled with the
        // listing's address.
        if (booking.getListing().getLocation().getLongitude() != null && booking.getListing().getLocation().getLatitude() != null) {
            SHOUtils.openMapsAtLocation(getActivity(), new LatLng(booking.getListing().getLocation().getLatitude(), booking.getListing().getLocation().getLongitude()), booking.getListing().getAddress());
        }
    }

    /**
     * Only PENDING, AUTH_REQUIRED and CONFIRMED show a dialog; other statuses do nothing here.
     */
    protected void btnCancel() {
        switch (booking.getStatus()) {
            case BOOKING_STATE_PENDING:
            case BOOKING_STATE_AUTH_REQUIRED: {
                FLEAlertUtils.showAlertYesNo(getActivity(), R.string.alert_auth,
                        R.string.cancel_booking_confirmation_dialog, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelBooking();
                            }
                        });
                break;
            }
            case BOOKING_STATE_CONFIRMED: {
                // A confirmed booking shows the listing's cancellation policy text as the message
                // before cancelBooking can run.
                FLEAlertUtils.showAlertYesNo(getActivity(), getString(R.string.cancellation_policy),
                        booking.getListing().getCancellationPolicy().getDescription(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelBooking();
                            }
                        });
                break;
            }
        }
    }

    /**
     * Looks up the place at the given coordinates and writes its city into textView once the
     * response arrives.
     */
    private void reverseGeocode(double latitude, double longitude, final TextView textView) {
        NearYou location = new NearYou(latitude, longitude);

        SHOApiBuilder.getApiBuilder(getActivity(), true).reverseGeocode(
                new NearYouRequest(location))
                .enqueue(new SHOCallback<LookupData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<LookupData>> call, Response<SHOBaseResponse<LookupData>> response) {
                        // On error the callback does nothing, so the label keeps its earlier text.
                        textView.setText(response.body().data.getLocation().getCity());
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<LookupData>> call, SHOBaseResponse errorResponse) {

                    }
                });
    }
}
