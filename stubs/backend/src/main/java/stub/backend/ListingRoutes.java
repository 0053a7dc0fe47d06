/*
 * Backend replacement (see BackendServer): listings (create, edit, images, prices, promote, delete), vehicle reference lists and lookup, search and locations, home feed, calendars and availability, reviews.
 *
 * Listings are stored in the field names of model/listing/Listing, plus a few fields of the server's own
 * (user_id, vehicle_variant_id, vendor_location_id, views, deleted, calendar: day number → available) that
 * the app's models ignore. What the app receives is built per request (listingView): the owner as a public
 * user, the variant from the reference data, ratings from the stored reviews. Times are epoch seconds, money
 * is in the currency's minor unit (pence) as the app's price fields are. Market figures (fees, promotions,
 * insurance provider, discount codes) come from reference.json "market".
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ListingRoutes {

    static final long DAY = 86400L;
    /** The message of a posted review, which the app shows. */
    private static final String REVIEW_POSTED = "Thank you, your review has been posted";

    private ListingRoutes() {
    }

    static void register(BackendServer server) {
        Store store = server.store;

        // ---- vehicle reference data ----
        server.on("GET", "/api/v1/vehicles/makes", r -> wrap("makes", options(vehicles(store).getAsJsonArray("makes"))));
        server.on("GET", "/api/v1/vehicles/makes/{id}/models", r -> {
            JsonObject make = byId(vehicles(store).getAsJsonArray("makes"), r.id(1));
            if (make == null) throw new BackendServer.Failure(404, "Unknown make");
            return wrap("models", options(make.getAsJsonArray("models")));
        });
        server.on("GET", "/api/v1/vehicles/makes/{id}/models/{id}/variants", r -> {
            JsonArray variants = new JsonArray();
            for (JsonElement e : vehicles(store).getAsJsonArray("variants")) {
                JsonObject v = e.getAsJsonObject();
                if (v.get("make_id").getAsLong() == r.id(1) && v.get("model_id").getAsLong() == r.id(2)) {
                    variants.add(variant(store, v.get("id").getAsLong()));
                }
            }
            return wrap("variants", variants);
        });
        server.on("GET", "/api/v1/vehicles/bodies", r -> wrap("bodies", options(vehicles(store).getAsJsonArray("bodies"))));
        server.on("GET", "/api/v1/vehicles/door_counts", r -> wrap("door_counts", options(vehicles(store).getAsJsonArray("door_counts"))));
        server.on("GET", "/api/v1/vehicles/seat_counts", r -> wrap("seat_counts", options(vehicles(store).getAsJsonArray("seat_counts"))));
        server.on("GET", "/api/v1/vehicles/engine_fuels", r -> wrap("engine_fuels", options(vehicles(store).getAsJsonArray("engine_fuels"))));
        server.on("GET", "/api/v1/vehicles/years", r -> wrap("years", options(vehicles(store).getAsJsonArray("years"))));
        server.on("GET", "/api/v1/vehicles/transmissions", r -> wrap("transmissions", options(vehicles(store).getAsJsonArray("transmissions"))));
        server.on("POST", "/api/v1/vehicles/lookup", r -> {
            JsonObject vehicle = obj(r.json(), "vehicle");
            String reg = vehicle == null ? null : str(vehicle, "registration_number");
            String wanted = reg == null ? "" : reg.replaceAll("\\s", "").toUpperCase(Locale.ROOT);
            for (JsonElement e : vehicles(store).getAsJsonArray("registrations")) {
                JsonObject row = e.getAsJsonObject();
                if (row.get("registration_number").getAsString().equalsIgnoreCase(wanted)) {
                    return wrap("variant", variant(store, row.get("variant_id").getAsLong()));
                }
            }
            throw new BackendServer.Failure(404, "We couldn't find a vehicle with registration number " + (reg == null ? "" : reg));
        });
        server.on("GET", "/api/v1/listings/amenities", r -> wrap("amenities", store.reference().getAsJsonArray("amenities").deepCopy()));

        // ---- prices ----
        server.on("GET", "/api/v1/listings/vendor_price", r -> vendorPrice(store, r, "owner_fee_percent"));
        server.on("GET", "/api/v1/listings/monthly_price", r -> vendorPrice(store, r, "monthly_owner_fee_percent"));

        // ---- search and places ----
        server.on("POST", "/api/v1/search/locations", r -> searchLocations(store, r.json()));
        server.on("POST", "/api/v1/search/lookup", r -> {
            JsonObject at = obj(r.json(), "location");
            if (at == null || !has(at, "latitude") || !has(at, "longitude")) throw new BackendServer.Failure(422, "A location is required");
            JsonObject place = nearestPlace(store, at.get("latitude").getAsDouble(), at.get("longitude").getAsDouble());
            JsonObject location = new JsonObject();
            location.addProperty("city", place.get("city").getAsString());
            location.addProperty("address", place.get("name").getAsString());
            return wrap("location", location);
        });
        server.on("POST", "/api/v1/search", r -> search(store, r));
        server.on("GET", "/api/v1/home", r -> homeFeed(store, r));

        // ---- the owner's listings ----
        server.on("GET", "/api/v1/listings/active_listings", r -> {
            long me = meId(r);
            // The swap screen narrows the owner's vehicles by a typed term (make, model, plate or place).
            String term = r.query.getOrDefault("term", "").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> rows = store.where("listings", l -> !deleted(l) && l.get("user_id").getAsLong() == me
                    && (term.isEmpty() || matchesTerm(l, term)));
            return listings(store, Store.page(rows, r), rows.size(), r.me());
        });
        server.on("POST", "/api/v1/listings/preview", r -> {
            JsonObject preview = new JsonObject();
            applyCreate(store, preview, obj(r.json(), "listing"), false);
            preview.add("id", JsonNull.INSTANCE);
            preview.addProperty("user_id", meId(r));
            preview.addProperty("created_at", now());
            preview.addProperty("updated_at", now());
            return wrap("listing", listingView(store, preview, r.me()));
        });
        server.on("POST", "/api/v1/listings/{id}/views", r -> {
            JsonObject listing = listing(store, r.id(1));
            listing.addProperty("views", longOr(listing, "views", 0) + 1);
            return new JsonObject();
        });
        server.on("POST", "/api/v1/listings/{id}/spotlights", r -> promote(store, r, server.chargesSucceed, "spotlight", "current_spotlight", "spotlighted_until"));
        server.on("POST", "/api/v1/listings/{id}/bumps", r -> promote(store, r, server.chargesSucceed, "bump", "current_bump", "bumped_until"));
        server.on("GET", "/api/v1/listings/{id}/images", r -> {
            JsonObject listing = listing(store, r.id(1));
            return wrap("images", listing.getAsJsonArray("gallery").deepCopy());
        });
        server.on("POST", "/api/v1/listings/{id}/images", r -> {
            JsonObject listing = ownListing(store, r, r.id(1));
            JsonArray images = r.json().getAsJsonArray("images");
            if (images == null || images.size() == 0) throw new BackendServer.Failure(422, "No images to add");
            for (JsonElement e : images) listing.getAsJsonArray("gallery").add(galleryImage(store, str(e.getAsJsonObject(), "url")));
            listing.addProperty("updated_at", now());
            return new JsonObject();
        });
        server.on("DELETE", "/api/v1/listings/{id}/images/{id}", r -> {
            JsonObject listing = ownListing(store, r, r.id(1));
            JsonArray gallery = listing.getAsJsonArray("gallery");
            for (int i = 0; i < gallery.size(); i++) {
                if (gallery.get(i).getAsJsonObject().get("id").getAsLong() == r.id(2)) {
                    gallery.remove(i);
                    listing.addProperty("updated_at", now());
                    return new JsonObject();
                }
            }
            throw new BackendServer.Failure(404, "This photo is no longer on the listing");
        });
        server.on("GET", "/api/v1/listings/{id}/availability", r -> calendar(store, listing(store, r.id(1)), r));
        server.on("GET", "/api/v1/listings/{id}/calendar", r -> calendar(store, ownListing(store, r, r.id(1)), r));
        server.on("POST", "/api/v1/listings/{id}/calendar", r -> {
            JsonObject listing = ownListing(store, r, r.id(1));
            JsonArray dates = r.json().getAsJsonArray("dates");
            if (dates == null) throw new BackendServer.Failure(422, "No dates to update");
            JsonObject days = calendarDays(listing);
            long from = Long.MAX_VALUE, to = Long.MIN_VALUE;
            for (JsonElement e : dates) {
                JsonObject d = e.getAsJsonObject();
                long start = d.get("start_at").getAsLong();
                long end = has(d, "end_at") ? d.get("end_at").getAsLong() : start;
                boolean available = !has(d, "available") || d.get("available").getAsBoolean();
                for (long day = Math.floorDiv(start, DAY); day <= Math.floorDiv(end, DAY); day++) {
                    if (!available || !bookedOn(store, listing.get("id").getAsLong(), day)) days.addProperty(String.valueOf(day), available);
                }
                from = Math.min(from, start);
                to = Math.max(to, end);
            }
            r.query.put("start_at", String.valueOf(from == Long.MAX_VALUE ? now() : from));
            r.query.put("end_at", String.valueOf(to == Long.MIN_VALUE ? now() : to));
            return calendar(store, listing, r);
        });
        server.on("GET", "/api/v1/listings/{id}/user", r -> wrap("user", publicUser(store, listing(store, r.id(1)).get("user_id").getAsLong())));

        // ---- reviews ----
        server.on("GET", "/api/v1/listings/{id}/reviews", r -> {
            long id = listing(store, r.id(1)).get("id").getAsLong();
            return reviewsData(store, reviews(store, "listing", x -> x.get("listing_id").getAsLong() == id), "review_options");
        });
        server.on("POST", "/api/v1/listings/{id}/reviews", r -> {
            JsonObject listing = listing(store, r.id(1));
            JsonObject review = obj(r.json(), "review");
            JsonObject booking = reviewedBooking(store, review);
            if (booking.get("renter_id").getAsLong() != meId(r)) throw new BackendServer.Failure(403, "Only the renter of this booking can review the vehicle");
            if (booking.get("listing_id").getAsLong() != listing.get("id").getAsLong()) throw new BackendServer.Failure(422, "This booking is for another vehicle");
            if (booking.get("reviewed").getAsBoolean()) throw new BackendServer.Failure(409, "You have already reviewed this rental");
            addReview(store, "listing", review, meId(r), listing.get("user_id").getAsLong(), listing.get("id").getAsLong());
            booking.addProperty("reviewed", true);
            return AuthRoutes.envelope(0, REVIEW_POSTED, new JsonObject());
        });
        server.on("GET", "/api/v1/users/{id}/reviews", r -> {
            long user = r.id(1);
            return reviewsData(store, reviews(store, "listing", x -> x.get("owner_id").getAsLong() == user), "review_options");
        });
        server.on("GET", "/api/v1/users/{id}/renter_reviews", r -> {
            long user = r.id(1);
            return reviewsData(store, reviews(store, "renter", x -> x.get("user_id").getAsLong() == user), "renter_review_options");
        });
        server.on("POST", "/api/v1/users/{id}/renter_reviews", r -> {
            long renter = r.id(1);
            JsonObject review = obj(r.json(), "review");
            JsonObject booking = reviewedBooking(store, review);
            JsonObject listing = anyListing(store, booking.get("listing_id").getAsLong());
            if (listing.get("user_id").getAsLong() != meId(r)) throw new BackendServer.Failure(403, "Only the owner of this booking's vehicle can review the renter");
            if (booking.get("renter_id").getAsLong() != renter) throw new BackendServer.Failure(422, "This user is not the renter of this booking");
            if (longOr(booking, "renter_reviewed", 0) == 1) throw new BackendServer.Failure(409, "You have already reviewed this renter");
            addReview(store, "renter", review, meId(r), renter, listing.get("id").getAsLong());
            booking.addProperty("renter_reviewed", 1);
            return AuthRoutes.envelope(0, REVIEW_POSTED, new JsonObject());
        });
        server.on("GET", "/api/v1/vendors/{id}/vendor_locations/{id}/reviews", r -> {
            long location = r.id(2);
            return reviewsData(store, reviews(store, "listing", x -> {
                JsonObject l = anyListing(store, x.get("listing_id").getAsLong());
                return has(l, "vendor_location_id") && l.get("vendor_location_id").getAsLong() == location;
            }), "review_options");
        });

        // ---- listings by id (after the fixed paths above) ----
        server.on("GET", "/api/v1/listings", r -> {
            long me = meId(r);
            List<JsonObject> rows = store.where("listings", l -> !deleted(l) && l.get("user_id").getAsLong() == me);
            rows.sort(Comparator.comparingLong((JsonObject l) -> l.get("created_at").getAsLong())
                    .thenComparingLong(l -> l.get("id").getAsLong()).reversed());
            return listings(store, Store.page(rows, r), rows.size(), r.me());
        });
        server.on("POST", "/api/v1/listings", r -> {
            JsonObject body = obj(r.json(), "listing");
            if (body == null) throw new BackendServer.Failure(422, "Listing details are missing");
            JsonObject listing = new JsonObject();
            listing.add("gallery", new JsonArray());
            applyCreate(store, listing, body, true);
            if (!has(listing, "price") || listing.get("price").getAsLong() <= 0) throw new BackendServer.Failure(422, "Please set a daily price");
            if (!has(listing, "location")) throw new BackendServer.Failure(422, "Please set the vehicle's location");
            if (!has(body, "agreed_to_insurance_terms") || !body.get("agreed_to_insurance_terms").getAsBoolean()) {
                throw new BackendServer.Failure(422, "Please agree to the insurance terms");
            }
            listing.addProperty("user_id", meId(r));
            listing.addProperty("views", 0);
            listing.addProperty("created_at", now());
            listing.addProperty("updated_at", now());
            store.insert("listings", listing);
            return wrap("listing", listingView(store, listing, r.me()));
        });
        server.on("GET", "/api/v1/listings/{id}", r -> wrap("listing", listingView(store, listing(store, r.id(1)), r.me())));
        server.on("PUT", "/api/v1/listings/{id}", r -> {
            JsonObject listing = ownListing(store, r, r.id(1));
            JsonObject body = obj(r.json(), "listing");
            if (body == null) throw new BackendServer.Failure(422, "Listing details are missing");
            applyCreate(store, listing, body, false);
            listing.addProperty("updated_at", now());
            return wrap("listing", listingView(store, listing, r.me()));
        });
        server.on("DELETE", "/api/v1/listings/{id}", r -> {
            JsonObject listing = ownListing(store, r, r.id(1));
            long id = listing.get("id").getAsLong();
            if (!store.where("bookings", b -> b.get("listing_id").getAsLong() == id && BookingRoutes.ACTIVE.contains(b.get("status").getAsString())).isEmpty()) {
                throw new BackendServer.Failure(409, "This vehicle has bookings that are not finished yet");
            }
            // A deleted listing leaves the live table; its past bookings and conversations still show it.
            store.table("listings").remove(id);
            listing.addProperty("deleted", true);
            store.table("deleted_listings").put(id, listing);
            return new JsonObject();
        });
        server.on("GET", "/api/v1/users/{id}/listings", r -> {
            long owner = r.id(1);
            List<JsonObject> rows = store.where("listings", l -> !deleted(l) && l.get("user_id").getAsLong() == owner);
            return listings(store, Store.page(rows, r), rows.size(), r.me());
        });
    }

    // ------------------------------------------------------------------ listings

    /** Copies what a CreateListing carries onto a stored listing (creation fills the gallery from its images). */
    static void applyCreate(Store store, JsonObject listing, JsonObject body, boolean withImages) {
        if (body == null) return;
        if (has(body, "vehicle_variant_id")) {
            long variantId = body.get("vehicle_variant_id").getAsLong();
            listing.addProperty("vehicle_variant_id", variantId);
            listing.add("variant", variant(store, variantId));
        }
        if (has(body, "amenities")) {
            JsonArray amenities = new JsonArray();
            for (JsonElement id : body.getAsJsonArray("amenities")) {
                JsonObject amenity = byId(store.reference().getAsJsonArray("amenities"), id.getAsLong());
                if (amenity == null) throw new BackendServer.Failure(422, "Unknown amenity " + id);
                amenities.add(amenity.deepCopy());
            }
            listing.add("amenities", amenities);
        }
        if (withImages && has(body, "images")) {
            JsonArray gallery = new JsonArray();
            for (JsonElement e : body.getAsJsonArray("images")) gallery.add(galleryImage(store, str(e.getAsJsonObject(), "url")));
            listing.add("gallery", gallery);
        }
        if (has(body, "rules")) {
            JsonArray rules = new JsonArray();
            for (JsonElement e : body.getAsJsonArray("rules")) {
                JsonObject rule = e.getAsJsonObject().deepCopy();
                if (!has(rule, "id")) rule.addProperty("id", store.insert("rules", new JsonObject()).get("id").getAsLong());
                rules.add(rule);
            }
            listing.add("rules", rules);
        }
        for (String key : new String[]{"check_in_time", "check_out_time", "check_ins_rules", "on_demand", "license_plate_number",
                "cleaning_fee", "price", "monthly_price", "vin_number", "on_demand_rates", "vendor_location_id", "agreed_to_insurance_terms"}) {
            if (has(body, key)) listing.add(key, body.get(key).deepCopy());
        }
        if (!has(listing, "on_demand")) listing.addProperty("on_demand", false);
        if (has(body, "latitude") && has(body, "longitude")) {
            double lat = body.get("latitude").getAsDouble(), lng = body.get("longitude").getAsDouble();
            JsonObject location = new JsonObject();
            location.addProperty("latitude", lat);
            location.addProperty("longitude", lng);
            listing.add("location", location);
            listing.addProperty("address", nearestPlace(store, lat, lng).get("name").getAsString());
            // The map shows an area around the vehicle rather than its exact spot.
            JsonObject geometry = new JsonObject();
            JsonObject bounds = new JsonObject();
            bounds.add("northeast", point(lat + 0.01, lng + 0.015));
            bounds.add("southwest", point(lat - 0.01, lng - 0.015));
            geometry.add("bounds", bounds);
            geometry.addProperty("radius", 1000.0);
            listing.add("geometry", geometry);
        }
    }

    static JsonObject galleryImage(Store store, String url) {
        if (url == null || url.isEmpty()) throw new BackendServer.Failure(422, "An image has no url");
        JsonObject image = store.insert("listing_images", new JsonObject());
        image.add("images", images(url));
        JsonObject copy = new JsonObject();
        copy.addProperty("id", image.get("id").getAsLong());
        copy.add("images", images(url));
        return copy;
    }

    static JsonObject images(String url) {
        JsonObject images = new JsonObject();
        for (String key : new String[]{"original_url", "large_url", "medium_url", "small_url"}) images.addProperty(key, url);
        return images;
    }

    /** The listing as the app receives it, built from the stored row for the given viewer. */
    static JsonObject listingView(Store store, JsonObject row, JsonObject viewer) {
        if (has(row, "id")) refreshRow(store, row);
        JsonObject view = has(row, "id") ? row.deepCopy() : derived(store, row);
        view.remove("calendar");
        view.remove("deleted");
        view.add("wish_lists", viewer == null || !has(row, "id") ? new JsonArray()
                : AccountRoutes.wishListIds(store, viewer.get("id").getAsLong(), row.get("id").getAsLong()));
        return view;
    }

    /**
     * Works out again the fields of a stored listing that follow from other records (owner, ratings, promotions,
     * country) and keeps them on the row, so that a plain copy of the row (wish lists, profiles) reads right too.
     */
    static JsonObject refreshRow(Store store, JsonObject row) {
        JsonObject view = derived(store, row);
        for (String key : new String[]{"user", "country_configuration", "cancellation_policy", "promotions", "promotion_available",
                "current_bump", "current_spotlight", "fees_charged", "owners_return", "amenities", "rules", "gallery", "on_demand_rates",
                "total_reviews", "rating", "review", "owner_listings_average_rating", "acceptance_rating"}) {
            if (view.has(key)) row.add(key, view.get(key));
        }
        return row;
    }

    private static JsonObject derived(Store store, JsonObject row) {
        JsonObject view = row.deepCopy();
        JsonObject market = market(store);
        long owner = row.get("user_id").getAsLong();
        view.add("user", publicUser(store, owner));
        JsonObject config = new JsonObject();
        config.add("country", country(store));
        config.addProperty("distance_units", market.get("distance_units").getAsString());
        config.add("insurance_provider", market.getAsJsonObject("insurance_provider").deepCopy());
        view.add("country_configuration", config);
        JsonObject policy = new JsonObject();
        policy.addProperty("description", market.get("cancellation_policy").getAsString());
        view.add("cancellation_policy", policy);
        JsonObject promotions = new JsonObject();
        for (String kind : new String[]{"bump", "spotlight"}) {
            JsonObject p = market.getAsJsonObject("promotions").getAsJsonObject(kind).deepCopy();
            p.remove("days");
            promotions.add(kind, p);
        }
        view.add("promotions", promotions);
        view.addProperty("promotion_available", !active(row, "current_bump", "bumped_until") || !active(row, "current_spotlight", "spotlighted_until"));
        if (!active(row, "current_bump", "bumped_until")) view.add("current_bump", JsonNull.INSTANCE);
        if (!active(row, "current_spotlight", "spotlighted_until")) view.add("current_spotlight", JsonNull.INSTANCE);
        if (has(row, "price")) {
            long[] split = split(store, row.get("price").getAsLong(), "owner_fee_percent");
            view.addProperty("fees_charged", split[0]);
            view.addProperty("owners_return", split[1]);
        }
        if (!has(view, "amenities")) view.add("amenities", new JsonArray());
        if (!has(view, "rules")) view.add("rules", new JsonArray());
        if (!has(view, "gallery")) view.add("gallery", new JsonArray());
        if (!has(view, "on_demand_rates")) view.add("on_demand_rates", new JsonArray());
        // Ratings from the stored reviews of this vehicle and of all the owner's vehicles.
        if (has(row, "id")) {
            long id = row.get("id").getAsLong();
            List<JsonObject> own = reviews(store, "listing", x -> x.get("listing_id").getAsLong() == id);
            view.addProperty("total_reviews", own.size());
            view.addProperty("rating", average(own));
            view.add("review", own.isEmpty() ? JsonNull.INSTANCE : reviewView(store, own.get(0)));
        } else {
            view.addProperty("total_reviews", 0);
            view.addProperty("rating", 0f);
        }
        List<JsonObject> ownerReviews = reviews(store, "listing", x -> x.get("owner_id").getAsLong() == owner);
        JsonObject ownerRating = new JsonObject();
        ownerRating.addProperty("average_rating", average(ownerReviews));
        ownerRating.addProperty("rating_count", ownerReviews.size());
        view.add("owner_listings_average_rating", ownerRating);
        view.addProperty("acceptance_rating", acceptanceRating(store, owner));
        return view;
    }

    static JsonObject listings(Store store, List<JsonObject> rows, long total, JsonObject viewer) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) array.add(listingView(store, row, viewer));
        JsonObject data = new JsonObject();
        data.add("listings", array);
        data.addProperty("total_count", total);
        return data;
    }

    static int acceptanceRating(Store store, long owner) {
        int answered = 0, accepted = 0;
        for (JsonObject b : store.table("bookings").values()) {
            if (longOr(b, "owner_id", -1) != owner) continue;
            String status = b.get("status").getAsString();
            if (status.equals("pending") || status.equals("authentication_required")) continue;
            if (b.has("accepted_at") || status.equals("rejected")) answered++;
            if (b.has("accepted_at")) accepted++;
        }
        return answered == 0 ? 100 : Math.round(100f * accepted / answered);
    }

    static JsonObject listing(Store store, long id) {
        JsonObject listing = store.table("listings").get(id);
        if (listing == null || deleted(listing)) throw new BackendServer.Failure(404, "This vehicle is no longer listed");
        return listing;
    }

    static JsonObject ownListing(Store store, BackendServer.Request r, long id) {
        JsonObject listing = listing(store, id);
        if (listing.get("user_id").getAsLong() != meId(r)) throw new BackendServer.Failure(403, "This is not one of your vehicles");
        return listing;
    }

    /** A listing by id, live or deleted (for bookings and conversations that name it). */
    static JsonObject anyListing(Store store, long id) {
        JsonObject listing = store.table("listings").get(id);
        if (listing == null) listing = store.table("deleted_listings").get(id);
        if (listing == null) throw new BackendServer.Failure(404, "This vehicle no longer exists");
        return listing;
    }

    static boolean deleted(JsonObject listing) {
        return has(listing, "deleted") && listing.get("deleted").getAsBoolean();
    }

    private static Object promote(Store store, BackendServer.Request r, boolean paid, String kind, String field, String untilField) {
        JsonObject listing = ownListing(store, r, r.id(1));
        if (active(listing, field, untilField)) {
            throw new BackendServer.Failure(409, "This vehicle already has a " + kind + " running");
        }
        if (!paid) throw new BackendServer.Failure(402, "Your payment could not be taken, so the " + kind + " was not bought");
        JsonObject promotion = market(store).getAsJsonObject("promotions").getAsJsonObject(kind);
        JsonObject current = new JsonObject();
        current.addProperty(untilField, now() + promotion.get("days").getAsLong() * DAY);
        listing.add(field, current);
        JsonObject charge = new JsonObject();
        charge.addProperty("listing_id", listing.get("id").getAsLong());
        charge.addProperty("user_id", meId(r));
        charge.addProperty("kind", kind);
        charge.addProperty("amount", promotion.get("rate").getAsLong());
        charge.addProperty("created_at", now());
        store.insert("promotion_charges", charge);
        return wrap("listing", listingView(store, listing, r.me()));
    }

    static boolean active(JsonObject listing, String field, String untilField) {
        JsonObject current = obj(listing, field);
        return current != null && has(current, untilField) && current.get(untilField).getAsLong() > now();
    }

    private static Object vendorPrice(Store store, BackendServer.Request r, String rate) {
        String price = r.query.get("price");
        if (price == null || price.isEmpty()) throw new BackendServer.Failure(422, "Please enter a price");
        long value = Long.parseLong(price);
        if (value <= 0) throw new BackendServer.Failure(422, "The price must be more than zero");
        long[] split = split(store, value, rate);
        JsonObject data = new JsonObject();
        data.addProperty("fees_charged", split[0]);
        data.addProperty("owners_return", split[1]);
        return data;
    }

    /** {fees charged, owner's return} for a price, by the market's fee percentage. */
    static long[] split(Store store, long price, String rate) {
        long fee = Math.round(price * market(store).get(rate).getAsDouble() / 100.0);
        return new long[]{fee, price - fee};
    }

    // ------------------------------------------------------------------ availability

    static JsonObject calendarDays(JsonObject listing) {
        JsonObject days = obj(listing, "calendar");
        if (days == null) {
            days = new JsonObject();
            listing.add("calendar", days);
        }
        return days;
    }

    static boolean bookedOn(Store store, long listingId, long day) {
        for (JsonObject b : store.table("bookings").values()) {
            if (b.get("listing_id").getAsLong() != listingId || !BookingRoutes.ACTIVE.contains(b.get("status").getAsString())) continue;
            if (day >= Math.floorDiv(b.get("start_at").getAsLong(), DAY) && day <= Math.floorDiv(b.get("end_at").getAsLong() - 1, DAY)) return true;
        }
        return false;
    }

    /** True when no day from start to end is blocked by the owner or taken by another active booking. */
    static boolean isFree(Store store, JsonObject listing, long start, long end, long exceptBooking) {
        long id = listing.get("id").getAsLong();
        long first = Math.floorDiv(start, DAY), last = Math.floorDiv(Math.max(start, end - 1), DAY);
        JsonObject days = obj(listing, "calendar");
        if (days != null) {
            for (Map.Entry<String, JsonElement> e : days.entrySet()) {
                long day = Long.parseLong(e.getKey());
                if (day >= first && day <= last && !e.getValue().getAsBoolean()) return false;
            }
        }
        for (JsonObject b : store.table("bookings").values()) {
            if (b.get("listing_id").getAsLong() != id || b.get("id").getAsLong() == exceptBooking) continue;
            if (!BookingRoutes.ACTIVE.contains(b.get("status").getAsString())) continue;
            if (b.get("start_at").getAsLong() < end && start < b.get("end_at").getAsLong()) return false;
        }
        return true;
    }

    /** One entry a day from start_at to end_at: available unless blocked by the owner or booked. */
    private static Object calendar(Store store, JsonObject listing, BackendServer.Request r) {
        long start = Long.parseLong(r.query.getOrDefault("start_at", String.valueOf(now())));
        long end = Long.parseLong(r.query.getOrDefault("end_at", String.valueOf(now() + 364 * DAY)));
        if (end < start) throw new BackendServer.Failure(422, "The end of the range is before its start");
        if (end - start > 800 * DAY) throw new BackendServer.Failure(422, "The range is too long");
        JsonObject days = calendarDays(listing);
        JsonArray list = new JsonArray();
        long id = listing.get("id").getAsLong();
        for (long day = Math.floorDiv(start, DAY); day <= Math.floorDiv(end, DAY); day++) {
            JsonElement set = days.get(String.valueOf(day));
            boolean available = (set == null || set.getAsBoolean()) && !bookedOn(store, id, day);
            JsonObject entry = new JsonObject();
            entry.addProperty("start_at", day * DAY);
            entry.addProperty("end_at", day * DAY + DAY - 1);
            entry.addProperty("available", available);
            list.add(entry);
        }
        return wrap("availabilities", list);
    }

    // ------------------------------------------------------------------ search, places, home

    private static Object search(Store store, BackendServer.Request r) {
        JsonObject search = obj(r.json(), "search");
        if (search == null) search = new JsonObject();
        JsonObject box = obj(search, "bounding_box");
        JsonObject at = obj(search, "location");
        Double lat = at != null && has(at, "latitude") ? at.get("latitude").getAsDouble() : null;
        Double lng = at != null && has(at, "longitude") ? at.get("longitude").getAsDouble() : null;
        double radius = market(store).get("search_radius_km").getAsDouble();
        String term = str(search, "term");
        Long start = has(search, "start_at") ? search.get("start_at").getAsLong() : null;
        Long end = has(search, "end_at") ? search.get("end_at").getAsLong() : null;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject l : store.table("listings").values()) {
            if (deleted(l) || !has(l, "location") || !has(l, "price")) continue;
            double llat = l.getAsJsonObject("location").get("latitude").getAsDouble();
            double llng = l.getAsJsonObject("location").get("longitude").getAsDouble();
            // force_bounding_box: the visible map area; otherwise around the chosen place (its box when no centre is given).
            boolean force = has(search, "force_bounding_box") && search.get("force_bounding_box").getAsBoolean();
            if (box != null && has(box, "top") && (force || lat == null || lng == null)) {
                if (llat > box.get("top").getAsDouble() || llat < box.get("bottom").getAsDouble()
                        || llng < box.get("left").getAsDouble() || llng > box.get("right").getAsDouble()) continue;
            } else if (lat != null && lng != null) {
                if (km(lat, lng, llat, llng) > radius) continue;
            }
            if (term != null && !term.trim().isEmpty() && !matchesTerm(l, term.trim().toLowerCase(Locale.ROOT)) && lat == null && box == null) continue;
            if (start != null && end != null && !isFree(store, l, start, end, -1)) continue;
            if (!matchesOptions(store, l, search)) continue;
            found.add(l);
        }
        String sort = str(search, "sort");
        Comparator<JsonObject> order;
        if ("price".equals(sort)) {
            order = Comparator.comparingLong(l -> l.get("price").getAsLong());
        } else if ("distance".equals(sort) && lat != null && lng != null) {
            double la = lat, lo = lng;
            order = Comparator.comparingDouble(l -> km(la, lo, l.getAsJsonObject("location").get("latitude").getAsDouble(),
                    l.getAsJsonObject("location").get("longitude").getAsDouble()));
        } else {
            // Relevance: spotlighted first, then bumped, then the newest.
            order = Comparator.comparingInt((JsonObject l) -> active(l, "current_spotlight", "spotlighted_until") ? 0 : 1)
                    .thenComparingInt(l -> active(l, "current_bump", "bumped_until") ? 0 : 1)
                    .thenComparing(Comparator.comparingLong((JsonObject l) -> l.get("created_at").getAsLong())
                            .thenComparingLong(l -> l.get("id").getAsLong()).reversed());
        }
        found.sort(order);
        return listings(store, Store.page(found, r), found.size(), r.user);
    }

    private static boolean matchesTerm(JsonObject l, String term) {
        StringBuilder text = new StringBuilder(String.valueOf(str(l, "address"))).append(' ').append(String.valueOf(str(l, "license_plate_number")));
        JsonObject variant = obj(l, "variant");
        if (variant != null) {
            text.append(' ').append(variant.getAsJsonObject("make").get("name").getAsString());
            text.append(' ').append(variant.getAsJsonObject("model").get("name").getAsString());
        }
        return text.toString().toLowerCase(Locale.ROOT).contains(term);
    }

    private static boolean matchesOptions(Store store, JsonObject l, JsonObject search) {
        JsonObject v = has(l, "vehicle_variant_id") ? byId(vehicles(store).getAsJsonArray("variants"), l.get("vehicle_variant_id").getAsLong()) : null;
        String[][] pairs = {{"make_id", "make_id"}, {"model_id", "model_id"}, {"transmission_id", "transmission_id"}, {"door_count_id", "door_count_id"},
                {"seat_count_id", "seat_count_id"}, {"engine_fuel_id", "engine_fuel_id"}, {"body_id", "body_id"}, {"year_id", "year_id"}};
        for (String[] p : pairs) {
            if (!has(search, p[0])) continue;
            String wanted = search.get(p[0]).getAsString();
            if (wanted.isEmpty()) continue;
            if (v == null || !v.get(p[1]).getAsString().equals(wanted)) return false;
        }
        if (has(search, "on_demand") && search.get("on_demand").getAsBoolean() && !(has(l, "on_demand") && l.get("on_demand").getAsBoolean())) return false;
        if (has(search, "amenities")) {
            for (JsonElement wanted : search.getAsJsonArray("amenities")) {
                boolean present = false;
                if (has(l, "amenities")) {
                    for (JsonElement a : l.getAsJsonArray("amenities")) present |= a.getAsJsonObject().get("id").getAsLong() == wanted.getAsLong();
                }
                if (!present) return false;
            }
        }
        return true;
    }

    private static Object searchLocations(Store store, JsonObject body) {
        JsonArray places = store.reference().getAsJsonArray("locations");
        List<JsonObject> found = new ArrayList<>();
        JsonObject search = obj(body, "search");
        JsonObject near = obj(body, "location");
        String term = search == null ? null : str(search, "term");
        if (term != null && !term.trim().isEmpty()) {
            String t = term.trim().toLowerCase(Locale.ROOT);
            for (JsonElement e : places) if (e.getAsJsonObject().get("name").getAsString().toLowerCase(Locale.ROOT).contains(t)) found.add(e.getAsJsonObject());
            JsonObject bias = search;
            if (has(bias, "latitude") && has(bias, "longitude")) {
                double la = bias.get("latitude").getAsDouble(), lo = bias.get("longitude").getAsDouble();
                found.sort(Comparator.comparingDouble(p -> km(la, lo, p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble())));
            }
        } else {
            JsonObject at = near != null ? near : search;
            if (at == null || !has(at, "latitude") || !has(at, "longitude")) throw new BackendServer.Failure(422, "Enter a place to search for");
            double la = at.get("latitude").getAsDouble(), lo = at.get("longitude").getAsDouble();
            for (JsonElement e : places) found.add(e.getAsJsonObject());
            found.sort(Comparator.comparingDouble(p -> km(la, lo, p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble())));
            found = new ArrayList<>(found.subList(0, Math.min(5, found.size())));
        }
        JsonArray locations = new JsonArray();
        for (JsonObject p : found) {
            JsonObject location = new JsonObject();
            location.addProperty("name", p.get("name").getAsString());
            location.addProperty("latitude", p.get("latitude").getAsDouble());
            location.addProperty("longitude", p.get("longitude").getAsDouble());
            location.add("bounding_box", p.get("bounding_box").deepCopy());
            locations.add(location);
        }
        return wrap("locations", locations);
    }

    static JsonObject nearestPlace(Store store, double lat, double lng) {
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonElement e : store.reference().getAsJsonArray("locations")) {
            JsonObject p = e.getAsJsonObject();
            double d = km(lat, lng, p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble());
            if (d < bestKm) {
                bestKm = d;
                best = p;
            }
        }
        return best;
    }

    private static Object homeFeed(Store store, BackendServer.Request r) {
        List<JsonObject> live = store.where("listings", l -> !deleted(l) && has(l, "location") && has(l, "price"));
        String lat = r.query.get("latitude"), lng = r.query.get("longitude");
        JsonObject nearby = new JsonObject();
        nearby.addProperty("object_type", "Listing");
        List<JsonObject> near = new ArrayList<>(live);
        if (lat != null && lng != null) {
            double la = Double.parseDouble(lat), lo = Double.parseDouble(lng);
            double radius = market(store).get("search_radius_km").getAsDouble();
            near.removeIf(l -> km(la, lo, l.getAsJsonObject("location").get("latitude").getAsDouble(), l.getAsJsonObject("location").get("longitude").getAsDouble()) > radius);
            near.sort(Comparator.comparingDouble(l -> km(la, lo, l.getAsJsonObject("location").get("latitude").getAsDouble(), l.getAsJsonObject("location").get("longitude").getAsDouble())));
            nearby.addProperty("name", "Near you");
        } else {
            near.clear();
            nearby.addProperty("name", "Near you");
        }
        nearby.add("objects", homeObjects(store, near, r.user));
        JsonArray collections = new JsonArray();
        List<JsonObject> spotlighted = new ArrayList<>(live);
        spotlighted.removeIf(l -> !active(l, "current_spotlight", "spotlighted_until"));
        if (!spotlighted.isEmpty()) collections.add(collection(store, "Spotlight", spotlighted, r.user));
        List<JsonObject> newest = new ArrayList<>(live);
        newest.sort(Comparator.comparingLong((JsonObject l) -> l.get("created_at").getAsLong())
                .thenComparingLong(l -> l.get("id").getAsLong()).reversed());
        if (!newest.isEmpty()) collections.add(collection(store, "Newest", newest, r.user));
        List<JsonObject> rated = new ArrayList<>(live);
        rated.removeIf(l -> reviews(store, "listing", x -> x.get("listing_id").getAsLong() == l.get("id").getAsLong()).isEmpty());
        rated.sort(Comparator.comparingDouble((JsonObject l) -> -average(reviews(store, "listing", x -> x.get("listing_id").getAsLong() == l.get("id").getAsLong()))));
        if (!rated.isEmpty()) collections.add(collection(store, "Top rated", rated, r.user));
        // Advertisements (table "advertisements": name, url, image) each come as a collection of one object.
        for (JsonObject ad : store.table("advertisements").values()) {
            JsonObject o = new JsonObject();
            o.add("id", ad.get("id"));
            o.add("name", ad.get("name"));
            o.add("url", ad.get("url"));
            o.add("images", images(ad.get("image").getAsString()));
            JsonArray objects = new JsonArray();
            objects.add(o);
            JsonObject c = new JsonObject();
            c.addProperty("object_type", "Advertisement");
            c.add("name", ad.get("name"));
            c.add("objects", objects);
            collections.add(c);
        }
        JsonObject feed = new JsonObject();
        feed.add("home_nearby", nearby);
        feed.add("collections", collections);
        return wrap("home_feed", feed);
    }

    private static JsonObject collection(Store store, String name, List<JsonObject> rows, JsonObject viewer) {
        JsonObject c = new JsonObject();
        c.addProperty("object_type", "Listing");
        c.addProperty("name", name);
        c.add("objects", homeObjects(store, rows, viewer));
        return c;
    }

    private static JsonArray homeObjects(Store store, List<JsonObject> rows, JsonObject viewer) {
        JsonArray objects = new JsonArray();
        for (JsonObject row : rows.subList(0, Math.min(10, rows.size()))) {
            JsonObject l = listingView(store, row, viewer);
            JsonObject o = new JsonObject();
            o.add("id", l.get("id"));
            JsonObject variant = obj(l, "variant");
            if (variant != null) {
                o.addProperty("make", variant.getAsJsonObject("make").get("name").getAsString());
                o.addProperty("model", variant.getAsJsonObject("model").get("name").getAsString());
                o.addProperty("year", variant.getAsJsonObject("year").get("year").getAsString());
                o.addProperty("name", o.get("make").getAsString() + " " + o.get("model").getAsString());
            }
            o.add("gallery", l.get("gallery"));
            if (l.getAsJsonArray("gallery").size() > 0) o.add("images", l.getAsJsonArray("gallery").get(0).getAsJsonObject().get("images"));
            o.add("wish_lists", l.get("wish_lists"));
            o.addProperty("spotlighted", active(row, "current_spotlight", "spotlighted_until"));
            o.add("user", l.get("user"));
            o.add("owner_listings_average_rating", l.get("owner_listings_average_rating"));
            o.add("rating", l.get("rating"));
            o.add("total_reviews", l.get("total_reviews"));
            o.addProperty("currency", country(store).get("currency").getAsString());
            o.add("price", l.get("price"));
            o.add("monthly_price", has(l, "monthly_price") ? l.get("monthly_price") : JsonNull.INSTANCE);
            objects.add(o);
        }
        return objects;
    }

    // ------------------------------------------------------------------ reviews

    /** Reviews of vehicles ("listing": table listing_reviews, subject owner_id) or of renters ("renter": renter_reviews, subject user_id). */
    static List<JsonObject> reviews(Store store, String kind, java.util.function.Predicate<JsonObject> test) {
        List<JsonObject> rows = store.where(table(kind), test);
        rows.sort(Comparator.comparingLong((JsonObject x) -> x.get("id").getAsLong()).reversed());
        return rows;
    }

    private static String table(String kind) {
        return kind.equals("listing") ? "listing_reviews" : "renter_reviews";
    }

    static String subject(String kind) {
        return kind.equals("listing") ? "owner_id" : "user_id";
    }

    static float average(List<JsonObject> reviews) {
        if (reviews.isEmpty()) return 0f;
        double sum = 0;
        for (JsonObject x : reviews) sum += x.get("rating").getAsDouble();
        return (float) (Math.round(sum / reviews.size() * 10) / 10.0);
    }

    private static JsonObject reviewedBooking(Store store, JsonObject review) {
        if (review == null || !has(review, "booking_id")) throw new BackendServer.Failure(422, "The review has no booking");
        JsonObject booking = store.table("bookings").get(review.get("booking_id").getAsLong());
        if (booking == null) throw new BackendServer.Failure(404, "This booking no longer exists");
        if (!booking.get("status").getAsString().equals("completed")) throw new BackendServer.Failure(409, "A rental can be reviewed once it is completed");
        return booking;
    }

    private static void addReview(Store store, String kind, JsonObject review, long reviewer, long subject, long listingId) {
        JsonArray options = review.has("options") && review.get("options").isJsonArray() ? review.getAsJsonArray("options") : new JsonArray();
        if (options.size() == 0) throw new BackendServer.Failure(422, "Please rate the rental");
        double sum = 0;
        for (JsonElement o : options) {
            int rating = o.getAsJsonObject().get("rating").getAsInt();
            if (rating < 1 || rating > 5) throw new BackendServer.Failure(422, "Ratings are from 1 to 5 stars");
            sum += rating;
        }
        JsonObject row = new JsonObject();
        row.addProperty("reviewer_id", reviewer);
        row.addProperty(subject(kind), subject);
        row.addProperty("listing_id", listingId);
        row.addProperty("booking_id", review.get("booking_id").getAsLong());
        row.addProperty("feedback", str(review, "feedback") == null ? "" : str(review, "feedback"));
        row.add("options", options.deepCopy());
        row.addProperty("rating", sum / options.size());
        row.addProperty("created_at", now());
        store.insert(table(kind), row);
        JsonObject listing = store.table("listings").get(listingId);
        if (listing != null) refreshRow(store, listing);
        JsonObject user = store.table("users").get(subject);
        if (user != null) AuthRoutes.refresh(store, user);
    }

    private static JsonObject reviewView(Store store, JsonObject row) {
        JsonObject review = new JsonObject();
        review.add("reviewer", publicUser(store, row.get("reviewer_id").getAsLong()));
        review.addProperty("created_at", row.get("created_at").getAsLong());
        review.addProperty("feedback", row.get("feedback").getAsString());
        return review;
    }

    private static Object reviewsData(Store store, List<JsonObject> rows, String optionsKey) {
        JsonArray reviews = new JsonArray();
        for (JsonObject row : rows) reviews.add(reviewView(store, row));
        // Per-criterion averages, named by the configuration's review options where it has them.
        Map<String, double[]> sums = new java.util.LinkedHashMap<>();
        for (JsonObject row : rows) {
            for (JsonElement o : row.getAsJsonArray("options")) {
                double[] s = sums.computeIfAbsent(o.getAsJsonObject().get("slug").getAsString(), k -> new double[2]);
                s[0] += o.getAsJsonObject().get("rating").getAsDouble();
                s[1]++;
            }
        }
        JsonArray averages = new JsonArray();
        for (Map.Entry<String, double[]> e : sums.entrySet()) {
            JsonObject a = new JsonObject();
            a.addProperty("slug", e.getKey());
            a.addProperty("description", optionDescription(store, optionsKey, e.getKey()));
            a.addProperty("rating", (float) (Math.round(e.getValue()[0] / e.getValue()[1] * 10) / 10.0));
            averages.add(a);
        }
        JsonObject metadata = new JsonObject();
        metadata.addProperty("total_reviews", rows.size());
        metadata.addProperty("rating", average(rows));
        metadata.add("average_ratings", averages);
        JsonObject data = new JsonObject();
        data.add("metadata", metadata);
        data.add("reviews", reviews);
        return data;
    }

    private static String optionDescription(Store store, String optionsKey, String slug) {
        JsonObject config = obj(store.reference(), "configuration");
        if (config != null && config.has(optionsKey) && config.get(optionsKey).isJsonArray()) {
            for (JsonElement e : config.getAsJsonArray(optionsKey)) {
                if (slug.equals(str(e.getAsJsonObject(), "slug"))) return str(e.getAsJsonObject(), "description");
            }
        }
        String words = slug.replace('_', ' ');
        return words.isEmpty() ? words : Character.toUpperCase(words.charAt(0)) + words.substring(1);
    }

    // ------------------------------------------------------------------ reference data

    static JsonObject vehicles(Store store) {
        return store.reference().getAsJsonObject("vehicles");
    }

    static JsonObject market(Store store) {
        return store.reference().getAsJsonObject("market");
    }

    /** The listing's country: the configuration's first country where it has one, else the market's. */
    static JsonObject country(Store store) {
        JsonObject country = market(store).getAsJsonObject("country").deepCopy();
        JsonObject config = obj(store.reference(), "configuration");
        if (config != null && config.has("countries") && config.get("countries").isJsonArray() && config.getAsJsonArray("countries").size() > 0) {
            JsonObject first = config.getAsJsonArray("countries").get(0).getAsJsonObject();
            if (has(first, "currency")) {
                for (Map.Entry<String, JsonElement> e : first.entrySet()) if (!e.getValue().isJsonNull()) country.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return country;
    }

    /** A Variant as model/listing/Variant declares it, from the reference variant row. */
    static JsonObject variant(Store store, long id) {
        JsonObject v = byId(vehicles(store).getAsJsonArray("variants"), id);
        if (v == null) throw new BackendServer.Failure(422, "Unknown vehicle variant " + id);
        JsonObject vehicles = vehicles(store);
        JsonObject make = byId(vehicles.getAsJsonArray("makes"), v.get("make_id").getAsLong());
        JsonObject model = byId(make.getAsJsonArray("models"), v.get("model_id").getAsLong());
        JsonObject year = byId(vehicles.getAsJsonArray("years"), v.get("year_id").getAsLong());
        JsonObject seats = byId(vehicles.getAsJsonArray("seat_counts"), v.get("seat_count_id").getAsLong());
        JsonObject doors = byId(vehicles.getAsJsonArray("door_counts"), v.get("door_count_id").getAsLong());
        JsonObject transmission = byId(vehicles.getAsJsonArray("transmissions"), v.get("transmission_id").getAsLong());
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.add("make", option(make));
        out.add("model", option(model));
        JsonObject y = new JsonObject();
        y.add("id", year.get("id"));
        y.add("year", year.get("name"));
        out.add("year", y);
        JsonObject s = new JsonObject();
        s.add("id", seats.get("id"));
        s.add("seats", seats.get("seats"));
        out.add("seat_count", s);
        JsonObject d = new JsonObject();
        d.add("id", doors.get("id"));
        d.add("doors", doors.get("doors"));
        out.add("door_count", d);
        JsonObject t = new JsonObject();
        t.add("id", transmission.get("id"));
        t.add("transmission", transmission.get("name"));
        out.add("transmission", t);
        out.add("recommended_price", v.get("recommended_price"));
        return out;
    }

    private static JsonObject option(JsonObject row) {
        JsonObject o = new JsonObject();
        o.add("id", row.get("id"));
        o.add("name", row.get("name"));
        return o;
    }

    private static JsonArray options(JsonArray rows) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) out.add(option(e.getAsJsonObject()));
        return out;
    }

    // ------------------------------------------------------------------ small helpers (shared with the other routes)

    /** A user as other users see it: the public fields of the stored row. */
    static JsonObject publicUser(Store store, long id) {
        JsonObject row = store.table("users").get(id);
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        if (row == null) return user;
        AuthRoutes.refresh(store, row);
        for (String key : new String[]{"first_name", "last_name", "images", "description", "location", "owner_review_summary",
                "renter_review_summary", "listing_count", "acceptance_rating", "vendor", "vendor_location", "created_at", "review"}) {
            if (row.has(key)) user.add(key, row.get(key).deepCopy());
        }
        return user;
    }

    static long meId(BackendServer.Request r) {
        return r.me().get("id").getAsLong();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    static JsonObject byId(JsonArray rows, long id) {
        if (rows == null) return null;
        for (JsonElement e : rows) if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        return null;
    }

    static boolean has(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull();
    }

    static JsonObject obj(JsonObject o, String key) {
        return has(o, key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    static String str(JsonObject o, String key) {
        return has(o, key) ? o.get(key).getAsString() : null;
    }

    static long longOr(JsonObject o, String key, long fallback) {
        return has(o, key) ? o.get(key).getAsLong() : fallback;
    }

    static JsonObject point(double lat, double lng) {
        JsonObject p = new JsonObject();
        p.addProperty("latitude", lat);
        p.addProperty("longitude", lng);
        return p;
    }

    /** Great-circle distance in kilometres. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
