/*
 * Backend replacement (see BackendServer): the account's own records: phone numbers, payment methods, payouts, notification settings, notifications, alerts, credits, devices, driving licences, wish lists, vendor locations.
 *
 * Tables (rows in the app's model field names, plus "user_id"): phone_numbers (the confirmation "code" stays on the
 * row and is never answered), payment_methods and payout_methods (made from the tokens the add screens send; nothing
 * is ever charged), notification_settings (by user id), notifications, alerts ("status" set once read),
 * credit_histories, devices, identifications, sent_emails, wish_lists ("listing_ids"), vendor_locations (seeded from
 * reference.json "vendor_locations"). The static helpers below let the other routes add notifications, alerts and
 * credits, and tell which of a user's wish lists hold a listing.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import static stub.backend.AuthRoutes.isNull;
import static stub.backend.AuthRoutes.now;
import static stub.backend.AuthRoutes.obj;
import static stub.backend.AuthRoutes.refresh;
import static stub.backend.AuthRoutes.str;
import static stub.backend.AuthRoutes.uid;

final class AccountRoutes {

    private static final Random RANDOM = new Random();
    private static final String[] CARD_BRANDS = {"Visa", "MasterCard", "Discover", "Amex", "Diners Club", "JCB"};

    private AccountRoutes() {
    }

    static void register(BackendServer server) {
        Store store = server.store;

        // ---------------------------------------------------------------- phone numbers
        server.on("GET", "/api/v1/users/me/phone_numbers", r -> {
            JsonArray phones = new JsonArray();
            for (JsonObject p : mine(store, "phone_numbers", r)) phones.add(phoneJson(p));
            JsonObject data = new JsonObject();
            data.add("phone_numbers", phones);
            return data;
        });
        server.on("POST", "/api/v1/users/me/phone_numbers", r -> {
            JsonObject sent = obj(r.json(), "phone_number");
            String number = sent == null ? null : str(sent, "phone_number");
            number = number == null ? "" : number.replaceAll("[\\s()-]", "");
            if (!number.matches("\\+\\d{7,15}")) throw new BackendServer.Failure(422, "Please enter a valid phone number");
            JsonObject phone = null;
            for (JsonObject p : mine(store, "phone_numbers", r)) if (number.equals(str(p, "phone_number"))) phone = p;
            if (phone != null && phone.get("verified").getAsBoolean()) {
                throw new BackendServer.Failure(422, "This phone number is already verified on your account");
            }
            if (phone == null) {
                phone = new JsonObject();
                phone.addProperty("user_id", uid(r.me()));
                phone.addProperty("phone_number", number);
                phone.addProperty("verified", false);
                store.insert("phone_numbers", phone);
            }
            // The code the SMS would carry; kept on the row only.
            phone.addProperty("code", String.format(Locale.ROOT, "%04d", RANDOM.nextInt(10000)));
            phone.addProperty("code_sent_at", now());
            JsonObject data = new JsonObject();
            data.add("phone_number", phoneJson(phone));
            return data;
        });
        server.on("PUT", "/api/v1/users/me/phone_numbers/{id}/confirm", r -> {
            JsonObject phone = own(store, "phone_numbers", r.id(1), r);
            JsonObject sent = obj(r.json(), "phone_number");
            String code = sent == null ? null : str(sent, "code");
            if (phone.get("verified").getAsBoolean()) return new JsonObject();
            if (code == null || !code.trim().equals(str(phone, "code"))) {
                throw new BackendServer.Failure(422, "The verification code is not correct");
            }
            phone.addProperty("verified", true);
            phone.remove("code");
            phone.addProperty("verified_at", now());
            refresh(store, r.me());
            return new JsonObject();
        });
        server.on("DELETE", "/api/v1/users/me/phone_numbers/{id}", r -> {
            JsonObject phone = own(store, "phone_numbers", r.id(1), r);
            store.table("phone_numbers").remove(phone.get("id").getAsLong());
            JsonObject settings = store.table("notification_settings").get(uid(r.me()));
            if (settings != null && !isNull(settings, "active_phone_number_id")
                    && settings.get("active_phone_number_id").getAsLong() == phone.get("id").getAsLong()) {
                settings.add("active_phone_number_id", JsonNull.INSTANCE);
            }
            refresh(store, r.me());
            return new JsonObject();
        });

        // ---------------------------------------------------------------- payment methods (cards)
        server.on("GET", "/api/v1/users/me/payment_methods", r -> {
            JsonArray cards = new JsonArray();
            for (JsonObject c : mine(store, "payment_methods", r)) cards.add(cardJson(c));
            JsonObject data = new JsonObject();
            data.add("payment_methods", cards);
            return data;
        });
        server.on("POST", "/api/v1/users/me/payment_methods", r -> {
            JsonObject method = obj(r.json(), "payment_method");
            String token = method == null ? null : str(method, "token");
            // The add-card screen's stand-in tokenizer: tok_<Brand>_<last4>_<MM>_<YY>
            String[] parts = token == null ? new String[0] : token.split("_");
            if (parts.length != 5 || !parts[0].equals("tok") || !parts[2].matches("\\d{4}")
                    || !parts[3].matches("\\d{1,2}") || !parts[4].matches("\\d{2}")) {
                throw new BackendServer.Failure(422, "Your card could not be added: the card details are invalid");
            }
            int month = Integer.parseInt(parts[3]);
            int year = 2000 + Integer.parseInt(parts[4]);
            java.time.YearMonth now = java.time.YearMonth.now();
            if (month < 1 || month > 12 || java.time.YearMonth.of(year, month).isBefore(now)) {
                throw new BackendServer.Failure(422, "Your card has expired");
            }
            List<JsonObject> existing = mine(store, "payment_methods", r);
            JsonObject card = new JsonObject();
            card.addProperty("user_id", uid(r.me()));
            card.addProperty("provider", method.has("provider") ? str(method, "provider") : "stripe");
            card.addProperty("brand", brand(parts[1]));
            card.addProperty("last4", parts[2]);
            card.addProperty("exp_month", month);
            card.addProperty("exp_year", year);
            card.addProperty("default", existing.isEmpty());
            store.insert("payment_methods", card);
            refresh(store, r.me());
            return new JsonObject();
        });
        server.on("PUT", "/api/v1/users/me/payment_methods/{id}/default", r -> {
            makeDefault(store, "payment_methods", r);
            return new JsonObject();
        });
        server.on("DELETE", "/api/v1/users/me/payment_methods/{id}", r -> {
            remove(store, "payment_methods", r);
            return new JsonObject();
        });

        // ---------------------------------------------------------------- payout methods (bank accounts)
        server.on("GET", "/api/v1/users/me/payout_methods", r -> {
            JsonArray accounts = new JsonArray();
            for (JsonObject a : mine(store, "payout_methods", r)) accounts.add(bankJson(a));
            JsonObject data = new JsonObject();
            data.add("payout_methods", accounts);
            return data;
        });
        server.on("POST", "/api/v1/users/me/payout_methods", r -> {
            JsonObject method = obj(r.json(), "payout_method");
            String token = method == null ? null : str(method, "token");
            // The add-account screen's stand-in tokenizer: btok_<last4>_<Holder_Name>
            if (token == null || !token.matches("btok_[A-Za-z0-9]{4}_.+")) {
                throw new BackendServer.Failure(422, "Your bank account could not be added: the account details are invalid");
            }
            JsonObject me = r.me();
            if (isNull(me, "country")) throw new BackendServer.Failure(422, "Please set your country of residence first");
            List<JsonObject> existing = mine(store, "payout_methods", r);
            JsonObject account = new JsonObject();
            account.addProperty("user_id", uid(me));
            account.addProperty("provider", method.has("provider") ? str(method, "provider") : "stripe");
            account.addProperty("last4", token.substring(5, 9));
            account.addProperty("account_holder_name", token.substring(10).replace('_', ' '));
            account.addProperty("currency", str(me.getAsJsonObject("country"), "currency"));
            account.addProperty("default", existing.isEmpty());
            store.insert("payout_methods", account);
            refresh(store, me);
            return new JsonObject();
        });
        server.on("PUT", "/api/v1/users/me/payout_methods/{id}/default", r -> {
            makeDefault(store, "payout_methods", r);
            return new JsonObject();
        });
        server.on("DELETE", "/api/v1/users/me/payout_methods/{id}", r -> {
            remove(store, "payout_methods", r);
            return new JsonObject();
        });

        // ---------------------------------------------------------------- notification settings, notifications, alerts
        server.on("GET", "/api/v1/users/me/notification_settings", r -> notificationSettings(store, r.me()));
        server.on("PUT", "/api/v1/users/me/notification_settings", r -> {
            JsonObject sent = obj(r.json(), "notification_settings");
            if (sent == null) throw new BackendServer.Failure(422, "Notification settings are missing");
            JsonObject settings = settingsRow(store, uid(r.me()));
            JsonObject push = obj(sent, "push_notifications");
            JsonObject sms = obj(sent, "sms_messages");
            for (String key : new String[]{"messages", "rental_updates", "other"}) {
                if (push != null && push.has(key)) settings.getAsJsonObject("push").add(key, push.get(key));
                if (sms != null && sms.has(key)) settings.getAsJsonObject("sms").add(key, sms.get(key));
            }
            if (sms != null) {
                if (isNull(sms, "active_phone_number_id")) {
                    settings.add("active_phone_number_id", JsonNull.INSTANCE);
                } else {
                    JsonObject phone = own(store, "phone_numbers", sms.get("active_phone_number_id").getAsLong(), r);
                    if (!phone.get("verified").getAsBoolean()) {
                        throw new BackendServer.Failure(422, "Please verify this phone number before using it for text messages");
                    }
                    settings.add("active_phone_number_id", phone.get("id"));
                }
            }
            refresh(store, r.me());
            return notificationSettings(store, r.me());
        });
        server.on("GET", "/api/v1/users/me/notifications", r -> {
            List<JsonObject> rows = newestFirst(mine(store, "notifications", r));
            JsonArray list = new JsonArray();
            for (JsonObject n : Store.page(rows, r)) {
                JsonObject copy = n.deepCopy();
                copy.remove("user_id");
                list.add(copy);
            }
            JsonObject data = new JsonObject();
            data.add("notifications", list);
            return data;
        });
        server.on("PUT", "/api/v1/users/me/alerts/{id}", r -> {
            JsonObject alert = own(store, "alerts", r.id(1), r);
            String status = str(r.json(), "status");
            if (status == null || status.isEmpty()) throw new BackendServer.Failure(422, "Alert status is missing");
            alert.addProperty("status", status);
            refresh(store, r.me());
            return new JsonObject();
        });

        // ---------------------------------------------------------------- credits, devices, licence, email
        server.on("GET", "/api/v1/users/me/credits", r -> {
            List<JsonObject> rows = newestFirst(mine(store, "credit_histories", r));
            JsonArray list = new JsonArray();
            for (JsonObject h : Store.page(rows, r)) {
                JsonObject copy = h.deepCopy();
                copy.remove("user_id");
                list.add(copy);
            }
            JsonObject data = new JsonObject();
            data.add("histories", list);
            return data;
        });
        server.on("POST", "/api/v1/users/me/devices", r -> {
            String token = str(r.json(), "push_token");
            if (token == null || token.isEmpty()) throw new BackendServer.Failure(422, "Push token is missing");
            // A device token belongs to the account signed in on that device now.
            for (JsonObject d : store.where("devices", d -> token.equals(str(d, "push_token")))) {
                store.table("devices").remove(d.get("id").getAsLong());
            }
            JsonObject device = new JsonObject();
            device.addProperty("user_id", uid(r.me()));
            device.addProperty("push_token", token);
            device.addProperty("created_at", now());
            store.insert("devices", device);
            return new JsonObject();
        });
        server.on("POST", "/api/v1/users/me/identifications", r -> {
            JsonObject sent = obj(r.json(), "identification");
            if (sent == null) throw new BackendServer.Failure(422, "Driving licence details are missing");
            String number = str(sent, "license_number");
            if (number == null || number.trim().isEmpty()) throw new BackendServer.Failure(422, "Licence number can't be blank");
            JsonObject type = null;
            for (JsonElement t : AuthRoutes.configuration(store).getAsJsonArray("driver_license_types")) {
                if (!isNull(sent, "drivers_license_type_id") && t.getAsJsonObject().get("id").getAsLong() == sent.get("drivers_license_type_id").getAsLong()) {
                    type = t.getAsJsonObject();
                }
            }
            if (type == null) throw new BackendServer.Failure(422, "Please choose the type of your licence");
            String countryCode = str(sent, "country_of_issue");
            JsonObject licenceCountry = null;
            for (JsonElement c : type.getAsJsonArray("countries")) {
                if (str(c.getAsJsonObject(), "code").equals(countryCode)) licenceCountry = c.getAsJsonObject();
            }
            if (licenceCountry == null) throw new BackendServer.Failure(422, "Please choose the country that issued your licence");
            Long month = isNull(sent, "issue_month") ? null : sent.get("issue_month").getAsLong();
            Long year = isNull(sent, "issue_year") ? null : sent.get("issue_year").getAsLong();
            int thisYear = java.time.Year.now().getValue();
            if (month == null || month < 1 || month > 12 || year == null || year < 1900 || year > thisYear) {
                throw new BackendServer.Failure(422, "Please enter the licence's issue date");
            }
            JsonObject row = sent.deepCopy();
            row.addProperty("user_id", uid(r.me()));
            row.addProperty("status", "pending");
            row.addProperty("created_at", now());
            store.insert("identifications", row);

            JsonObject country;
            try {
                country = AuthRoutes.country(store, countryCode).deepCopy();
            } catch (BackendServer.Failure unknown) {
                country = new JsonObject();
                country.addProperty("name", str(licenceCountry, "name"));
                country.addProperty("alpha2", countryCode);
            }
            JsonObject identification = new JsonObject();
            identification.addProperty("license_number", number.trim());
            identification.add("identification_type", type.deepCopy());
            identification.addProperty("issue_month", month);
            identification.addProperty("issue_year", year);
            identification.add("country", country);
            identification.addProperty("status", "pending");   // submitted, waiting for review (not a model field)
            r.me().add("identification", identification);
            refresh(store, r.me());
            return new JsonObject();
        });
        server.on("POST", "/api/v1/users/me/send_verification_email", r -> {
            JsonObject me = r.me();
            JsonObject mail = new JsonObject();
            mail.addProperty("user_id", uid(me));
            mail.addProperty("to", str(me, "email"));
            mail.addProperty("kind", "email_verification");
            String token = java.util.UUID.randomUUID().toString().replace("-", "");
            mail.addProperty("token", token);
            mail.addProperty("link", "https://" + BackendServer.API_HOST + "/api/v1/users/verify_email/" + token);
            mail.addProperty("created_at", now());
            store.insert("sent_emails", mail);
            AuthRoutes.priv(store, uid(me)).addProperty("verification_email_sent_at", now());
            return new JsonObject();
        });

        // ---------------------------------------------------------------- wish lists
        server.on("GET", "/api/v1/wish_lists", r -> {
            JsonArray lists = new JsonArray();
            for (JsonObject w : mine(store, "wish_lists", r)) lists.add(wishListJson(w));
            JsonObject data = new JsonObject();
            data.add("wish_lists", lists);
            return data;
        });
        server.on("POST", "/api/v1/wish_lists", r -> {
            JsonObject sent = obj(r.json(), "wish_list");
            String name = sent == null ? null : str(sent, "name");
            if (name == null || name.trim().isEmpty()) throw new BackendServer.Failure(422, "Wish list name can't be blank");
            for (JsonObject w : mine(store, "wish_lists", r)) {
                if (str(w, "name").equalsIgnoreCase(name.trim())) throw new BackendServer.Failure(422, "You already have a wish list with this name");
            }
            JsonObject list = new JsonObject();
            list.addProperty("user_id", uid(r.me()));
            list.addProperty("name", name.trim());
            list.add("listing_ids", new JsonArray());
            list.addProperty("created_at", now());
            store.insert("wish_lists", list);
            return wishListJson(list);
        });
        server.on("DELETE", "/api/v1/wish_lists/{id}", r -> {
            JsonObject list = own(store, "wish_lists", r.id(1), r);
            store.table("wish_lists").remove(list.get("id").getAsLong());
            return new JsonObject();
        });
        server.on("POST", "/api/v1/wish_lists/{id}/listings", r -> {
            JsonObject list = own(store, "wish_lists", r.id(1), r);
            JsonObject sent = obj(r.json(), "wish_list_listing");
            if (sent == null || isNull(sent, "listing_id")) throw new BackendServer.Failure(422, "Listing is missing");
            long listingId = sent.get("listing_id").getAsLong();
            ListingRoutes.listing(store, listingId);
            JsonArray ids = list.getAsJsonArray("listing_ids");
            if (!contains(ids, listingId)) ids.add(listingId);
            return new JsonObject();
        });
        server.on("DELETE", "/api/v1/wish_lists/{id}/listings/{id}", r -> {
            JsonObject list = own(store, "wish_lists", r.id(1), r);
            long listingId = r.id(2);
            JsonArray ids = list.getAsJsonArray("listing_ids");
            JsonArray kept = new JsonArray();
            for (JsonElement e : ids) if (e.getAsLong() != listingId) kept.add(e);
            if (kept.size() == ids.size()) throw new BackendServer.Failure(404, "This listing is not in the wish list");
            list.add("listing_ids", kept);
            return new JsonObject();
        });
        server.on("GET", "/api/v1/wish_lists/{id}/listings", r -> {
            JsonObject list = own(store, "wish_lists", r.id(1), r);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : list.getAsJsonArray("listing_ids")) {
                JsonObject listing = store.table("listings").get(e.getAsLong());
                if (listing != null && !ListingRoutes.deleted(listing)) rows.add(listing);
            }
            JsonArray listings = new JsonArray();
            for (JsonObject l : Store.page(rows, r)) listings.add(ListingRoutes.listingView(store, l, r.me()));
            JsonObject data = new JsonObject();
            data.add("listings", listings);
            data.addProperty("total_count", rows.size());
            return data;
        });

        // ---------------------------------------------------------------- vendor locations
        server.on("GET", "/api/v1/vendors/{id}/vendor_locations", r -> {
            String term = r.query.get("term");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject location : vendorLocations(store).values()) {
                if (!str(location.getAsJsonObject("vendor"), "id").equals(r.group(1))) continue;
                if (term != null && !term.trim().isEmpty()) {
                    String t = term.trim().toLowerCase(Locale.ROOT);
                    String name = String.valueOf(str(location, "name")).toLowerCase(Locale.ROOT);
                    String address = String.valueOf(str(location, "address")).toLowerCase(Locale.ROOT);
                    if (!name.contains(t) && !address.contains(t)) continue;
                }
                rows.add(location);
            }
            JsonArray list = new JsonArray();
            for (JsonObject location : Store.page(rows, r)) list.add(vendorLocationJson(store, location.get("id").getAsLong(), null));
            JsonObject data = new JsonObject();
            data.add("vendor_locations", list);
            return data;
        });
        server.on("PUT", "/api/v1/vendors/{id}/vendor_locations/{id}/update_rules_and_pick_time", r -> {
            JsonObject location = vendorLocation(store, r.group(1), r.id(2));
            if (!permission(r.me(), "manage_listings")) throw new BackendServer.Failure(403, "You are not allowed to change this location's rules");
            if (r.query.containsKey("rules")) location.addProperty("rules", r.query.get("rules"));
            if (r.query.containsKey("pick_up_time")) location.addProperty("check_in_time", r.query.get("pick_up_time"));
            for (JsonObject user : store.table("users").values()) refresh(store, user);
            return new JsonObject();
        });
        server.on("PUT", "/api/v1/vendors/{id}/vendor_locations/{id}", r -> {
            JsonObject location = vendorLocation(store, r.group(1), r.id(2));
            if (!permission(r.me(), "swap_locations")) throw new BackendServer.Failure(403, "You are not allowed to switch locations");
            AuthRoutes.priv(store, uid(r.me())).add("vendor_location_id", location.get("id"));
            refresh(store, r.me());
            return new JsonObject();
        });
    }

    // ------------------------------------------------------------------ helpers for the other routes

    /** Adds a notification to the user's list (NotificationsFragment). */
    static JsonObject notify(Store store, long userId, String title, String message) {
        JsonObject n = new JsonObject();
        n.addProperty("user_id", userId);
        n.addProperty("title", title);
        n.addProperty("message", message);
        n.addProperty("created_at", now());
        return store.insert("notifications", n);
    }

    /** Adds an alert that the app shows in a dialog the next time it loads the user, until it reports it read. */
    static JsonObject alert(Store store, long userId, String title, String message, String image) {
        JsonObject a = new JsonObject();
        a.addProperty("user_id", userId);
        a.addProperty("title", title);
        a.addProperty("message", message);
        a.addProperty("image", image);
        a.add("status", JsonNull.INSTANCE);
        a.addProperty("created_at", now());
        store.insert("alerts", a);
        JsonObject user = store.table("users").get(userId);
        if (user != null) refresh(store, user);
        return a;
    }

    /** Adds a line to the user's credit history (negative to spend); the balance follows from the history. */
    static JsonObject credit(Store store, long userId, String description, long fractional, String currency) {
        JsonObject amount = new JsonObject();
        amount.addProperty("fractional", fractional);
        amount.addProperty("currency", currency);
        JsonObject h = new JsonObject();
        h.addProperty("user_id", userId);
        h.addProperty("description", description);
        h.add("amount", amount);
        h.addProperty("created_at", now());
        store.insert("credit_histories", h);
        JsonObject user = store.table("users").get(userId);
        if (user != null) refresh(store, user);
        return h;
    }

    /** Ids of the user's wish lists that hold the listing (the listing's "wish_lists" as that user sees it). */
    static JsonArray wishListIds(Store store, long userId, long listingId) {
        JsonArray ids = new JsonArray();
        for (JsonObject w : store.where("wish_lists", w -> w.get("user_id").getAsLong() == userId)) {
            if (contains(w.getAsJsonArray("listing_ids"), listingId)) ids.add(w.get("id"));
        }
        return ids;
    }

    static JsonObject phoneJson(JsonObject phone) {
        JsonObject json = new JsonObject();
        json.add("id", phone.get("id"));
        json.add("phone_number", phone.get("phone_number"));
        json.add("verified", phone.get("verified"));
        return json;
    }

    /** The vendor locations, seeded from reference.json on first use. */
    static Map<Long, JsonObject> vendorLocations(Store store) {
        Map<Long, JsonObject> table = store.table("vendor_locations");
        if (table.isEmpty()) {
            for (JsonElement e : store.reference().getAsJsonArray("vendor_locations")) {
                JsonObject location = e.getAsJsonObject().deepCopy();
                table.put(location.get("id").getAsLong(), location);
            }
        }
        return table;
    }

    /**
     * A vendor location as the app receives it: its vehicles are the listings naming it (vendor_location_id), its
     * rating from their reviews. With a viewer (a profile screen) it carries the vehicles and the newest review; without
     * one (embedded in a user) only the counts and the vehicle's stored newest review, so that no listing is built.
     */
    static JsonObject vendorLocationJson(Store store, long id, JsonObject viewer) {
        JsonObject location = vendorLocations(store).get(id);
        if (location == null) throw new BackendServer.Failure(404, "Unknown vendor location: " + id);
        JsonObject json = location.deepCopy();
        List<JsonObject> listings = store.where("listings", l -> !ListingRoutes.deleted(l) && !isNull(l, "vendor_location_id")
                && l.get("vendor_location_id").getAsLong() == id);
        java.util.Set<Long> ids = new java.util.HashSet<>();
        for (JsonObject l : listings) ids.add(l.get("id").getAsLong());
        List<JsonObject> reviews = ListingRoutes.reviews(store, "listing", x -> ids.contains(x.get("listing_id").getAsLong()));
        json.addProperty("listing_count", listings.size());
        json.add("owner_review_summary", AuthRoutes.summary(reviews));
        if (viewer != null) {
            JsonArray copies = new JsonArray();
            for (JsonObject l : listings) copies.add(ListingRoutes.listingView(store, l, viewer));
            json.add("listings", copies);
            json.add("review", AuthRoutes.lastReview(store, reviews, viewer));
        } else {
            JsonObject newest = reviews.isEmpty() ? null : store.table("listings").get(reviews.get(0).get("listing_id").getAsLong());
            json.add("review", newest == null || isNull(newest, "review") ? JsonNull.INSTANCE : newest.get("review").deepCopy());
        }
        return json;
    }

    // ------------------------------------------------------------------ private

    private static JsonObject vendorLocation(Store store, String vendorId, long id) {
        JsonObject location = vendorLocations(store).get(id);
        if (location == null || !str(location.getAsJsonObject("vendor"), "id").equals(vendorId)) {
            throw new BackendServer.Failure(404, "Unknown vendor location: " + id);
        }
        return location;
    }

    private static boolean permission(JsonObject user, String name) {
        JsonObject permissions = obj(user, "permissions");
        return permissions != null && permissions.has(name) && permissions.get(name).getAsBoolean();
    }

    private static List<JsonObject> mine(Store store, String table, BackendServer.Request r) {
        long me = uid(r.me());
        return store.where(table, row -> row.get("user_id").getAsLong() == me);
    }

    /** A row of the signed-in user's (404 for anyone else's, as if it did not exist). */
    private static JsonObject own(Store store, String table, long id, BackendServer.Request r) {
        JsonObject row = store.table(table).get(id);
        if (row == null || row.get("user_id").getAsLong() != uid(r.me())) throw new BackendServer.Failure(404, "Not found");
        return row;
    }

    private static void makeDefault(Store store, String table, BackendServer.Request r) {
        JsonObject chosen = own(store, table, r.id(1), r);
        for (JsonObject row : mine(store, table, r)) row.addProperty("default", row == chosen);
    }

    /** Deletes a card or bank account; the oldest one left becomes the default when the default went. */
    private static void remove(Store store, String table, BackendServer.Request r) {
        JsonObject row = own(store, table, r.id(1), r);
        store.table(table).remove(row.get("id").getAsLong());
        List<JsonObject> left = mine(store, table, r);
        if (row.get("default").getAsBoolean() && !left.isEmpty()) left.get(0).addProperty("default", true);
        refresh(store, r.me());
    }

    private static String brand(String token) {
        for (String brand : CARD_BRANDS) if (brand.replace(" ", "").equalsIgnoreCase(token)) return brand;
        return token;
    }

    private static JsonObject cardJson(JsonObject c) {
        JsonObject json = new JsonObject();
        json.addProperty("id", c.get("id").getAsString());
        for (String key : new String[]{"brand", "last4", "exp_month", "exp_year", "default"}) json.add(key, c.get(key));
        return json;
    }

    private static JsonObject bankJson(JsonObject a) {
        JsonObject json = new JsonObject();
        json.addProperty("id", a.get("id").getAsString());
        // The bank's name is not in the token the app sends; the account is shown by its holder's name.
        json.add("bank_name", a.get("account_holder_name"));
        for (String key : new String[]{"last4", "currency", "default"}) json.add(key, a.get(key));
        return json;
    }

    private static JsonObject wishListJson(JsonObject w) {
        JsonObject json = new JsonObject();
        json.add("id", w.get("id"));
        json.add("name", w.get("name"));
        return json;
    }

    private static boolean contains(JsonArray ids, long id) {
        for (JsonElement e : ids) if (e.getAsLong() == id) return true;
        return false;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        Collections.reverse(sorted);   // rows come in the order they were made
        return sorted;
    }

    private static JsonObject settingsRow(Store store, long userId) {
        return store.table("notification_settings").computeIfAbsent(userId, k -> {
            JsonObject row = new JsonObject();
            row.addProperty("user_id", userId);
            JsonObject push = new JsonObject();
            push.addProperty("messages", true);
            push.addProperty("rental_updates", true);
            push.addProperty("other", true);
            JsonObject sms = new JsonObject();
            sms.addProperty("messages", false);
            sms.addProperty("rental_updates", false);
            sms.addProperty("other", false);
            row.add("push", push);
            row.add("sms", sms);
            row.add("active_phone_number_id", JsonNull.INSTANCE);
            return row;
        });
    }

    private static JsonObject notificationSettings(Store store, JsonObject user) {
        JsonObject row = settingsRow(store, uid(user));
        JsonObject sms = row.getAsJsonObject("sms").deepCopy();
        // Texts go to the chosen number, or else to the account's verified number.
        sms.add("active_phone_number", refresh(store, user).get("phone_number").deepCopy());
        JsonObject settings = new JsonObject();
        settings.add("push_notifications", row.getAsJsonObject("push").deepCopy());
        settings.add("sms_messages", sms);
        JsonObject data = new JsonObject();
        data.add("notification_settings", settings);
        return data;
    }
}
