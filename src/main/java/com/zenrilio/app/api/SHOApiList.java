/*
 * Declares the backend's HTTP endpoints as a Retrofit interface. Each method maps to one request,
 * and its annotated parameters fill the path segments, query string, form fields or body; bodies
 * are serialized by whatever converter the Retrofit instance is configured with. Retrofit
 * generates the implementation at runtime, and every method returns an unexecuted Call whose
 * response body is converted into SHOBaseResponse wrapping that endpoint's payload type. Every
 * path starts with a slash, so it resolves against the host of the base URL and replaces any path
 * the base URL carries. Several methods share a route and differ only in body, query or payload
 * type, so choosing the method chooses the request and response shape.
 */
package com.zenrilio.app.api;

import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.booking.BookingData;
import com.zenrilio.app.model.booking.BookingsData;
import com.zenrilio.app.model.booking.DepositInfo;
import com.zenrilio.app.model.booking.PricingQuote;
import com.zenrilio.app.model.booking.checkin.CheckInBookingContainer;
import com.zenrilio.app.model.booking.checkout.CheckOutBookingContainer;
import com.zenrilio.app.model.booking.requestbooking.CreateBookingContainer;
import com.zenrilio.app.model.booking.requestbooking.GetQuotationContainer;
import com.zenrilio.app.model.booking.survey.createsurvey.ItemIdContainer;
import com.zenrilio.app.model.booking.survey.createsurvey.NewIssueContainer;
import com.zenrilio.app.model.booking.survey.surveylist.SurveyContainer;
import com.zenrilio.app.model.booking.survey.surveylist.SurveyItemListContainer;
import com.zenrilio.app.model.booking.swapvehicle.SwapVehicle;
import com.zenrilio.app.model.booking.swapvehicle.SwapsData;
import com.zenrilio.app.model.calendar.CalendarData;
import com.zenrilio.app.model.calendar.UpdateCalendarRequest;
import com.zenrilio.app.model.configuration.ConfigurationData;
import com.zenrilio.app.model.credit.CreditsData;
import com.zenrilio.app.model.driverlicense.VerifyDriverLicense;
import com.zenrilio.app.model.home.HomeFeedData;
import com.zenrilio.app.model.listing.Amenities;
import com.zenrilio.app.model.listing.ListingContainer;
import com.zenrilio.app.model.listing.ListingVendorPrice;
import com.zenrilio.app.model.listing.ListingsData;
import com.zenrilio.app.model.listing.VehicleDetailData;
import com.zenrilio.app.model.listing.newlisting.createlisting.CreateListingContainer;
import com.zenrilio.app.model.listing.newlisting.createlisting.EditAddImageBody;
import com.zenrilio.app.model.listing.newlisting.vehiclelookup.VehicleRegInfoContainer;
import com.zenrilio.app.model.listing.search.ListingData;
import com.zenrilio.app.model.listing.search.ListingSearchRequest;
import com.zenrilio.app.model.location.LocationSearchRequest;
import com.zenrilio.app.model.location.LocationsData;
import com.zenrilio.app.model.location.NearYouRequest;
import com.zenrilio.app.model.location.lookup.LookupData;
import com.zenrilio.app.model.messaging.ConversationListingsData;
import com.zenrilio.app.model.messaging.ConversationsData;
import com.zenrilio.app.model.messaging.CreateMessageRequest;
import com.zenrilio.app.model.messaging.MessagesData;
import com.zenrilio.app.model.notification.NotificationsData;
import com.zenrilio.app.model.notificationsettings.NotificationSettingsData;
import com.zenrilio.app.model.notificationsettings.UpdateNotificationSettingsRequest;
import com.zenrilio.app.model.payment.PaymentMethodRequest;
import com.zenrilio.app.model.payment.PaymentMethodsData;
import com.zenrilio.app.model.payout.PayoutMethodRequest;
import com.zenrilio.app.model.payout.PayoutMethodsData;
import com.zenrilio.app.model.phone.add.AddPhoneNumber;
import com.zenrilio.app.model.phone.confirm.ConfirmPhoneNumber;
import com.zenrilio.app.model.phone.list.PhoneNumberList;
import com.zenrilio.app.model.phone.list.PhoneNumberSingle;
import com.zenrilio.app.model.review.ReviewsData;
import com.zenrilio.app.model.review.addreview.AddReviewRequest;
import com.zenrilio.app.model.user.device.AddDeviceRequest;
import com.zenrilio.app.model.user.facebook.MergeFacebookAccountRequest;
import com.zenrilio.app.model.user.facebook.TokenFBRequest;
import com.zenrilio.app.model.user.login.RevokeTokenRequest;
import com.zenrilio.app.model.user.login.TokenData;
import com.zenrilio.app.model.user.login.TokenRequest;
import com.zenrilio.app.model.user.me.SwitchViewModeRequest;
import com.zenrilio.app.model.user.me.UpdateUserRequest;
import com.zenrilio.app.model.user.me.UserInfoData;
import com.zenrilio.app.model.user.register.RegisterUserRequest;
import com.zenrilio.app.model.user.register.UserResponseData;
import com.zenrilio.app.model.user.resetpassword.ResetPasswordData;
import com.zenrilio.app.model.user.resetpassword.ResetPasswordRequest;
import com.zenrilio.app.model.user.updatepassword.UpdatePasswordRequest;
import com.zenrilio.app.model.vehicle.BodiesData;
import com.zenrilio.app.model.vehicle.DoorCountsData;
import com.zenrilio.app.model.vehicle.EngineFuelsData;
import com.zenrilio.app.model.vehicle.MakesData;
import com.zenrilio.app.model.vehicle.ModelsData;
import com.zenrilio.app.model.vehicle.SeatCountsData;
import com.zenrilio.app.model.vehicle.TransmissionsData;
import com.zenrilio.app.model.vehicle.VariantsData;
import com.zenrilio.app.model.vehicle.YearsData;
import com.zenrilio.app.model.vendor.VendorLocationsData;
import com.zenrilio.app.model.vendor.feauture.Feature;
import com.zenrilio.app.model.vendor.vendordiscount.RemoveVendorDiscountData;
import com.zenrilio.app.model.vendor.vendordiscount.SetVendorDiscountRequest;
import com.zenrilio.app.model.wishlist.AddWishListListingRequest;
import com.zenrilio.app.model.wishlist.AddWishListRequest;
import com.zenrilio.app.model.wishlist.WishListsData;
import com.zenrilio.app.ui.fragment.owner.mylistings.addlisting.EditListingImagesData;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface SHOApiList {

    @GET("/api/v1/configurations/generic")
    Call<SHOBaseResponse<ConfigurationData>> getConfiguration();

    /**
     * userId is primitive, so it always fills the path, while location_id is boxed and may be
     * null. For example, (42, null) requests /api/v1/users/42, and (42, 7L) requests
     * /api/v1/users/42?vendor_location_id=7.
     */
    @GET("/api/v1/users/{user_id}")
    Call<SHOBaseResponse<UserInfoData>> getUserInfoForId(
            @Path("user_id") long userId,
            @Query("vendor_location_id") Long location_id
    );

    /**
     * Returns the same UserInfoData payload as getUserInfoForId, but with the literal segment me
     * in place of a numeric id.
     */
    @GET("/api/v1/users/me")
    Call<SHOBaseResponse<UserInfoData>> getUserInfo();

    @POST("/api/v1/users")
    Call<SHOBaseResponse<UserResponseData>> registerUser(
            @Body RegisterUserRequest registerUserRequest
    );

    @POST("/api/v1/users/reset_password")
    Call<SHOBaseResponse<ResetPasswordData>> resetPassword(
            @Body ResetPasswordRequest resetPasswordRequest
    );

    /**
     * Shares POST /oauth/token with requestTokenFacebook; only the serialized body class differs
     * between the two, so the TokenRequest fields are what the server receives.
     */
    @POST("/oauth/token")
    Call<SHOBaseResponse<TokenData>> requestToken(
            @Body TokenRequest tokenRequest
    );

    /**
     * Same route as requestToken; picking this method only swaps the body for the TokenFBRequest
     * shape.
     */
    @POST("/oauth/token")
    Call<SHOBaseResponse<TokenData>> requestTokenFacebook(
            @Body TokenFBRequest tokenRequest
    );


    @POST("/oauth/revoke")
    Call<SHOBaseResponse<SHOBaseData>> revokeToken(
            @Body RevokeTokenRequest revokeTokenRequest
    );

    /**
     * Each map entry becomes one query pair, in the map's iteration order. For example, a map
     * holding page=2 yields /api/v1/listings?page=2, and an empty map sends the bare path.
     */
    @GET("/api/v1/listings")
    Call<SHOBaseResponse<ListingsData>> getMyListings(
            @QueryMap Map<String, String> queryOptions
    );

    /**
     * owner_id is a primitive long filling the path; the options map is appended as query pairs,
     * as in getMyListings.
     */
    @GET("/api/v1/users/{owner_id}/listings")
    Call<SHOBaseResponse<ListingsData>> getUserListings(
            @Path("owner_id") long owner_id, @QueryMap Map<String, String> queryOptions);

    @GET("/api/v1/listings/{listing_id}")
    Call<SHOBaseResponse<ListingData>> getListing(
            @Path("listing_id") long id
    );

    /**
     * Reads the images under /listings/{id}/images, the same sub-path that addListingImage posts
     * to and deleteListingImage extends with an image id.
     */
    @GET("/api/v1/listings/{listing_id}/images")
    Call<SHOBaseResponse<EditListingImagesData>> getListingImages(
            @Path("listing_id") long listingID
    );

    /**
     * Sent as a POST, so the registration details travel in the serialized VehicleRegInfoContainer
     * body rather than in the URL.
     */
    @POST("/api/v1/vehicles/lookup")
    Call<SHOBaseResponse<VehicleDetailData>> getVehicleLookup(
            @Body VehicleRegInfoContainer searchListingRequest
    );

    @GET("/api/v1/vehicles/makes")
    Call<SHOBaseResponse<MakesData>> getVehicleMakes();

    /**
     * Models are nested under a make in the route, so a make id is required; getVehicleVariants
     * nests one level deeper and needs both ids.
     */
    @GET("/api/v1/vehicles/makes/{make_id}/models")
    Call<SHOBaseResponse<ModelsData>> getVehicleModels(
            @Path("make_id") long make_id
    );

    @GET("/api/v1/vehicles/bodies")
    Call<SHOBaseResponse<BodiesData>> getVehicleBodies();

    /**
     * Takes the same CreateListingContainer as createListing and editListing but answers with a
     * ListingContainer payload instead of ListingData.
     */
    @POST("/api/v1/listings/preview")
    Call<SHOBaseResponse<ListingContainer>> createListingPreview(
            @Body CreateListingContainer createListingBody
    );

    /**
     * Both ids are primitive and fill the path in order. For example, (3, 11) requests
     * /api/v1/vehicles/makes/3/models/11/variants.
     */
    @GET("/api/v1/vehicles/makes/{make_id}/models/{model_id}/variants")
    Call<SHOBaseResponse<VariantsData>> getVehicleVariants(
            @Path("make_id") long make_id,
            @Path("model_id") long model_id
    );

    @GET("/api/v1/vehicles/door_counts")
    Call<SHOBaseResponse<DoorCountsData>> getVehicleDoorCounts();

    @GET("/api/v1/vehicles/seat_counts")
    Call<SHOBaseResponse<SeatCountsData>> getVehicleSeatCounts();

    @GET("/api/v1/vehicles/engine_fuels")
    Call<SHOBaseResponse<EngineFuelsData>> getVehicleEngineFuels();

    @GET("/api/v1/vehicles/years")
    Call<SHOBaseResponse<YearsData>> getVehicleYears();

    @GET("/api/v1/vehicles/transmissions")
    Call<SHOBaseResponse<TransmissionsData>> getVehicleTransmissions();

    /**
     * PUT on a single listing path with the full CreateListingContainer body, the same body type
     * that createListing posts to the collection route.
     */
    @PUT("/api/v1/listings/{listing_id}")
    Call<SHOBaseResponse<ListingData>> editListing(
            @Path("listing_id") long listingId,
            @Body CreateListingContainer createListingBody
    );

    @GET("/api/v1/listings/amenities")
    Call<SHOBaseResponse<Amenities>> getListingsAmenities();

    @POST("/api/v1/listings")
    Call<SHOBaseResponse<ListingData>> createListing(
            @Body CreateListingContainer createListingBody
    );

    /**
     * Both ids are path segments. For example, (5, 9) sends DELETE /api/v1/listings/5/images/9.
     */
    @DELETE("/api/v1/listings/{listing_id}/images/{listing_image_id}")
    Call<SHOBaseResponse<SHOBaseData>> deleteListingImage(
            @Path("listing_id") long listingId,
            @Path("listing_image_id") long listingImageID
    );

    @POST("/api/v1/listings/{listing_id}/images")
    Call<SHOBaseResponse<SHOBaseData>> addListingImage(
            @Path("listing_id") long listingID,
            @Body EditAddImageBody serviceCall
    );

    /**
     * Coordinates are boxed Doubles, so null drops that query pair. For example, (null, null)
     * requests /api/v1/home with no query, and (1.5, null) sends only latitude=1.5.
     */
    @GET("/api/v1/home")
    Call<SHOBaseResponse<HomeFeedData>> getHomeFeed(
            @Query("latitude") Double latitude,
            @Query("longitude") Double longitude
    );

    @GET("/api/v1/listings/active_listings")
    Call<SHOBaseResponse<ListingsData>> getActiveListings(
            @QueryMap Map<String, String> queryOptions
    );

    /**
     * Only the common wrapper comes back, so anything the caller needs about the created booking
     * must be fetched separately, for example through getBooking or the booking lists.
     */
    @POST("/api/v1/listings/{listing_id}/bookings")
    Call<SHOBaseResponse<SHOBaseData>> requestBookingRenter(
            @Path("listing_id") long listingID,
            @Body CreateBookingContainer createBookingContainer
    );

    @DELETE("/api/v1/listings/{listing_id}")
    Call<SHOBaseResponse<SHOBaseData>> deleteListing(
            @Path("listing_id") long listingID
    );

    /**
     * Shares its parameter shape with getCalendar but targets the availability sub-route. st and
     * et are primitive longs, so both query pairs are always sent.
     */
    @GET("/api/v1/listings/{listing_id}/availability")
    Call<SHOBaseResponse<CalendarData>> getAvailability(
            @Path("listing_id") long listingID,
            @Query("start_at") long st,
            @Query("end_at") long et
    );

    @GET("/api/v1/listings/{listing_id}/user")
    Call<SHOBaseResponse<UserInfoData>> getListingsUser(
            @Path("listing_id") long listingID
    );

    /**
     * price is boxed: getVendorPrice(1500L) requests /api/v1/listings/vendor_price?price=1500,
     * while null omits the price query entirely.
     */
    @GET("/api/v1/listings/vendor_price")
    Call<SHOBaseResponse<ListingVendorPrice>> getVendorPrice(@Query("price") Long price);

    /**
     * Same ListingVendorPrice payload and nullable price rule as getVendorPrice, but on the
     * monthly_price route.
     */
    @GET("/api/v1/listings/monthly_price")
    Call<SHOBaseResponse<ListingVendorPrice>> getVendorMonthlyPrice(@Query("price") Long price);

    /**
     * POST to the listing's quotations collection; the route used by applyVendorDiscount and
     * deleteVendorDiscount addresses a quotation under this same collection by a String uuid.
     */
    @POST("/api/v1/listings/{listing_id}/quotations")
    Call<SHOBaseResponse<PricingQuote>> getQuotationRenter(
            @Path("listing_id") long listingID,
            @Body GetQuotationContainer getQuotationContainer
    );

    @PUT("/api/v1/bookings/{booking_id}/confirm_survey")
    Call<SHOBaseResponse<SHOBaseData>> confirmSurvey(
            @Path("booking_id") long bookingId
    );

    /**
     * Acts on one survey of one booking; the item to confirm is named in the ItemIdContainer body,
     * not in the path.
     */
    @PUT("/api/v1/bookings/{booking_id}/surveys/{survey_id}/confirm_item")
    Call<SHOBaseResponse<SHOBaseData>> confirmSurveyItem(
            @Path("booking_id") long bookingId,
            @Path("survey_id") long surveyId,
            @Body ItemIdContainer itemIdContainer
    );

    /**
     * Same GET route as getSurveyList, but this adds the item_id query and parses the reply as
     * SurveyContainer rather than SurveyItemListContainer.
     */
    @GET("/api/v1/bookings/{booking_id}/surveys")
    Call<SHOBaseResponse<SurveyContainer>> getItemSurveyList(
            @Path("booking_id") long bookingId,
            @Query("item_id") long itemID
    );

    /**
     * Three nested ids identify the issue, and the path order is booking, then survey, then issue.
     */
    @DELETE("/api/v1/bookings/{booking_id}/surveys/{survey_id}/issues/{survey_issue_id}")
    Call<SHOBaseResponse<SHOBaseData>> deleteBookingSurveyIssue(
            @Path("booking_id") long bookingId,
            @Path("survey_id") long surveyId,
            @Path("survey_issue_id") long issue_id
    );

    /**
     * Creates an issue under the same booking and survey path that deleteBookingSurveyIssue
     * extends with the issue id.
     */
    @POST("/api/v1/bookings/{booking_id}/surveys/{survey_id}/issues")
    Call<SHOBaseResponse<SHOBaseData>> createBookingSurveyIssue(
            @Path("booking_id") long bookingId,
            @Path("survey_id") long surveyId,
            @Body NewIssueContainer newIssueContainer
    );

    /**
     * Posts a CheckOutBookingContainer to check_out; checkInBookingOwner is the matching check_in
     * call with its own container type.
     */
    @POST("/api/v1/bookings/{booking_id}/check_out")
    Call<SHOBaseResponse<SHOBaseData>> checkOutBookingOwner(
            @Path("booking_id") long bookingId,
            @Body CheckOutBookingContainer checkOutBookingContainer
    );

    /**
     * No item_id query is added here, which is what separates this from getItemSurveyList on the
     * shared route.
     */
    @GET("/api/v1/bookings/{booking_id}/surveys")
    Call<SHOBaseResponse<SurveyItemListContainer>> getSurveyList(
            @Path("booking_id") long bookingId
    );

    @GET("/api/v1/bookings/{booking_id}")
    Call<SHOBaseResponse<BookingData>> getBooking(
            @Path("booking_id") long bookingId
    );

    @POST("/api/v1/bookings/{booking_id}/cancel")
    Call<SHOBaseResponse<SHOBaseData>> cancelBooking(
            @Path("booking_id") long bookingId
    );

    /**
     * Parameters are applied in declaration order, so scope comes before the map entries. For
     * example, scope s and a map holding page=1 give ?scope=s&page=1; a map that also holds a
     * scope key sends that key twice.
     */
    @GET("/api/v1/bookings/owner_bookings")
    Call<SHOBaseResponse<BookingsData>> getOwnerBookings(
            @Query("scope") String scope,
            @QueryMap Map<String, String> queryOptions
    );

    /**
     * Lists bookings under one listing's path, with paging or filter options supplied only through
     * the map.
     */
    @GET("/api/v1/listings/{listing_id}/bookings")
    Call<SHOBaseResponse<BookingsData>> getOwnerBookingsForListing(
            @Path("listing_id") long listing_id,
            @QueryMap Map<String, String> queryOptions
    );

    /**
     * The declaration order is reversed from getOwnerBookings, so the map entries come first and
     * scope is appended last.
     */
    @GET("/api/v1/bookings")
    Call<SHOBaseResponse<BookingsData>> getRenterBookings(
            @QueryMap Map<String, String> queryOptions,
            @Query("scope") String scope
    );

    /**
     * The trailing slash is kept in the request, giving /api/v1/conversations/?… rather than the
     * slash-free form used by the other routes.
     */
    @GET("/api/v1/conversations/")
    Call<SHOBaseResponse<ConversationsData>> getConversations(
            @QueryMap Map<String, String> queryOptions
    );

    @GET("/api/v1/conversations/listings")
    Call<SHOBaseResponse<ConversationListingsData>> getConversationListings(
            @QueryMap Map<String, String> queryOptions
    );

    /**
     * listing_id is a boxed Long filling a path segment, so null throws here instead of being
     * skipped.
     */
    @GET("/api/v1/listings/{listing_id}/conversations")
    Call<SHOBaseResponse<ConversationsData>> getConversationsByListingId(
            @Path("listing_id") Long listing_id,
            @QueryMap Map<String, String> queryOptions
    );

    /**
     * Messages are read from the same conversation path that sendMessage posts to.
     */
    @GET("/api/v1/conversations/{conversation_id}/messages")
    Call<SHOBaseResponse<MessagesData>> getMessages(
            @Path("conversation_id") long conversation_id,
            @QueryMap Map<String, String> queryOptions
    );

    /**
     * GET on the calendar route that updateCalendar POSTs to. The start_at and end_at pairs are
     * always present because they are primitives.
     */
    @GET("/api/v1/listings/{listing_id}/calendar")
    Call<SHOBaseResponse<CalendarData>> getCalendar(
            @Path("listing_id") long listingID,
            @Query("start_at") long st,
            @Query("end_at") long et
    );

    @POST("/api/v1/conversations/{conversation_id}/messages")
    Call<SHOBaseResponse<SHOBaseData>> sendMessage(
            @Path("conversation_id") long conversation_id,
            @Body CreateMessageRequest createMessageRequest
    );

    @POST("/api/v1/bookings/{booking_id}/reject")
    Call<SHOBaseResponse<SHOBaseData>> rejectBookingOwner(
            @Path("booking_id") long bookingId
    );

    /**
     * Confirming carries a DepositInfo body, while rejectBookingOwner on the sibling reject route
     * sends none.
     */
    @POST("/api/v1/bookings/{booking_id}/confirm")
    Call<SHOBaseResponse<SHOBaseData>> acceptBookingOwner(
            @Path("booking_id") long bookingId,
            @Body DepositInfo depositInfo
    );

    @POST("/api/v1/bookings/{booking_id}/check_in")
    Call<SHOBaseResponse<SHOBaseData>> checkInBookingOwner(
            @Path("booking_id") long bookingId,
            @Body CheckInBookingContainer checkInBookingContainer
    );

    /**
     * Both path values are boxed or String and are URL-encoded into the segments; a null
     * listing_id or uuid throws.
     */
    @PUT("/api/v1/listings/{listing_id}/quotations/{quotation_uuid}/vendor_discount")
    Call<SHOBaseResponse<RemoveVendorDiscountData>> applyVendorDiscount(
            @Path("listing_id") Long listing_id,
            @Path("quotation_uuid") String uuid,
            @Body SetVendorDiscountRequest discountBody
    );

    /**
     * DELETE on the same vendor_discount path that applyVendorDiscount PUTs to, with no body.
     */
    @DELETE("/api/v1/listings/{listing_id}/quotations/{quotation_uuid}/vendor_discount")
    Call<SHOBaseResponse<RemoveVendorDiscountData>> deleteVendorDiscount(
            @Path("listing_id") Long listing_id,
            @Path("quotation_uuid") String uuid
    );

    /**
     * Shares PUT /api/v1/users/me with updateUserInfo; only the body class differs, and both
     * return UserInfoData.
     */
    @PUT("/api/v1/users/me")
    Call<SHOBaseResponse<UserInfoData>> switchViewMode(
            @Body SwitchViewModeRequest viewModeRequest
    );

    /**
     * Combines both channels: options from the map go into the query string, and the
     * ListingSearchRequest goes into the POST body.
     */
    @POST("/api/v1/search")
    Call<SHOBaseResponse<ListingsData>> searchListings(
            @QueryMap Map<String, String> queryOptions,
            @Body ListingSearchRequest listingSearchRequest
    );

    /**
     * Same route as nearYouLocations; the two differ only in the serialized body class,
     * LocationSearchRequest here and NearYouRequest there.
     */
    @POST("/api/v1/search/locations")
    Call<SHOBaseResponse<LocationsData>> searchLocation(
            @Body LocationSearchRequest locationSearchRequest
    );

    /**
     * POST on the calendar path; the reply is CalendarData, the same payload type getCalendar
     * reads.
     */
    @POST("/api/v1/listings/{listing_id}/calendar")
    Call<SHOBaseResponse<CalendarData>> updateCalendar(
            @Path("listing_id") long listing_id,
            @Body UpdateCalendarRequest updateRequest
    );

    @GET("/api/v1/users/me/notifications")
    Call<SHOBaseResponse<NotificationsData>> getNotifications(
            @QueryMap Map<String, String> queryOptions
    );

    @GET("/api/v1/users/me/payment_methods")
    Call<SHOBaseResponse<PaymentMethodsData>> getPayments();

    @POST("/api/v1/users/me/payment_methods")
    Call<SHOBaseResponse<SHOBaseData>> addPayment(
            @Body PaymentMethodRequest paymentMethodRequest
    );

    /**
     * The body is declared before the path here; Retrofit binds by annotation, so argument order
     * does not affect the URL. card_id is a String and is URL-encoded.
     */
    @PUT("/api/v1/users/me/payment_methods/{card_id}/default")
    Call<SHOBaseResponse<SHOBaseData>> defaultPayment(
            @Body PaymentMethodRequest paymentMethodRequest,
            @Path("card_id") String cardID
    );

    /**
     * The provider query is boxed String, so null omits payment_method_provider while the card
     * path stays required.
     */
    @DELETE("/api/v1/users/me/payment_methods/{card_id}")
    Call<SHOBaseResponse<SHOBaseData>> deletePayment(
            @Path("card_id") String cardID,
            @Query("payment_method_provider") String provider
    );


    @GET("/api/v1/users/me/payout_methods")
    Call<SHOBaseResponse<PayoutMethodsData>> getPayouts();

    @POST("/api/v1/users/me/payout_methods")
    Call<SHOBaseResponse<SHOBaseData>> addPayouts(
            @Body PayoutMethodRequest addPayouts
    );

    /**
     * Mirrors defaultPayment for payouts: a PayoutMethodRequest body with the String id in the
     * path.
     */
    @PUT("/api/v1/users/me/payout_methods/{payout_id}/default")
    Call<SHOBaseResponse<SHOBaseData>> defaultPayout(
            @Body PayoutMethodRequest payoutMethodRequest,
            @Path("payout_id") String payoutID);

    /**
     * The second argument, named payout_id, fills the payment_method_provider query, not the path;
     * the path takes payoutID.
     */
    @DELETE("/api/v1/users/me/payout_methods/{payout_id}")
    Call<SHOBaseResponse<SHOBaseData>> deletePayout(
            @Path("payout_id") String payoutID,
            @Query("payment_method_provider") String payout_id
    );

    @GET("/api/v1/users/me/credits")
    Call<SHOBaseResponse<CreditsData>> getCredits(
            @QueryMap Map<String, String> queryOptions
    );

    /**
     * POST with no body on the views sub-route, so only the listing id carries information.
     */
    @POST("/api/v1/listings/{listing_id}/views")
    Call<SHOBaseResponse<SHOBaseData>> listingSeen(
            @Path("listing_id") long listing_id
    );

    @GET("/api/v1/users/me/notification_settings")
    Call<SHOBaseResponse<NotificationSettingsData>> getNotificationSettings();

    /**
     * Returns the settings payload, so callers receive the updated NotificationSettingsData in the
     * same shape that getNotificationSettings reads.
     */
    @PUT("/api/v1/users/me/notification_settings")
    Call<SHOBaseResponse<NotificationSettingsData>> updateNotificationSettings(
            @Body UpdateNotificationSettingsRequest updateRequest
    );

    @POST("/api/v1/users/me/identifications")
    Call<SHOBaseResponse<SHOBaseData>> createDriveLicense(
            @Body VerifyDriverLicense driverLicense
    );

    /**
     * A bodyless POST; Retrofit sends an empty body.
     */
    @POST("/api/v1/users/me/send_verification_email")
    Call<SHOBaseResponse<SHOBaseData>> requestEmailVerification();

    /**
     * Unlike the other user updates, this answers with TokenData rather than user info.
     */
    @POST("/api/v1/users/me/password")
    Call<SHOBaseResponse<TokenData>> updatePassword(
            @Body UpdatePasswordRequest passwordRequest
    );

    /**
     * Returns ListingData, as does bumpListing; both are bodyless POSTs on a listing sub-route.
     */
    @POST("/api/v1/listings/{listing_id}/spotlights")
    Call<SHOBaseResponse<ListingData>> spotlightListing(
            @Path("listing_id") long listing_id
    );

    @POST("/api/v1/listings/{listing_id}/bumps")
    Call<SHOBaseResponse<ListingData>> bumpListing(
            @Path("listing_id") long listingId
    );

    @PUT("/api/v1/users/me")
    Call<SHOBaseResponse<UserInfoData>> updateUserInfo(
            @Body UpdateUserRequest updateUserRequest
    );

    /**
     * POST to swap/confirmation with the same SwapVehicle body that swapBooking PUTs to the swap
     * route; only swapBooking returns SwapsData.
     */
    @POST("/api/v1/listings/{listing_id}/bookings/{booking_id}/swap/confirmation")
    Call<SHOBaseResponse<SHOBaseData>> swapBookingConfirmation(
            @Path("listing_id") long listing_id,
            @Path("booking_id") long booking_id,
            @Body SwapVehicle swapRequest
    );

    @PUT("/api/v1/listings/{listing_id}/bookings/{booking_id}/swap")
    Call<SHOBaseResponse<SwapsData>> swapBooking(
            @Path("listing_id") long listing_id,
            @Path("booking_id") long booking_id,
            @Body SwapVehicle swapRequest
    );

    /**
     * phone_number_id is a String path value, the same form deletePhoneNumber uses, and it is
     * URL-encoded into the segment.
     */
    @PUT("/api/v1/users/me/phone_numbers/{phone_number_id}/confirm")
    Call<SHOBaseResponse<SHOBaseData>> confirmPhoneNumber(
            @Path("phone_number_id") String phone_number_id,
            @Body ConfirmPhoneNumber confirmPhoneNumber
    );

    @DELETE("/api/v1/users/me/phone_numbers/{phone_number_id}")
    Call<SHOBaseResponse<SHOBaseData>> deletePhoneNumber(
            @Path("phone_number_id") String phone_number_id
    );

    @GET("/api/v1/users/me/phone_numbers")
    Call<SHOBaseResponse<PhoneNumberList>> getPhoneNumbers();

    /**
     * Answers with a single PhoneNumberSingle, while getPhoneNumbers returns the PhoneNumberList
     * collection.
     */
    @POST("/api/v1/users/me/phone_numbers")
    Call<SHOBaseResponse<PhoneNumberSingle>> addPhoneNumber(
            @Body AddPhoneNumber add_phone
    );

    /**
     * Uses the same NearYouRequest body as nearYouLocations, but a different route and a
     * LookupData payload.
     */
    @POST("/api/v1/search/lookup")
    Call<SHOBaseResponse<LookupData>> reverseGeocode(
            @Body NearYouRequest near_you_request
    );

    /**
     * vendor_id is a String path value; extra filters come only from the map.
     */
    @GET("/api/v1/vendors/{vendor_id}/vendor_locations")
    Call<SHOBaseResponse<VendorLocationsData>> getVendorLocations(
            @Path("vendor_id") String vendor_id,
            @QueryMap Map<String, String> queryOption
    );

    @POST("/api/v1/search/locations")
    Call<SHOBaseResponse<LocationsData>> nearYouLocations(
            @Body NearYouRequest near_you_request
    );

    /**
     * PUT with no body or query, so the two path ids are the whole request and Retrofit sends an
     * empty body.
     */
    @PUT("/api/v1/vendors/{vendor_id}/vendor_locations/{vendor_location_id}")
    Call<SHOBaseResponse<SHOBaseData>> setVendorLocation(
            @Path("vendor_id") String vendor_id,
            @Path("vendor_location_id") Long vendor_location_id
    );

    /**
     * PUT with no body; the settings travel as query pairs from the map on the
     * update_rules_and_pick_time sub-route.
     */
    @PUT("/api/v1/vendors/{vendor_id}/vendor_locations/{vendor_location_id}/update_rules_and_pick_time")
    Call<SHOBaseResponse<SHOBaseData>> updateDefaultRuleAndTimingVendorLocation(
            @Path("vendor_id") String vendor_id,
            @Path("vendor_location_id") Long vendor_location_id,
            @QueryMap Map<String, String> queryOption
    );

    /**
     * Trailing slash kept, so this POSTs to /api/v1/wish_lists/ while getWishLists reads
     * /api/v1/wish_lists.
     */
    @POST("/api/v1/wish_lists/")
    Call<SHOBaseResponse<SHOBaseData>> addWishList(
            @Body AddWishListRequest add_wish_list
    );

    /**
     * wish_list_id is an int here and in addWishListListing, but a long in deleteWishListListing
     * and getWishListListings.
     */
    @DELETE("/api/v1/wish_lists/{wish_list_id}")
    Call<SHOBaseResponse<SHOBaseData>> deleteWishList(
            @Path("wish_list_id") int wish_list_id
    );

    @GET("/api/v1/wish_lists")
    Call<SHOBaseResponse<WishListsData>> getWishLists();

    /**
     * The parameter named listing_id is the AddWishListListingRequest body, not a path value.
     */
    @POST("/api/v1/wish_lists/{wish_list_id}/listings")
    Call<SHOBaseResponse<SHOBaseData>> addWishListListing(
            @Path("wish_list_id") int wish_list_id,
            @Body AddWishListListingRequest listing_id
    );

    @DELETE("/api/v1/wish_lists/{wish_list_id}/listings/{listing_id}")
    Call<SHOBaseResponse<SHOBaseData>> deleteWishListListing(
            @Path("wish_list_id") long wish_list_id,
            @Path("listing_id") long listing_id
    );

    @GET("/api/v1/wish_lists/{wish_list_id}/listings")
    Call<SHOBaseResponse<ListingsData>> getWishListListings(
            @Path("wish_list_id") long wish_list_id
    );

    @GET("/api/v1/listings/{listing_id}/reviews")
    Call<SHOBaseResponse<ReviewsData>> getListingReviews(
            @Path("listing_id") long listing_id
    );

    /**
     * Posts the same AddReviewRequest body type that addRenterReview posts under a user path.
     */
    @POST("/api/v1/listings/{listing_id}/reviews")
    Call<SHOBaseResponse<SHOBaseData>> addListingReview(
            @Path("listing_id") long listing_id,
            @Body AddReviewRequest add_review_request
    );

    @GET("/api/v1/users/{user_id}/reviews")
    Call<SHOBaseResponse<ReviewsData>> getUserReviews(
            @Path("user_id") long user_id
    );

    @GET("/api/v1/users/{user_id}/renter_reviews")
    Call<SHOBaseResponse<ReviewsData>> getRenterReviews(
            @Path("user_id") long user_id
    );

    @POST("/api/v1/users/{user_id}/renter_reviews")
    Call<SHOBaseResponse<SHOBaseData>> addRenterReview(
            @Path("user_id") long user_id,
            @Body AddReviewRequest add_review_request
    );

    /**
     * The payload is a List of Feature inside the common wrapper, while getVendorFeature returns
     * one Feature.
     */
    @GET("/api/v1/vendors/{vendor_id}/vendor_features")
    Call<SHOBaseResponse<List<Feature>>> getVendorFeatures(
            @Path("vendor_id") String vendor_id
    );

    /**
     * slug is URL-encoded into the path. client_id and client_secret are appended as query pairs,
     * and either one is omitted when null.
     */
    @GET("/api/v1/vendors/{vendor_id}/vendor_features/{slug}")
    Call<SHOBaseResponse<Feature>> getVendorFeature(
            @Path("vendor_id") String vendor_id,
            @Path("slug") String slug,
            @Query("client_id") String client_id,
            @Query("client_secret") String client_secret
    );

    /**
     * Both ids are boxed Longs filling path segments, so neither may be null.
     */
    @GET("/api/v1/vendors/{vendor_id}/vendor_locations/{vendor_location_id}/reviews")
    Call<SHOBaseResponse<ReviewsData>> getVendorLocationReviews(
            @Path("vendor_id") Long vendor_id,
            @Path("vendor_location_id") Long vendor_location_id
    );

    /**
     * Returns TokenData, the same payload type that requestToken yields.
     */
    @POST("/api/v1/users/merge")
    Call<SHOBaseResponse<TokenData>> mergeFacebookAccount(
            @Body MergeFacebookAccountRequest mergeFacebookAccountRequest
    );

    /**
     * POST with no body to a delete sub-route; the Integer user_id must be non-null.
     */
    @POST("/api/v1/users/{user_id}/delete")
    Call<SHOBaseResponse<SHOBaseData>> deleteUser(
            @Path("user_id") Integer user_id
    );

    @POST("/api/v1/users/me/devices")
    Call<SHOBaseResponse<SHOBaseData>> addDevice(
            @Body AddDeviceRequest deletePhoneNumberRequest
    );

    /**
     * Form-encoded PUT: the status field is sent as status=<value> in the body. A null status is
     * skipped, leaving an empty form body.
     */
    @FormUrlEncoded
    @PUT("/api/v1/users/me/alerts/{alert_id}")
    Call<SHOBaseResponse<SHOBaseData>> alertRead(@Path("alert_id") Long alert_id, @Field("status") String status);
}
