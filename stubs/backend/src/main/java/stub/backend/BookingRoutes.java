/*
 * Backend replacement (see BackendServer): quotations, discounts, bookings (request, accept, reject, cancel, check-in, check-out, swap), surveys and their issues.
 *
 * A quotation is priced from the listing and what the renter sends (dates, delivery, insurance answers, a
 * discount code) and kept by its uuid; a booking request books the price of the quotation it names. Bookings
 * are stored in model/booking/Booking's field names plus listing_id, owner_id, renter_id and a few of the
 * server's own; bookingView builds what the app receives. Status changes refuse a booking in the wrong state
 * with a message. Money is in the currency's minor unit; a price item's total is in the major unit as
 * model/booking/PriceTotal reads it.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import static stub.backend.ListingRoutes.DAY;
import static stub.backend.ListingRoutes.has;
import static stub.backend.ListingRoutes.longOr;
import static stub.backend.ListingRoutes.market;
import static stub.backend.ListingRoutes.meId;
import static stub.backend.ListingRoutes.now;
import static stub.backend.ListingRoutes.obj;
import static stub.backend.ListingRoutes.str;
import static stub.backend.ListingRoutes.wrap;

final class BookingRoutes {

    /** Statuses of a booking that is still going on: these hold the vehicle's days and are the renter's "current" scope. */
    static final Set<String> ACTIVE = new HashSet<>(Arrays.asList("pending", "authentication_required", "confirmed",
            "in_progress", "damage_observation", "amendment_requested"));
    /** The owner's "current" scope: the bookings still going on and the completed ones (the app's status tabs filter it). */
    static final Set<String> OWNER_CURRENT = new HashSet<>(ACTIVE);

    static {
        OWNER_CURRENT.add("completed");
    }

    private BookingRoutes() {
    }

    static void register(BackendServer server) {
        Store store = server.store;

        // ---- quotations and discounts ----
        server.on("POST", "/api/v1/listings/{id}/quotations", r -> {
            JsonObject listing = ListingRoutes.listing(store, r.id(1));
            JsonObject request = obj(r.json(), "quotation");
            if (request == null) throw new BackendServer.Failure(422, "The quotation details are missing");
            if (listing.get("user_id").getAsLong() == meId(r)) throw new BackendServer.Failure(403, "You can't book your own vehicle");
            String code = str(request, "vendor_discount_slug");
            JsonObject quote = quote(store, listing, request, code == null || code.trim().isEmpty() ? null : code.trim(), meId(r), -1);
            return wrap("quotation", quote.getAsJsonObject("quotation").deepCopy());
        });
        server.on("PUT", "/api/v1/listings/{id}/quotations/{id}/vendor_discount", r -> {
            String code = str(r.json(), "code");
            if (code == null || code.trim().isEmpty()) throw new BackendServer.Failure(422, "Please enter a discount code");
            return requote(store, r, code.trim());
        });
        server.on("DELETE", "/api/v1/listings/{id}/quotations/{id}/vendor_discount", r -> requote(store, r, null));

        // ---- bookings ----
        server.on("POST", "/api/v1/listings/{id}/bookings/{id}/swap/confirmation", r -> {
            JsonObject booking = ownerBooking(store, r, r.id(2));
            if (booking.get("listing_id").getAsLong() != r.id(1)) throw new BackendServer.Failure(409, "This booking has already moved to another vehicle");
            JsonObject swap = obj(booking, "pending_swap");
            if (swap == null) throw new BackendServer.Failure(409, "Choose the vehicle to swap to first");
            JsonObject target = ListingRoutes.listing(store, swap.get("listing_id").getAsLong());
            if (!ListingRoutes.isFree(store, target, booking.get("start_at").getAsLong(), booking.get("end_at").getAsLong(), booking.get("id").getAsLong())) {
                throw new BackendServer.Failure(409, "That vehicle is no longer free for these dates");
            }
            boolean refund = has(r.json(), "refund") && r.json().get("refund").getAsBoolean();
            JsonObject record = new JsonObject();
            record.addProperty("booking_id", booking.get("id").getAsLong());
            record.addProperty("from_listing_id", booking.get("listing_id").getAsLong());
            record.addProperty("to_listing_id", target.get("id").getAsLong());
            record.addProperty("refund", refund);
            record.addProperty("created_at", now());
            store.insert("swaps", record);
            booking.addProperty("listing_id", target.get("id").getAsLong());
            // refund: the renter pays no more (refunded when the new vehicle costs less, the owner bears a dearer one);
            // otherwise the renter is charged the new vehicle's price.
            JsonObject quote = swap.getAsJsonObject("quote");
            long oldTotal = store.where("quotations", q -> q.get("uuid").getAsString().equals(str(booking, "quotation_uuid"))).get(0).get("total").getAsLong();
            if (!refund || quote.get("total").getAsLong() < oldTotal) {
                booking.add("quotation", quote.getAsJsonObject("quotation").deepCopy());
                booking.addProperty("quotation_uuid", quote.get("uuid").getAsString());
            }
            booking.remove("pending_swap");
            for (JsonObject c : store.where("conversations", c -> c.get("booking_id").getAsLong() == booking.get("id").getAsLong())) {
                c.addProperty("listing_id", target.get("id").getAsLong());
            }
            return new JsonObject();
        });
        server.on("PUT", "/api/v1/listings/{id}/bookings/{id}/swap", r -> {
            JsonObject booking = ownerBooking(store, r, r.id(2));
            if (booking.get("listing_id").getAsLong() != r.id(1)) throw new BackendServer.Failure(409, "This booking is for another vehicle");
            String status = booking.get("status").getAsString();
            if (!status.equals("pending") && !status.equals("authentication_required") && !status.equals("confirmed")) {
                throw new BackendServer.Failure(409, "A booking can be swapped only before the rental starts");
            }
            JsonObject body = r.json();
            if (!has(body, "listing_id")) throw new BackendServer.Failure(422, "Choose the vehicle to swap to");
            JsonObject target = ListingRoutes.ownListing(store, r, body.get("listing_id").getAsLong());
            if (target.get("id").getAsLong() == booking.get("listing_id").getAsLong()) throw new BackendServer.Failure(422, "The booking is already for this vehicle");
            if (!ListingRoutes.isFree(store, target, booking.get("start_at").getAsLong(), booking.get("end_at").getAsLong(), booking.get("id").getAsLong())) {
                throw new BackendServer.Failure(409, "That vehicle is not free for these dates");
            }
            JsonObject stored = store.where("quotations", q -> q.get("uuid").getAsString().equals(str(booking, "quotation_uuid"))).get(0);
            JsonObject quote = quote(store, target, stored.getAsJsonObject("request"), str(booking, "vendor_discount_slug"), booking.get("renter_id").getAsLong(), booking.get("id").getAsLong());
            long oldTotal = stored.get("total").getAsLong();
            long newTotal = quote.get("total").getAsLong();
            JsonObject swap = new JsonObject();
            swap.addProperty("listing_id", target.get("id").getAsLong());
            swap.add("quote", quote);
            booking.add("pending_swap", swap);
            String symbol = ListingRoutes.country(store).get("currency_symbol").getAsString();
            String name = vehicleName(target);
            JsonObject data = new JsonObject();
            boolean refund = newTotal < oldTotal;
            data.addProperty("refund", refund);
            if (refund) {
                data.addProperty("message", "The " + name + " costs " + money(oldTotal - newTotal, symbol) + " less for this rental. The renter will be refunded the difference.");
            } else if (newTotal == oldTotal) {
                data.addProperty("message", "The " + name + " costs the same for this rental.");
            } else {
                data.addProperty("message", "The " + name + " costs " + money(newTotal - oldTotal, symbol) + " more for this rental. The renter keeps the price they booked unless you choose the new price.");
            }
            return data;
        });
        server.on("POST", "/api/v1/listings/{id}/bookings", r -> {
            JsonObject listing = ListingRoutes.listing(store, r.id(1));
            long me = meId(r);
            if (listing.get("user_id").getAsLong() == me) throw new BackendServer.Failure(403, "You can't book your own vehicle");
            JsonObject body = obj(r.json(), "booking");
            if (body == null) throw new BackendServer.Failure(422, "The booking details are missing");
            String uuid = str(body, "quotation_uuid");
            List<JsonObject> quotes = store.where("quotations", q -> q.get("uuid").getAsString().equals(uuid));
            if (uuid == null || quotes.isEmpty()) throw new BackendServer.Failure(422, "Please get a price for this rental first");
            JsonObject quote = quotes.get(0);
            if (quote.get("listing_id").getAsLong() != listing.get("id").getAsLong() || quote.get("user_id").getAsLong() != me) {
                throw new BackendServer.Failure(422, "This price was given for another rental");
            }
            if (!has(body, "agreed_to_rules") || !body.get("agreed_to_rules").getAsBoolean()) throw new BackendServer.Failure(422, "Please agree to the vehicle's rules");
            if (!has(body, "agreed_to_insurance_terms") || !body.get("agreed_to_insurance_terms").getAsBoolean()) throw new BackendServer.Failure(422, "Please agree to the insurance terms");
            JsonObject request = quote.getAsJsonObject("request");
            long start = request.get("start_at").getAsLong(), end = request.get("end_at").getAsLong();
            if (!ListingRoutes.isFree(store, listing, start, end, -1)) throw new BackendServer.Failure(409, "The vehicle is no longer available for these dates");
            JsonObject booking = new JsonObject();
            booking.addProperty("status", "pending");
            booking.addProperty("reviewed", false);
            booking.addProperty("survey_completed", false);
            booking.addProperty("survey_confirmed", false);
            booking.addProperty("start_at", start);
            booking.addProperty("end_at", end);
            boolean onDemand = has(request, "on_demand") && request.get("on_demand").getAsBoolean();
            booking.addProperty("on_demand", onDemand);
            booking.add("on_demand_details", onDemand && has(request, "on_demand_location") ? request.get("on_demand_location").deepCopy() : JsonNull.INSTANCE);
            booking.addProperty("listing_id", listing.get("id").getAsLong());
            booking.addProperty("owner_id", listing.get("user_id").getAsLong());
            booking.addProperty("renter_id", me);
            booking.addProperty("host_message", str(body, "host_message") == null ? "" : str(body, "host_message"));
            booking.add("quotation", quote.getAsJsonObject("quotation").deepCopy());
            booking.addProperty("quotation_uuid", uuid);
            String code = str(quote, "discount_code");
            booking.add("vendor_discount_slug", code == null ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(code));
            booking.addProperty("user_applied_vendor_discount", code != null);
            booking.addProperty("created_at", now());
            store.insert("bookings", booking);
            MessageRoutes.startConversation(store, booking, str(body, "host_message"));
            tell(store, booking, booking.get("owner_id").getAsLong(), "New booking request", (str(r.me(), "first_name") == null ? "A renter" : str(r.me(), "first_name")) + " asked to book your %s");
            return new JsonObject();
        });
        server.on("GET", "/api/v1/bookings/owner_bookings", r -> {
            long me = meId(r);
            return bookings(store, r, store.where("bookings", b -> b.get("owner_id").getAsLong() == me), OWNER_CURRENT);
        });
        server.on("GET", "/api/v1/listings/{id}/bookings", r -> {
            JsonObject listing = ListingRoutes.ownListing(store, r, r.id(1));
            long id = listing.get("id").getAsLong();
            return bookings(store, r, store.where("bookings", b -> b.get("listing_id").getAsLong() == id), ACTIVE);
        });
        server.on("GET", "/api/v1/bookings", r -> {
            long me = meId(r);
            return bookings(store, r, store.where("bookings", b -> b.get("renter_id").getAsLong() == me), ACTIVE);
        });
        server.on("GET", "/api/v1/bookings/{id}/surveys", r -> {
            JsonObject booking = partyBooking(store, r, r.id(1));
            List<JsonObject> surveys = surveys(store, booking);
            JsonArray list = new JsonArray();
            if (r.query.containsKey("item_id")) {
                long item = Long.parseLong(r.query.get("item_id"));
                surveyItem(store, item);
                for (JsonObject s : surveys) {
                    JsonObject survey = new JsonObject();
                    survey.add("id", s.get("id"));
                    survey.add("status", s.get("status"));
                    JsonArray issues = new JsonArray();
                    for (JsonObject issue : store.where("survey_issues", i -> i.get("survey_id").getAsLong() == s.get("id").getAsLong() && i.get("item_id").getAsLong() == item)) {
                        issues.add(issueView(issue));
                    }
                    survey.add("issues", issues);
                    list.add(survey);
                }
            } else {
                for (JsonObject s : surveys) {
                    JsonObject survey = new JsonObject();
                    survey.add("id", s.get("id"));
                    survey.add("status", s.get("status"));
                    JsonArray items = new JsonArray();
                    for (JsonElement e : store.reference().getAsJsonArray("survey_items")) {
                        JsonObject item = e.getAsJsonObject().deepCopy();
                        item.addProperty("item_confirmed?", s.getAsJsonArray("confirmed_items").contains(item.get("id")));
                        items.add(item);
                    }
                    survey.add("survey_items", items);
                    list.add(survey);
                }
            }
            return wrap("survey", list);
        });
        server.on("POST", "/api/v1/bookings/{id}/surveys/{id}/issues", r -> {
            JsonObject booking = partyBooking(store, r, r.id(1));
            JsonObject survey = survey(store, booking, r.id(2));
            openForSurvey(booking, survey);
            JsonObject issue = obj(r.json(), "issue");
            if (issue == null || !has(issue, "item_id")) throw new BackendServer.Failure(422, "The issue has no survey item");
            surveyItem(store, issue.get("item_id").getAsLong());
            if (str(issue, "image_url") == null) throw new BackendServer.Failure(422, "Please add a photo of the issue");
            JsonObject row = new JsonObject();
            row.addProperty("survey_id", survey.get("id").getAsLong());
            row.addProperty("booking_id", booking.get("id").getAsLong());
            row.addProperty("item_id", issue.get("item_id").getAsLong());
            row.addProperty("title", str(issue, "title") == null ? "" : str(issue, "title"));
            row.addProperty("caption", str(issue, "caption") == null ? "" : str(issue, "caption"));
            row.addProperty("image_url", str(issue, "image_url"));
            row.addProperty("item_image_url", str(issue, "item_image_url"));
            row.addProperty("renter_added", booking.get("renter_id").getAsLong() == meId(r));
            row.addProperty("user_id", meId(r));
            row.addProperty("created_at", now());
            store.insert("survey_issues", row);
            return new JsonObject();
        });
        server.on("DELETE", "/api/v1/bookings/{id}/surveys/{id}/issues/{id}", r -> {
            JsonObject booking = partyBooking(store, r, r.id(1));
            JsonObject survey = survey(store, booking, r.id(2));
            openForSurvey(booking, survey);
            JsonObject issue = store.table("survey_issues").get(r.id(3));
            if (issue == null || issue.get("survey_id").getAsLong() != survey.get("id").getAsLong()) throw new BackendServer.Failure(404, "This issue no longer exists");
            if (issue.get("user_id").getAsLong() != meId(r)) throw new BackendServer.Failure(403, "Only the person who reported an issue can remove it");
            store.table("survey_issues").remove(issue.get("id").getAsLong());
            return new JsonObject();
        });
        server.on("PUT", "/api/v1/bookings/{id}/surveys/{id}/confirm_item", r -> {
            JsonObject booking = partyBooking(store, r, r.id(1));
            JsonObject survey = survey(store, booking, r.id(2));
            openForSurvey(booking, survey);
            if (!has(r.json(), "item_id")) throw new BackendServer.Failure(422, "Which survey item?");
            JsonObject item = surveyItem(store, r.json().get("item_id").getAsLong());
            if (!survey.getAsJsonArray("confirmed_items").contains(item.get("id"))) survey.getAsJsonArray("confirmed_items").add(item.get("id"));
            return new JsonObject();
        });
        server.on("PUT", "/api/v1/bookings/{id}/confirm_survey", r -> {
            JsonObject booking = partyBooking(store, r, r.id(1));
            String status = booking.get("status").getAsString();
            if (!status.equals("confirmed") && !status.equals("in_progress") && !status.equals("completed")) {
                throw new BackendServer.Failure(409, "The survey can be confirmed once the booking is confirmed");
            }
            if (booking.get("survey_confirmed").getAsBoolean()) throw new BackendServer.Failure(409, "The survey is already confirmed");
            JsonObject survey = currentSurvey(store, booking);
            int items = store.reference().getAsJsonArray("survey_items").size();
            if (survey.getAsJsonArray("confirmed_items").size() < items) throw new BackendServer.Failure(409, "Please check every survey item first");
            survey.addProperty("confirmed", true);
            booking.addProperty("survey_confirmed", true);
            booking.addProperty("survey_completed", true);
            return new JsonObject();
        });
        server.on("POST", "/api/v1/bookings/{id}/confirm", r -> {
            JsonObject booking = ownerBooking(store, r, r.id(1));
            requireStatus(booking, "accepted", "pending", "authentication_required");
            booking.addProperty("status", "confirmed");
            booking.addProperty("accepted_at", now());
            booking.addProperty("deposit_skipped", has(r.json(), "should_skip_deposit") && r.json().get("should_skip_deposit").getAsBoolean());
            tell(store, booking, booking.get("renter_id").getAsLong(), "Booking confirmed", "Your booking of the %s is confirmed");
            return new JsonObject();
        });
        server.on("POST", "/api/v1/bookings/{id}/reject", r -> {
            JsonObject booking = ownerBooking(store, r, r.id(1));
            requireStatus(booking, "rejected", "pending", "authentication_required");
            booking.addProperty("status", "rejected");
            booking.addProperty("rejected_at", now());
            tell(store, booking, booking.get("renter_id").getAsLong(), "Booking declined", "Your booking request for the %s was declined");
            return new JsonObject();
        });
        server.on("POST", "/api/v1/bookings/{id}/cancel", r -> {
            JsonObject booking = partyBooking(store, r, r.id(1));
            requireStatus(booking, "cancelled", "pending", "authentication_required", "confirmed");
            booking.addProperty("status", "cancelled");
            booking.addProperty("cancelled_at", now());
            booking.addProperty("cancelled_by", meId(r));
            long other = booking.get("renter_id").getAsLong() == meId(r) ? booking.get("owner_id").getAsLong() : booking.get("renter_id").getAsLong();
            tell(store, booking, other, "Booking cancelled", "The booking of the %s was cancelled");
            return new JsonObject();
        });
        server.on("POST", "/api/v1/bookings/{id}/check_in", r -> {
            JsonObject booking = ownerBooking(store, r, r.id(1));
            requireStatus(booking, "checked in", "confirmed");
            JsonObject checkIn = obj(r.json(), "check_in");
            if (checkIn == null || str(checkIn, "renter_signature_url") == null || str(checkIn, "owner_signature_url") == null) {
                throw new BackendServer.Failure(422, "Both signatures are needed to check in");
            }
            JsonObject record = checkIn.deepCopy();
            record.addProperty("at", now());
            booking.add("check_in", record);
            booking.addProperty("status", "in_progress");
            // The end-of-rental survey starts afresh.
            booking.addProperty("survey_confirmed", false);
            booking.addProperty("survey_completed", false);
            return new JsonObject();
        });
        server.on("POST", "/api/v1/bookings/{id}/check_out", r -> {
            JsonObject booking = ownerBooking(store, r, r.id(1));
            requireStatus(booking, "checked out", "in_progress");
            JsonObject record = obj(r.json(), "check_out") == null ? new JsonObject() : obj(r.json(), "check_out").deepCopy();
            record.addProperty("at", now());
            booking.add("check_out", record);
            booking.addProperty("status", "completed");
            return new JsonObject();
        });
        server.on("GET", "/api/v1/bookings/{id}", r -> wrap("booking", bookingView(store, partyBooking(store, r, r.id(1)), meId(r))));
    }

    // ------------------------------------------------------------------ quotations

    /**
     * Prices a rental of the listing as asked and stores the quotation under a new uuid. Answers the stored row:
     * uuid, listing_id, user_id, request, discount_code, total (minor unit), quotation (as the app reads it).
     */
    static JsonObject quote(Store store, JsonObject listing, JsonObject request, String code, long renter, long exceptBooking) {
        if (!has(request, "start_at") || !has(request, "end_at")) throw new BackendServer.Failure(422, "Please choose the rental dates");
        long start = request.get("start_at").getAsLong(), end = request.get("end_at").getAsLong();
        if (end <= start) throw new BackendServer.Failure(422, "The rental must end after it starts");
        if (start < now() - DAY) throw new BackendServer.Failure(422, "The rental can't start in the past");
        if (!ListingRoutes.isFree(store, listing, start, end, exceptBooking)) throw new BackendServer.Failure(409, "The vehicle isn't available for these dates");
        if (has(request, "insurance_criteria")) {
            for (JsonElement e : request.getAsJsonArray("insurance_criteria")) {
                JsonObject c = e.getAsJsonObject();
                if (has(c, "valid") && !c.get("valid").getAsBoolean()) throw new BackendServer.Failure(422, "Insurance isn't available for the driving history given");
            }
        }
        JsonObject market = market(store);
        JsonObject country = ListingRoutes.country(store);
        String currency = country.get("currency").getAsString(), symbol = country.get("currency_symbol").getAsString();
        long days = Math.max(1, (end - start + DAY - 1) / DAY);
        long price = listing.get("price").getAsLong();
        long monthly = longOr(listing, "monthly_price", 0);
        boolean useMonthly = monthly > 0 && days >= market.get("monthly_min_days").getAsLong();
        JsonArray items = new JsonArray();
        long rental = useMonthly ? Math.round(monthly * days / 30.0) : price * days;
        items.add(item("RENTAL", useMonthly ? "Monthly rate \u00d7 " + days + " days" : days + (days == 1 ? " day" : " days") + " \u00d7 " + money(price, symbol),
                rental, currency, symbol));
        long total = rental;
        long cleaning = longOr(listing, "cleaning_fee", 0);
        if (cleaning > 0) {
            items.add(item("CLEANING_FEE", "Cleaning fee", cleaning, currency, symbol));
            total += cleaning;
        }
        if (has(request, "on_demand") && request.get("on_demand").getAsBoolean()) {
            if (!has(listing, "on_demand") || !listing.get("on_demand").getAsBoolean()) throw new BackendServer.Failure(422, "This vehicle isn't delivered");
            JsonObject where = obj(request, "on_demand_location");
            long delivery = deliveryRate(store, listing, where == null ? null : obj(where, "pick_up_location"))
                    + deliveryRate(store, listing, where == null ? null : obj(where, "drop_off_location"));
            items.add(item("DELIVERY", "Delivery and collection", delivery, currency, symbol));
            total += delivery;
        }
        long insurance = market.get("insurance_per_day").getAsLong() * days;
        items.add(item("INSURANCE", "Insurance", insurance, currency, symbol));
        total += insurance;
        long discount = 0;
        if (code != null) {
            long percent = discountPercent(store, code);
            discount = Math.round(rental * percent / 100.0);
            items.add(item("DISCOUNT", "Discount " + code.toUpperCase(Locale.ROOT) + " (" + percent + "%)", -discount, currency, symbol));
            total -= discount;
        }
        long fee = Math.round((rental - discount) * market.get("service_fee_percent").getAsDouble() / 100.0);
        items.add(item("SERVICE_FEE", "Service fee", fee, currency, symbol));
        total += fee;
        if (useMonthly) {
            // Monthly rentals carry a refundable deposit, charged with the first month.
            long deposit = market.get("monthly_security_deposit").getAsLong();
            items.add(item("SECURITY_DEPOSIT", "Security deposit (refundable)", deposit, currency, symbol));
            long firstCharge = Math.round(total * Math.min(days, 30) / (double) days) + deposit;
            items.add(item("FIRST_CHARGE", "First charge", firstCharge, currency, symbol));
        }
        items.add(item("TOTAL", "Total", total, currency, symbol));
        String uuid = UUID.randomUUID().toString();
        JsonObject quotation = new JsonObject();
        quotation.addProperty("uuid", uuid);
        quotation.addProperty("available", true);
        quotation.add("price_items", items);
        quotation.addProperty("check_in", start);
        quotation.addProperty("check_out", end);
        quotation.addProperty("days", days);
        quotation.add("insurance_breakdown", new JsonObject());
        quotation.add("service_fee", new JsonObject());
        JsonObject row = new JsonObject();
        row.addProperty("uuid", uuid);
        row.addProperty("listing_id", listing.get("id").getAsLong());
        row.addProperty("user_id", renter);
        row.add("request", request.deepCopy());
        row.add("discount_code", code == null ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(code));
        row.addProperty("total", total);
        row.add("quotation", quotation);
        row.addProperty("created_at", now());
        store.insert("quotations", row);
        return row;
    }

    private static long discountPercent(Store store, String code) {
        for (JsonObject stored : store.table("discount_codes").values()) {
            if (code.equalsIgnoreCase(str(stored, "code"))) return stored.get("percent").getAsLong();
        }
        for (JsonElement e : market(store).getAsJsonArray("discount_codes")) {
            if (code.equalsIgnoreCase(e.getAsJsonObject().get("code").getAsString())) return e.getAsJsonObject().get("percent").getAsLong();
        }
        throw new BackendServer.Failure(422, "The discount code " + code + " is not valid");
    }

    /** The listing's delivery rate for a place: the first rate whose distance (in the market's units) covers it. */
    private static long deliveryRate(Store store, JsonObject listing, JsonObject place) {
        if (place == null || !has(place, "latitude") || !has(place, "longitude")) throw new BackendServer.Failure(422, "Please choose the delivery and collection places");
        JsonObject at = listing.getAsJsonObject("location");
        double km = ListingRoutes.km(at.get("latitude").getAsDouble(), at.get("longitude").getAsDouble(), place.get("latitude").getAsDouble(), place.get("longitude").getAsDouble());
        double distance = "miles".equals(market(store).get("distance_units").getAsString()) ? km / 1.609344 : km;
        long best = -1, bestDistance = Long.MAX_VALUE;
        if (has(listing, "on_demand_rates")) {
            for (JsonElement e : listing.getAsJsonArray("on_demand_rates")) {
                JsonObject rate = e.getAsJsonObject();
                long d = rate.get("distance").getAsLong();
                if (d >= distance && d < bestDistance) {
                    bestDistance = d;
                    best = rate.get("amount").getAsLong();
                }
            }
        }
        if (best < 0) throw new BackendServer.Failure(422, "Delivery isn't available that far from the vehicle");
        return best;
    }

    private static JsonObject item(String type, String name, long minor, String currency, String symbol) {
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        item.addProperty("name", name);
        JsonObject total = new JsonObject();
        total.addProperty("amount", minor / 100.0);
        total.addProperty("currency", currency);
        item.add("total", total);
        item.addProperty("formatted_price", money(minor, symbol));
        return item;
    }

    static String money(long minor, String symbol) {
        return (minor < 0 ? "-" : "") + symbol + String.format(Locale.UK, "%,.2f", Math.abs(minor) / 100.0);
    }

    /** The owner applies (code) or removes (null) a discount on a booking's quotation: a new quotation replaces it. */
    private static Object requote(Store store, BackendServer.Request r, String code) {
        long listingId = r.id(1);
        String uuid = r.group(2);
        List<JsonObject> found = store.where("bookings", b -> b.get("listing_id").getAsLong() == listingId && uuid.equals(str(b, "quotation_uuid")));
        if (found.isEmpty()) throw new BackendServer.Failure(404, "This price is out of date; reload the booking");
        JsonObject booking = found.get(0);
        if (booking.get("owner_id").getAsLong() != meId(r)) throw new BackendServer.Failure(403, "Only the owner can change this booking's discount");
        requireStatus(booking, code == null ? "changed" : "discounted", "pending", "authentication_required");
        JsonObject stored = store.where("quotations", q -> q.get("uuid").getAsString().equals(uuid)).get(0);
        JsonObject listing = ListingRoutes.listing(store, listingId);
        JsonObject quote = quote(store, listing, stored.getAsJsonObject("request"), code, booking.get("renter_id").getAsLong(), booking.get("id").getAsLong());
        booking.add("quotation", quote.getAsJsonObject("quotation").deepCopy());
        booking.addProperty("quotation_uuid", quote.get("uuid").getAsString());
        booking.add("vendor_discount_slug", code == null ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(code));
        booking.addProperty("user_applied_vendor_discount", false);
        return wrap("pricing_quote", wrap("quotation", quote.getAsJsonObject("quotation").deepCopy()));
    }

    // ------------------------------------------------------------------ bookings

    static JsonObject bookingView(Store store, JsonObject row, long viewer) {
        JsonObject view = row.deepCopy();
        view.remove("pending_swap");
        JsonObject listing = ListingRoutes.anyListing(store, row.get("listing_id").getAsLong());
        view.add("listing", ListingRoutes.listingView(store, listing, store.table("users").get(viewer)));
        view.add("renter", ListingRoutes.publicUser(store, row.get("renter_id").getAsLong()));
        // "reviewed" tells each side whether it has written its own review of this rental.
        if (row.get("owner_id").getAsLong() == viewer) view.addProperty("reviewed", longOr(row, "renter_reviewed", 0) == 1);
        return view;
    }

    private static Object bookings(Store store, BackendServer.Request r, List<JsonObject> rows, Set<String> current) {
        String scope = r.query.get("scope");
        if ("current".equals(scope)) rows.removeIf(b -> !current.contains(b.get("status").getAsString()));
        if ("previous".equals(scope)) rows.removeIf(b -> current.contains(b.get("status").getAsString()));
        if ("previous".equals(scope)) {
            rows.sort(Comparator.comparingLong((JsonObject b) -> b.get("start_at").getAsLong()).reversed());
        } else {
            rows.sort(Comparator.comparingLong((JsonObject b) -> b.get("start_at").getAsLong()));
        }
        JsonArray array = new JsonArray();
        for (JsonObject b : Store.page(rows, r)) array.add(bookingView(store, b, meId(r)));
        return wrap("bookings", array);
    }

    static JsonObject partyBooking(Store store, BackendServer.Request r, long id) {
        JsonObject booking = store.table("bookings").get(id);
        if (booking == null) throw new BackendServer.Failure(404, "This booking no longer exists");
        long me = meId(r);
        if (booking.get("renter_id").getAsLong() != me && booking.get("owner_id").getAsLong() != me) {
            throw new BackendServer.Failure(403, "This is not one of your bookings");
        }
        return booking;
    }

    private static JsonObject ownerBooking(Store store, BackendServer.Request r, long id) {
        JsonObject booking = partyBooking(store, r, id);
        if (booking.get("owner_id").getAsLong() != meId(r)) throw new BackendServer.Failure(403, "Only the vehicle's owner can do this");
        return booking;
    }

    private static void requireStatus(JsonObject booking, String action, String... allowed) {
        String status = booking.get("status").getAsString();
        for (String s : allowed) if (s.equals(status)) return;
        throw new BackendServer.Failure(409, "A booking that is " + status.replace('_', ' ') + " can't be " + action);
    }

    /** A notification about a booking for one of its parties (%s in the text is the vehicle). */
    private static void tell(Store store, JsonObject booking, long userId, String title, String text) {
        AccountRoutes.notify(store, userId, title, String.format(text, vehicleName(ListingRoutes.anyListing(store, booking.get("listing_id").getAsLong()))));
    }

    private static String vehicleName(JsonObject listing) {
        JsonObject variant = obj(listing, "variant");
        if (variant == null) return "vehicle";
        return variant.getAsJsonObject("make").get("name").getAsString() + " " + variant.getAsJsonObject("model").get("name").getAsString();
    }

    // ------------------------------------------------------------------ surveys

    /** The booking's two surveys (begin and end of rental), made on first use. */
    private static List<JsonObject> surveys(Store store, JsonObject booking) {
        long id = booking.get("id").getAsLong();
        List<JsonObject> surveys = store.where("surveys", s -> s.get("booking_id").getAsLong() == id);
        if (surveys.isEmpty()) {
            for (String status : new String[]{"begin_of_rental", "end_of_rental"}) {
                JsonObject s = new JsonObject();
                s.addProperty("booking_id", id);
                s.addProperty("status", status);
                s.add("confirmed_items", new JsonArray());
                s.addProperty("confirmed", false);
                surveys.add(store.insert("surveys", s));
            }
        }
        return surveys;
    }

    private static JsonObject survey(Store store, JsonObject booking, long surveyId) {
        for (JsonObject s : surveys(store, booking)) if (s.get("id").getAsLong() == surveyId) return s;
        throw new BackendServer.Failure(404, "This survey is not part of the booking");
    }

    /** The survey the booking is at: the begin-of-rental one until check-in, then the end-of-rental one. */
    private static JsonObject currentSurvey(Store store, JsonObject booking) {
        String wanted = booking.get("status").getAsString().equals("confirmed") ? "begin_of_rental" : "end_of_rental";
        for (JsonObject s : surveys(store, booking)) if (s.get("status").getAsString().equals(wanted)) return s;
        throw new IllegalStateException("survey missing");
    }

    private static void openForSurvey(JsonObject booking, JsonObject survey) {
        String status = booking.get("status").getAsString();
        boolean begin = survey.get("status").getAsString().equals("begin_of_rental");
        boolean open = begin ? status.equals("confirmed") || status.equals("in_progress") : status.equals("in_progress") || status.equals("completed");
        if (!open) throw new BackendServer.Failure(409, "This survey can't be changed while the booking is " + status.replace('_', ' '));
        if (survey.get("confirmed").getAsBoolean()) throw new BackendServer.Failure(409, "This survey has already been confirmed");
    }

    private static JsonObject surveyItem(Store store, long id) {
        JsonObject item = ListingRoutes.byId(store.reference().getAsJsonArray("survey_items"), id);
        if (item == null) throw new BackendServer.Failure(404, "Unknown survey item " + id);
        return item;
    }

    private static JsonObject issueView(JsonObject row) {
        JsonObject issue = new JsonObject();
        issue.add("id", row.get("id"));
        issue.add("title", row.get("title"));
        issue.add("caption", row.get("caption"));
        issue.add("images", ListingRoutes.images(row.get("image_url").getAsString()));
        issue.add("item_images", has(row, "item_image_url") ? ListingRoutes.images(row.get("item_image_url").getAsString()) : JsonNull.INSTANCE);
        issue.add("renter_added", row.get("renter_added"));
        return issue;
    }
}
