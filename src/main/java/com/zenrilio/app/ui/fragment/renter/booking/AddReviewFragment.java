/*
 * Shows a summary of one booked listing, lets the user rate it and write feedback, and then posts
 * the review. Once the layout exists, the subclass finds the views and calls initView, which fills
 * the header from the booking's listing and loads rating rows into the list. The isRenterReview
 * flag comes from the fragment arguments and decides two things: which rating options are read
 * from the shared configuration, and which endpoint receives the review (the renter route when
 * true, the listing route when false). After a successful post an OK alert appears, and dismissing
 * it broadcasts list refreshes and closes the screen.
 */
package com.zenrilio.app.ui.fragment.renter.booking;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.adapter.renter.search.AdapterRatingsAdd;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.booking.Booking;
import com.zenrilio.app.model.review.addreview.AddReviewRequest;
import com.zenrilio.app.model.review.addreview.Review;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.FLENotificationUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.date.SHODateUtil;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;

import retrofit2.Call;
import retrofit2.Response;

public class AddReviewFragment extends BaseFragment {

    protected RecyclerView rvRatings;

    protected ImageView ivBack;

    protected TextView tvPost;

    protected ImageView ivCar;

    protected TextView tvMakeModel;

    protected TextView tvYear;

    protected TextView tvAddress;

    protected EditText etFeedback;

    protected Booking booking;

    protected Boolean isRenterReview;

    private RecyclerView.LayoutManager lManagerRatings;
    private AdapterRatingsAdd rvAdapterRatings;

    /**
     * Builds the concrete subclass and stores both values as fragment arguments. The subclass
     * copies them back into the fields during onCreate, before this class's onCreate body runs, so
     * they also survive re-creation.
     */
    public static AddReviewFragment newInstance(Booking booking, Boolean isRenterReview) {
        return AddReviewFragment_.builder().booking(booking).isRenterReview(isRenterReview).build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_RESIZE makes the window resize when the soft keyboard opens, so the layout is not
        // left behind the keyboard while the feedback field is edited.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Runs after the subclass has bound every view. It needs booking and isRenterReview to be set
     * already, because both helpers dereference them without checks.
     */
    void initView() {
        populateListingView();
        setupRatings();
    }

    private void populateListingView() {
        // Only the first gallery entry's large image is loaded. A null or empty gallery skips the
        // load, and ivCar keeps whatever the layout gives it.
        if (booking.getListing().getGallery() != null && booking.getListing().getGallery().size() > 0) {
            SHOImageUtils.getImage(getActivity(), null,
                    booking.getListing().getGallery().get(0).getImages().getLargeUrl(), ivCar);
        }
        tvMakeModel.setText(
                booking.getListing().getVariant().getMake().getName() + " " + booking.getListing().getVariant().getModel().getName());
        tvYear.setText(booking.getListing().getVariant().getYear().getYear());
        // Produces the address, a middle dot, then the start and end times each formatted as
        // abbreviated month plus day, joined by a hyphen.
        tvAddress.setText(booking.getListing().getAddress() + " \u00b7 " + SHODateUtil.epochToString(booking.getStartAt(), "MMM d") + " - " + SHODateUtil.epochToString(booking.getEndAt(), "MMM d"));

        FLENotificationUtils.removeAllNotificationsIntents(getActivity());
    }

    private void setupRatings() {
        rvRatings.setHasFixedSize(true);
        // Nested scrolling is turned off so the ratings list moves with its scrolling parent
        // instead of scrolling on its own.
        rvRatings.setNestedScrollingEnabled(false);
        lManagerRatings = new LinearLayoutManager(getActivity());
        rvRatings.setLayoutManager(lManagerRatings);
        rvAdapterRatings = new AdapterRatingsAdd(getActivity());
        // The adapter keeps the values the user picks for these options, and addReview reads them
        // back through getRatings.
        rvAdapterRatings.setNewDataSet(isRenterReview ? DataManager.getInstance().getConfiguration().getRenterReviewOptions() : DataManager.getInstance().getConfiguration().getReviewOptions());
        rvRatings.setAdapter(rvAdapterRatings);
    }

    public void ivBack() {
        onBackPressed();
    }

    public void tvPost() {
        addReview();
    }

    private void addReview() {
        // The review carries the typed feedback, the booking id and the adapter's current ratings.
        // An untouched feedback field is sent as an empty string.
        Review review = new Review(etFeedback.getText().toString(), booking.getId(), rvAdapterRatings.getRatings());
        AddReviewRequest addReviewRequest = new AddReviewRequest(review);
        // Both requests use the same API builder. The renter route is keyed by the booking's
        // renter id, and the listing route by the listing id.
        Call<SHOBaseResponse<SHOBaseData>> response = isRenterReview ?
                SHOApiBuilder.getApiBuilder(getActivity(), true)
                        .addRenterReview(booking.getRenter().getId(), addReviewRequest)
                : SHOApiBuilder.getApiBuilder(getActivity(), true)
                .addListingReview(booking.getListing().getId(), addReviewRequest);
        response.enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                // The alert text is the message from the response body. Nothing else happens until
                // the user presses OK.
                FLEAlertUtils.showAlertOK(getActivity(), null, response.body().message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // BookingListPageFragment_ listens for both actions, so every registered
                        // booking page reloads with its last pagination.
                        getActivity().sendBroadcast(new Intent("update_bookings_list"));
                        getActivity().sendBroadcast(new Intent("update_bookings"));

                        // A renter review closes this screen and also removes the fragment found
                        // under the name OwnerBookingSummaryFragment. A listing review only steps
                        // back once.
                        if (isRenterReview) {
                            SHOFragmentUtils.removeThisFragment(AddReviewFragment.this);
                            SHOFragmentUtils.removeFragment(getActivity(), "OwnerBookingSummaryFragment");
                        } else {
                            onBackPressed();
                        }

                    }
                });
            }

            @Override
            public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse shoBaseResponse) {

            }
        });
    }
}
