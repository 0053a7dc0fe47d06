/*
 * Renders the detail screen for one rental listing: photo gallery, owner or vendor card, prices,
 * car data, times, latest review, amenities and a map circle around the listing's area. The
 * listing either arrives as a fragment argument or is fetched by id, and both paths end in
 * proceedWithViews, which fills every view from the listing field. The map is created in
 * onCreateView and becomes ready asynchronously, so moveMap is reached from the style-loaded
 * callback and from a successful fetch. The bottom button runs check availability, then user
 * verification, then a new booking request, carrying the chosen search request along.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zenrilio.app.R;
import com.zenrilio.app.adapter.other.ViewPagerImagesAdapter;
import com.zenrilio.app.adapter.renter.search.AdapterAmenities;
import com.zenrilio.app.adapter.renter.search.AdapterOptions;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.manager.FeaturesManager;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.search.ListingData;
import com.zenrilio.app.model.listing.search.ListingSearchRequest;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.ui.fragment.others.VerificationsFragment;
import com.zenrilio.app.ui.fragment.renter.search.booking.RenterNewBookingFragment;
import com.zenrilio.app.util.fleet.FLENotificationUtils;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.analytics.SHOAnalyticsManager;
import com.zenrilio.app.util.showoff.date.SHODateUtil;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;
import com.zenrilio.app.util.showoff.other.SHOLinearLayoutManagerWithSmoothScroller;
import com.zenrilio.app.util.showoff.share.SHOShareUtils;
import com.zenrilio.app.util.showoff.view.SHOClickableViewPager;
import com.github.ornolfr.ratingview.RatingView;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.annotation.CircleManager;
import com.mapbox.mapboxsdk.plugins.annotation.CircleOptions;
import com.mapbox.mapboxsdk.utils.ColorUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import de.hdodenhof.circleimageview.CircleImageView;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.LinkProperties;

import java.io.File;
import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import retrofit2.Call;
import retrofit2.Response;

@EFragment
public class SearchDetailFragment extends BaseFragment implements OnMapReadyCallback {

    private static int currentPage = 0;

    @FragmentArg
    protected Long listingId;
    /**
     * When this argument is set, initView skips the network fetch and takes listingId from it;
     * otherwise listingId alone must be set so getListing can load it.
     */
    @FragmentArg
    protected Listing listing;
    /**
     * Local image files shown in place of the listing gallery when present, used by the preview
     * factory.
     */
    @FragmentArg
    protected ArrayList<File> imagesPreviewMode;
    /**
     * Optional local image shown in the owner avatar before populateUser loads the remote avatar.
     */
    @FragmentArg
    protected Uri avatarUri;
    /**
     * When true, disableEveryButton hides or disables the actions and populateData does not report
     * the listing as seen.
     */
    @FragmentArg
    protected boolean previewMode = false;
    /**
     * Chooses whether the bottom button opens the availability calendar first or goes straight to
     * verification and booking.
     */
    @FragmentArg
    protected boolean shouldCheckAvailability;
    /**
     * Search dates passed on to the booking screen; btnBottom's calendar callback can replace it
     * later.
     */
    @FragmentArg
    protected ListingSearchRequest listingSearchRequest;

    @ViewById
    protected RatingView ratingViewListingLarge;
    @ViewById
    protected CircleImageView ivAvatar, ivAvatarReview;
    @ViewById
    protected ImageView ivShare, ivLike, ivBack, ivCar;
    @ViewById
    protected RecyclerView rvDetails, rvAmenities;
    @ViewById
    protected TextView tvNumberOfReviewsListingLarge, tvNumberOfReviews, tvPricePerDay, tvCheckInTime, tvCheckOutTime,
            tvOwnerAbout, tvTimesNotes, tvCheckInTimeLabel, tvCheckOutTimeLabel, tvReviewerName, tvLastReview, tvReviewDate,
            tvMakeModel, tvAcceptanceRate, tvReadReviews, tvReviewReadMore, tvOwnerAboutReadMore, tvOwnerName,
            tvPricePerMonth;
    @ViewById
    protected View topDiv, perMonthDivider, pickDropTimes;
    @ViewById
    protected RatingView ratingListing;
    @ViewById
    protected RelativeLayout rlLastReview;
    @ViewById
    protected Button btnBottom;
    @ViewById
    protected CircleIndicator indicator;
    @ViewById
    protected SHOClickableViewPager pager;
    @ViewById
    protected LinearLayout llPriceAndRating, llCarLabel, llTimeNotes;
    @ViewById
    protected MapView mapView;
    @ViewById
    protected ScrollView scrollView;

    private RecyclerView.LayoutManager lmDetails, lmAmenities;
    private AdapterOptions rvAdapterDetails;
    private AdapterAmenities rvAdapterAmenities;
    private CircleManager circleManager;
    private MapboxMap map;
    /**
     * amenitiesSeen stops the scroll listener from rechecking once the amenities row was fully
     * shown; isVendorListing decides whether the owner card shows the user or the user's vendor
     * location.
     */
    private boolean amenitiesSeen, isVendorListing;

    public static SearchDetailFragment newInstance(Listing listing, boolean shouldCheckAvailability) {
        return SearchDetailFragment_.builder().listing(listing).shouldCheckAvailability(shouldCheckAvailability).build();
    }

    public static SearchDetailFragment newInstanceWithDates(Listing listing, ListingSearchRequest listingSearchRequest) {
        // Availability must still be checked when the search has no start date, so a request with
        // dates goes straight to booking.
        return SearchDetailFragment_.builder().listing(listing).shouldCheckAvailability(listingSearchRequest.getSearch().getStartAt() == null).listingSearchRequest(listingSearchRequest).build();
    }

    public static SearchDetailFragment newInstancePreviewMode(Listing listing, ArrayList<File> images) {
        return SearchDetailFragment_.builder().listing(listing).imagesPreviewMode(images).previewMode(true).build();
    }

    public static SearchDetailFragment newInstanceListingId(Long listingId, boolean shouldCheckAvailability) {
        return SearchDetailFragment_.builder().listingId(listingId).shouldCheckAvailability(shouldCheckAvailability).build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The Mapbox SDK must be initialised with the access token before a layout holding a
        // MapView is inflated.
        Mapbox.getInstance(getContext(), getString(R.string.mapbox_access_token));

        View view = inflater.inflate(R.layout.fragment_search_detail, container, false);

        // The MapView is looked up by hand because its onCreate must run here with the saved
        // state, before AndroidAnnotations injects views.
        mapView = view.findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);
        // onMapReady is called back once the map is ready, independent of when the listing
        // arrives.
        mapView.getMapAsync(this);

        return view;
    }

    /**
     * MapView needs each host lifecycle event forwarded; each override passes the event on when
     * the view exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null)
            mapView.onResume();
    }

    @Override
    public void onPause() {
        if (mapView != null)
            mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mapView != null) {
            // A NullPointerException thrown while the map tears down is swallowed so the fragment
            // can still finish destroying.
            try {
                mapView.onDestroy();
            } catch (NullPointerException npe) {
                // ignored
            }
        }

        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null)
            mapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null)
            mapView.onSaveInstanceState(outState);
    }

    /**
     * Runs after the annotated views are injected, so every view field used below is available
     * here.
     */
    @AfterViews
    public void initView() {

        if (previewMode)
            disableEveryButton();

        // With no listing argument the listing is fetched by id, and the views are built in the
        // success callback together with the map move.
        if (listing == null) {
            getListing(false);
        } else {
            listingId = listing.getId();
            proceedWithViews();
        }
        // When this feature is on, the two time labels describe the times as an earliest pick-up
        // and a latest drop-off.
        if (FeaturesManager.getInstance().isFeatureEnabled("different_drop_off_time")) {
            tvCheckInTimeLabel.setText(R.string.earliest_pick_up);
            tvCheckOutTimeLabel.setText(R.string.latest_drop_off);
        }
    }

    /**
     * Used only in preview mode, so the screen can be viewed without sharing, liking, booking or
     * opening linked screens.
     */
    private void disableEveryButton() {
        ivLike.setEnabled(false);
        ivLike.setVisibility(View.GONE);
        ivShare.setEnabled(false);
        ivShare.setVisibility(View.GONE);
        btnBottom.setEnabled(false);
        btnBottom.setVisibility(View.GONE);
        tvOwnerAboutReadMore.setEnabled(false);
        ivAvatar.setEnabled(false);
        tvReadReviews.setEnabled(false);
        tvReviewReadMore.setEnabled(false);
        btnBottom.setEnabled(false);
    }

    private void proceedWithViews() {

        // Guards the asynchronous fetch path, which can return after the fragment left the screen.
        if (!isFragmentStillAvailable())
            return;

        populateViews();
        setupDetails();
        setupAmenities();

        // Each scroll checks whether the amenities row is fully visible until isViewVisible marks
        // it as seen.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {

            if (!amenitiesSeen) {
                if (scrollView != null)
                    isViewVisible(rvAmenities);
            }
        });
    }


    @SuppressLint("WrongConstant")
    private void setupDetails() {
        if (rvDetails == null)
            return;
        rvDetails.setHasFixedSize(true);
        // Details are shown as a single horizontal row of options built from the listing.
        lmDetails = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvDetails.setLayoutManager(lmDetails);
        rvAdapterDetails = new AdapterOptions(getActivity(), listing);
        rvDetails.setAdapter(rvAdapterDetails);
    }

    @SuppressLint("WrongConstant")
    private void setupAmenities() {
        if (rvAmenities == null)
            return;
        rvAmenities.setHasFixedSize(true);
        // A layout manager with a smooth scroller is used here so the amenities row can glide back
        // to its first item in isViewVisible.
        lmAmenities = new SHOLinearLayoutManagerWithSmoothScroller(getActivity(), SHOLinearLayoutManagerWithSmoothScroller.HORIZONTAL, false);
        rvAmenities.setLayoutManager(lmAmenities);
        rvAdapterAmenities = new AdapterAmenities(getActivity());
        rvAmenities.setAdapter(rvAdapterAmenities);
    }

    private void setupAnimations() {
        YoYo.with(Techniques.ZoomIn).duration(700).playOn(llCarLabel);
        YoYo.with(Techniques.ZoomIn).duration(700).playOn(llPriceAndRating);
        YoYo.with(Techniques.Landing).duration(700).playOn(rvDetails);
        YoYo.with(Techniques.RotateIn).duration(700).playOn(ivAvatar);
    }

    /**
     * The populate steps run in this order; populateReadMore comes after populateData because it
     * measures the review text that populateData sets.
     */
    public void populateViews() {

        // A listing counts as a vendor listing whenever its user has a vendor location, which
        // switches the owner card to the vendor's image, name and description.
        isVendorListing = listing.getUser().getVendorLocation() != null;

        if (avatarUri != null)
            SHOImageUtils.handleImage(getActivity(), avatarUri, ivAvatar);

        populateGallery();
        populateUser();
        populateAcceptanceRate();
        handleLikeState();
        populatePrice();
        populateData();
        populateReadMore();
    }

    private void populateUser() {
        if (!isVendorListing) {
            SHOImageUtils.getImage(getActivity(), null, listing.getUser().getImages().getMediumUrl(), ivAvatar);
            tvOwnerName.setText(listing.getUser().getFirstName());
            tvOwnerAbout.setText(listing.getUser().getDescription());
            // The read-more link leads to the owner page, so it is hidden when there is no
            // description to read.
            if (listing.getUser().getDescription() == null || listing.getUser().getDescription().length() == 0)
                tvOwnerAboutReadMore.setVisibility(View.GONE);
        } else {
            SHOImageUtils.getImage(getActivity(), null, listing.getUser().getVendorLocation().getImages().getMediumUrl(), ivAvatar);
            tvOwnerName.setText(listing.getUser().getVendorLocation().getName());
            // A missing vendor description is shown as empty text instead of passing null to the
            // view.
            tvOwnerAbout.setText(listing.getUser().getVendorLocation().getDescription() != null ? listing.getUser().getVendorLocation().getDescription() : "");
            if (listing.getUser().getVendorLocation().getDescription() == null || listing.getUser().getVendorLocation().getDescription().length() == 0)
                tvOwnerAboutReadMore.setVisibility(View.GONE);
        }
    }

    private void populateAcceptanceRate() {
        // The rate is shown only when present and the feature flag is on; a rate of 87 gives the
        // acceptance rate label followed by " 87%".
        if (listing.getAcceptanceRate() != null && FeaturesManager.getInstance().isFeatureEnabled("acceptance_rate")) {
            tvAcceptanceRate.setText(getString(R.string.acceptance_rate) + " " + listing.getAcceptanceRate() + "%");
        } else {
            tvAcceptanceRate.setVisibility(View.GONE);
        }
    }

    private void populateGallery() {

        // With no gallery images a static car placeholder is shown instead of the pager.
        if (listing.getGallery() == null || listing.getGallery().isEmpty()) {
            this.ivCar.setVisibility(View.VISIBLE);
        } else {
            ViewPagerImagesAdapter adapter = new ViewPagerImagesAdapter(getActivity(), listing.getGallery(), false);
            pager.setAdapter(adapter);
            indicator.setViewPager(pager);

            // A single image needs no page dots, so the indicator is hidden below two images.
            if (listing.getGallery().size() < 2)
                indicator.setVisibility(View.GONE);

            pager.setOnItemClickListener(position -> {

                int containerId = SHOUtils.getContainerId(getView());
                if (containerId != -1) {
                    // The double-tap check keeps a fast second tap from stacking a second
                    // full-screen gallery.
                    if (SHODoubleTapPreventer.check()) {
                        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), containerId, FullScreenGalleryFragment.newInstance(listing.getGallery(), position), true);
                    }
                }
            });
        }

        // Preview files replace whatever adapter the gallery branch set, since this runs after it.
        if (imagesPreviewMode != null) {

            ViewPagerImagesAdapter adapter = new ViewPagerImagesAdapter(getActivity(), imagesPreviewMode);
            pager.setAdapter(adapter);
            indicator.setViewPager(pager);

            if (imagesPreviewMode.size() < 2)
                indicator.setVisibility(View.GONE);
        }
    }

    private void populateReadMore() {

        // Posted so it runs after the text has been laid out; before that getLayout returns null
        // and the read-more link stays hidden.
        tvLastReview.post(() -> {

            Layout layout = tvLastReview.getLayout();
            if (layout != null) {
                int lines = layout.getLineCount();
                // Read more is shown only when the text fills all allowed lines and the last one
                // is cut; with maxLines 3, three laid-out lines and an ellipsis on line index 2,
                // the link becomes visible.
                if (lines == tvLastReview.getMaxLines() && layout.getEllipsisCount(tvLastReview.getMaxLines() - 1) != 0) {
                    tvReviewReadMore.setVisibility(View.VISIBLE);
                } else {
                    tvReviewReadMore.setVisibility(View.GONE);
                }
            } else {
                tvReviewReadMore.setVisibility(View.GONE);
            }
        });
    }

    private void populatePrice() {

        // Both prices are formatted in the currency of the listing's country configuration.
        final String currency = listing.getCountryConfiguration().getCountry().getCurrency();

        // price per day
        final Long price = listing.getPrice();
        SHOUtils.setFormattedPrice(tvPricePerDay, currency, price, R.string.per_day_price_pattern, R.color.colorFleetBlack);

        // monthly price
        final long monthlyPrice = Listing.getMonthlyPriceSafely(listing);

        if (monthlyPrice > 0) {
            SHOUtils.setFormattedPrice(tvPricePerMonth, currency, monthlyPrice, R.string.per_month_price_pattern, R.color.colorFleetBlueTransparentDark);
            tvPricePerMonth.setVisibility(View.VISIBLE);
            perMonthDivider.setVisibility(View.VISIBLE);
        } else {
            tvPricePerMonth.setVisibility(View.GONE);
            perMonthDivider.setVisibility(View.GONE);
        }
    }

    private void populateData() {

        tvNumberOfReviews.setText(String.valueOf(listing.getTotalReviews()));
        // Zero reviews shows the no-reviews text, one uses the singular word, and any other count
        // uses the plural, so 5 becomes "5 " followed by the plural word.
        tvNumberOfReviewsListingLarge.setText(listing.getTotalReviews() == 0 ? getString(R.string.no_reviews) : listing.getTotalReviews() + " " + getString(listing.getTotalReviews() == 1 ? R.string.review : R.string.reviews));
        if (listing.getAmenities() != null) {
            rvAdapterAmenities.setNewDataSet(listing.getAmenities());
            // The amenities row starts scrolled to its last item; isViewVisible later scrolls it
            // back to the first once the row is fully on screen.
            rvAmenities.scrollToPosition(listing.getAmenities().size() - 1);
        }

        // The make and model are bolded through HTML markup, with the year left in plain text
        // after them.
        String makeModel = "<b>" + listing.getVariant().getMake().getName() + " " + listing.getVariant().getModel().getName() + "</b> " + listing.getVariant().getYear().getYear();
        tvMakeModel.setText(Html.fromHtml(makeModel));

        ratingListing.setRating(listing.getRating());
        ratingViewListingLarge.setRating(listing.getRating());

        Long checkInTime = listing.getCheckInTime();
        // Each time label keeps its layout text when the listing has no time for it.
        if (checkInTime != null)
            tvCheckInTime.setText(SHODateUtil.convertEpochTimeOnly(checkInTime));

        Long checkOutTime = listing.getCheckOutTime();
        if (checkOutTime != null)
            tvCheckOutTime.setText(SHODateUtil.convertEpochTimeOnly(checkOutTime));

        String times = listing.getCheckInsRules();
        // Free-text check-in rules replace the fixed pick-up and drop-off times block.
        if (!TextUtils.isEmpty(times)) {
            llTimeNotes.setVisibility(View.VISIBLE);
            tvTimesNotes.setText(times);
            pickDropTimes.setVisibility(View.GONE);
        }

        btnBottom.setText(getString(shouldCheckAvailability ? R.string.check_availability : R.string.request_booking));

        if (listing.getReview() != null) {
            SHOImageUtils.getImage(getActivity(), null, listing.getReview().getReviewer().getImages().getMediumUrl(), ivAvatarReview);
            tvReviewerName.setText(listing.getReview().getReviewer().getFirstName());
            tvReviewDate.setText(SHODateUtil.epochToString(listing.getReview().getCreatedAt().intValue(), "dd/MM/yyyy"));
            tvLastReview.setText(listing.getReview().getFeedback());
        } else {
            rlLastReview.setVisibility(View.GONE);
        }

        // Preview mode shows a listing that is not published, so only real views are reported to
        // the server.
        if (!previewMode)
            listingSeen();

        // An empty or missing amenities list hides the row together with its divider.
        if(listing.getAmenities() == null || listing.getAmenities().size() == 0){
            rvAmenities.setVisibility(View.GONE);
            topDiv.setVisibility(View.GONE);
        }

        if(listing.getTotalReviews() == 0){
            tvReadReviews.setVisibility(View.GONE);
        }
    }

    @UiThread
    public void handleLikeState() {

        if (!isFragmentStillAvailable())
            return;
        if (listing.isLiked()) {
            ivLike.setImageResource(R.drawable.liked);
        } else {
            ivLike.setImageResource(R.drawable.like);
        }
    }

    /**
     * Checks if a view is visible inside the scrolling view
     *
     * @param view to check
     */
    private void isViewVisible(View view) {

        Rect bounds = new Rect();
        this.scrollView.getDrawingRect(bounds);
        float topY = view.getY();
        float rvHeight = view.getHeight();
        float bottomY = topY + rvHeight;

        if (bounds.top < topY && bounds.bottom > bottomY) {
            amenitiesSeen = true;
            rvAmenities.postDelayed(() -> {
                // The view may be gone by the time the delayed scroll runs, so it is checked
                // again.
                if (rvAmenities != null)
                    rvAmenities.smoothScrollToPosition(0);
            }, 500);
        } else {
            amenitiesSeen = false;
        }
    }

    private void moveMap() {

        // The map is centred on the middle of the listing's area bounds, not on an exact point.
        LatLng southWestPosition = new LatLng(listing.getGeometry().getBounds().getSouthwest().getLatitude(), listing.getGeometry().getBounds().getSouthwest().getLongitude());
        LatLng northEastPosition = new LatLng(listing.getGeometry().getBounds().getNortheast().getLatitude(), listing.getGeometry().getBounds().getNortheast().getLongitude());

        // LatLngBounds.from takes north, east, south, west, which is why the northeast values come
        // first.
        LatLngBounds latLngBounds = LatLngBounds.from(northEastPosition.getLatitude(), northEastPosition.getLongitude(), southWestPosition.getLatitude(), southWestPosition.getLongitude());
        LatLng resLocation = latLngBounds.getCenter();

        try {
            // The camera animates to zoom 12 over 1000 ms before the circle is drawn at the same
            // centre.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(resLocation, 12), 1000);
            CircleOptions circleOptions = new CircleOptions();
            circleOptions.withLatLng(resLocation);
            // The radius is truncated to an integer and divided by 10 as a float, so 505.7 gives a
            // circle radius of 50.5.
            circleOptions.withCircleRadius(listing.getGeometry().getRadius().intValue() / (float) 10);
            // Circle options take colours as RGBA strings, so the colour resources are converted
            // first.
            circleOptions.withCircleColor(ColorUtils.colorToRgbaString(getResources().getColor(R.color.colorFleetBlueTransparent)));
            circleOptions.withCircleStrokeColor(ColorUtils.colorToRgbaString(getResources().getColor(R.color.colorFleetBlueTransparentDark)));
            circleManager.create(circleOptions);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    @UiThread
    protected void updateAfterCheckAvailability() {
        shouldCheckAvailability = false;
        if (btnBottom != null) {
            btnBottom.setText(getString(R.string.request_booking));
            int containerId = SHOUtils.getContainerId(getView());
            if (containerId != -1) {
                verifyUserData(containerId);
            }
        }
    }

    @UiThread
    protected void updateDetailScreenAfterWishList() {
        // Refetches the listing only to refresh the like icon, without rebuilding the other views.
        getListing(true);
    }

    // Click listeners

    @Click
    public void ivBack() {
        onBackPressed();
    }

    @Click
    public void ivShare() {

        YoYo.with(Techniques.RubberBand).duration(500).playOn(ivShare);

        final String title = listing.getVariant().getMake().getName() + " " + listing.getVariant().getModel().getName() + " " + listing.getVariant().getYear().getYear();
        final String content = getString(R.string.listing_sharing_description);

        // The share link is keyed on the listing id and uses the first gallery image's large URL
        // when there is one, otherwise a fixed default image.
        BranchUniversalObject buo = new BranchUniversalObject()
                .setCanonicalIdentifier("listing_" + listing.getId())
                .setTitle(title)
                .setContentDescription(content)
                .setContentImageUrl((listing.getGallery() != null && listing.getGallery().size() > 0) ? listing.getGallery().get(0).getImages().getLargeUrl() : "https://www.carshare.example/wp-content/uploads/2017/02/mobile_logo.png")
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .addContentMetadata("listing_id", String.valueOf(listing.getId()));

        LinkProperties linkProperties = new LinkProperties().setFeature("sharing");
        // The desktop URL control parameter sends desktop visitors to the listing's web page.
        linkProperties.addControlParameter("$desktop_url", "https://api.carshare.example//listings/" + listing.getId());
        // The short link is generated asynchronously, and the share sheet opens only when no error
        // came back.
        buo.generateShortUrl(getActivity(), linkProperties, (url, error) -> {

            if (error == null) {
                SHOShareUtils.shareContent(getActivity(), title, content, url);
            }

        });
    }

    @Click
    public void ivLike() {

        int containerId = SHOUtils.getContainerId(getView());
        if (containerId != -1) {
            // The current liked state is passed so the helper knows which way to toggle the icon
            // on ivLike.
            FLEUtils.handleLike(getActivity(), containerId, listing.isLiked(), ivLike, listing, null);
        }
    }

    @Click
    public void ivAvatar() {
        openOwnerPage();
    }

    @Click
    public void tvOwnerAboutReadMore() {
        openOwnerPage();
    }

    private void openOwnerPage() {
        int containerId = SHOUtils.getContainerId(getView());
        if (containerId != -1) {
            // The owner page slides in from the top, unlike the horizontal slide of the other
            // screens opened here.
            SHOFragmentUtils.openFragmentAnimated(getActivity(), containerId, OwnerProfileFragment.newInstance(listing.getUser()), true, 0, R.anim.enter_from_top, R.anim.exit_to_top);
        }
    }

    @Click
    public void tvReadReviews() {

        int containerId = SHOUtils.getContainerId(getView());
        if (containerId != -1) {
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), containerId, ReviewsFragment.newInstance(ReviewsFragment.Type.LISTING, null, listing), true);
        }
    }

    /**
     * Tapping the latest review opens the same full review list as the read-reviews link.
     */
    @Click
    public void rlLastReview() {

        int containerId = SHOUtils.getContainerId(getView());
        if (containerId != -1) {
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), containerId, ReviewsFragment.newInstance(ReviewsFragment.Type.LISTING, null, listing), true);
        }
    }

    @Click
    public void btnBottom() {

        final int containerId = SHOUtils.getContainerId(getView());

        if (containerId == -1) {
            return; // invalid state, bail out
        }

        // The calendar callback stores the dates picked by the user in this fragment, so the
        // booking screen opened later receives them.
        if (shouldCheckAvailability) {
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(
                getActivity(),
                containerId,
                SearchCalendarFragment.newInstanceCheckAvailabilityForListing(
                        listing,
                        listingSearchRequest -> SearchDetailFragment.this.listingSearchRequest = listingSearchRequest
                        ),
                true
            );
        } else {
            // The double-tap check keeps a quick second tap from opening two verification screens.
            if(SHODoubleTapPreventer.check())
                verifyUserData(containerId);
        }
    }

    /**
     * Verification opens in the container held by DataManager, while the booking screen opens in
     * this fragment's own container once the user is validated.
     */
    private void verifyUserData(final int containerId) {
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(
            getActivity(),
            DataManager.getInstance().getContainerId(),
            VerificationsFragment.newInstance(
                VerificationsFragment.Mode.RENTER,
                new VerificationsFragment.Callback() {
                    @Override
                    public void onUserValidated() {
                        SHOFragmentUtils.addFragmentWithHorizontalAnimation(
                            getActivity(),
                            containerId,
                            RenterNewBookingFragment.newInstance(listing, listingSearchRequest),
                            true
                        );
                    }

                    @Override
                    public void onUserNotValidated() {

                    }
                },
                    false
            ),
            true
        );
    }

    /**
     * With shouldUpdateLikeStateOnly true only the like icon is refreshed; otherwise the whole
     * screen is built and the map moved.
     */
    private void getListing(boolean shouldUpdateLikeStateOnly) {
        SHOApiBuilder
            .getApiBuilder(getActivity(), true)
            .getListing(this.listingId)
            .enqueue(
            new SHOCallback<ListingData>(getActivity(), true, true) {
                @Override
                public void onSuccess(
                        Call<SHOBaseResponse<ListingData>> call,
                        Response<SHOBaseResponse<ListingData>> response) {

                    // The response can arrive after the fragment left the screen, so nothing is
                    // touched in that case.
                    if (!SearchDetailFragment.this.isFragmentStillAvailable())
                        return;

                    SearchDetailFragment.this.listing =
                        response.body().data.getListing();

                    if (shouldUpdateLikeStateOnly) {
                        handleLikeState();
                    } else {
                        proceedWithViews();
                        moveMap();
                    }
                    // Notification intents are cleared once a listing has loaded.
                    FLENotificationUtils.removeAllNotificationsIntents(getActivity());
                }

                @Override
                public void onError(Call<SHOBaseResponse<ListingData>> call, SHOBaseResponse response) {}
            });
    }

    /**
     * Reports the view to the server and logs the analytics event only after the server accepts
     * it.
     */
    private void listingSeen() {
        SHOApiBuilder
            .getApiBuilder(getActivity(), true)
            .listingSeen(listing.getId())
            .enqueue(
            new SHOCallback<SHOBaseData>(getActivity(), false, false) {
                @Override
                public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                    SHOAnalyticsManager.logEventListingViewed(listing);
                }

                @Override
                public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse response) {}
            });
    }

    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        // The map is stored for moveMap, but circles need a loaded style, so the CircleManager is
        // made in the style callback.
        this.map = mapboxMap;
        mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11", new Style.OnStyleLoaded() {
            @Override
            public void onStyleLoaded(@NonNull Style style) {
                circleManager = new CircleManager(mapView, mapboxMap, style);
                // If the listing is still being fetched, the fetch's success callback moves the
                // map instead.
                if(listing != null) moveMap();
            }
        });
    }
}
