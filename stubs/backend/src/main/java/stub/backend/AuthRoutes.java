/*
 * Backend replacement (see BackendServer): sign-up, OAuth token grants (password, Facebook), revoke, password reset, the signed-in user (users/me and its updates), features and configuration.
 *
 * Users live in the "users" table in the field names of the app's model/user/me/User. Fields that follow from other
 * records (phone number, verification flags, credit balance, alerts, vendor location...) are worked out again by
 * refresh() whenever the user is answered or one of those records changes. What the app must never receive is kept
 * apart: passwords in store.passwords, the rest in the "user_private" table under the user's id (Facebook id,
 * email verified, deactivated, referrer, chosen vendor location).
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

final class AuthRoutes {

    /** The OAuth client the app identifies itself with (its Constants.CLIENT_ID / CLIENT_SECRET). */
    static final String CLIENT_ID = "zenrilio-android-client";
    static final String CLIENT_SECRET = "zenrilio-android-secret";

    static final String DEACTIVATED_MESSAGE = "User has been deactivated successfully";
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final int MIN_PASSWORD = 6;
    private static final Random RANDOM = new Random();

    private AuthRoutes() {
    }

    static void register(BackendServer server) {
        Store store = server.store;

        server.open("POST", "/api/v1/users", r -> {
            JsonObject body = r.json();
            requireClient(str(body, "client_id"), str(body, "client_secret"));
            JsonObject sent = obj(body, "user");
            if (sent == null) throw new BackendServer.Failure(422, "User details are missing");
            String email = trimmed(str(sent, "email"));
            String password = str(sent, "password");
            requireText(str(sent, "first_name"), "First name can't be blank");
            requireText(str(sent, "last_name"), "Last name can't be blank");
            checkEmail(store, email, -1);
            checkPassword(password);
            JsonObject user = createUser(store, sent, email, str(body, "referral_code"));
            store.passwords.put(uid(user), password);
            return tokenData(store.issueToken(uid(user)));
        });

        server.open("POST", "/oauth/token", r -> {
            JsonObject body = r.json();
            requireClient(str(body, "client_id"), str(body, "client_secret"));
            String grant = str(body, "grant_type");
            if ("password".equals(grant)) return passwordGrant(store, body);
            if ("facebook".equals(grant)) return facebookGrant(store, body);
            throw new BackendServer.Failure(400, "Unsupported grant type: " + grant);
        });

        // The Facebook merge: the bearer is the merge ticket that the 1337 answer of the Facebook grant handed out.
        server.open("POST", "/api/v1/users/merge", r -> {
            String ticket = bearer(r);
            JsonObject pending = null;
            for (JsonObject row : store.where("merge_tickets", t -> t.get("ticket").getAsString().equals(ticket))) pending = row;
            if (pending == null) throw new BackendServer.Failure(401, "authentication failed: this merge request is unknown or expired");
            JsonObject body = r.json();
            JsonObject profile = facebookProfile(str(body, "facebook_token"));
            JsonObject user = store.get("users", pending.get("user_id").getAsLong());
            if (!str(profile, "id").equals(str(body, "facebook_uid"))
                    || !str(profile, "id").equals(pending.get("facebook_uid").getAsString())) {
                throw new BackendServer.Failure(422, "This Facebook login does not belong to the account being linked");
            }
            if (str(profile, "email") == null || !str(profile, "email").equalsIgnoreCase(str(user, "email"))) {
                throw new BackendServer.Failure(422, "The Facebook account's email does not match this account");
            }
            JsonObject priv = priv(store, uid(user));
            priv.addProperty("facebook_uid", str(profile, "id"));
            priv.addProperty("email_verified", true);
            store.table("merge_tickets").remove(pending.get("id").getAsLong());
            refresh(store, user);
            return envelope(0, "Your Facebook account is now linked to your account", tokenData(store.issueToken(uid(user))));
        });

        server.open("POST", "/oauth/revoke", r -> {
            JsonObject body = r.json();
            String token = str(body, "token");
            if (token != null) store.revoke(token);
            String push = str(body, "push_token");
            if (push != null) {
                for (JsonObject device : store.where("devices", d -> push.equals(str(d, "push_token")))) {
                    store.table("devices").remove(device.get("id").getAsLong());
                }
            }
            return new JsonObject();
        });

        server.open("POST", "/api/v1/users/reset_password", r -> {
            JsonObject sent = obj(r.json(), "user");
            String email = sent == null ? null : trimmed(str(sent, "email"));
            if (email == null || !EMAIL.matcher(email).matches()) throw new BackendServer.Failure(422, "Please enter a valid email address");
            JsonObject user = userByEmail(store, email);
            if (user != null && !deactivated(store, user)) {
                JsonObject mail = new JsonObject();
                mail.addProperty("user_id", uid(user));
                mail.addProperty("to", str(user, "email"));
                mail.addProperty("kind", "password_reset");
                mail.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
                mail.addProperty("created_at", now());
                store.insert("sent_emails", mail);
            }
            // The same answer either way, so that the form does not tell which emails have an account.
            return envelope(0, "If an account exists for " + email + ", we have sent you an email with instructions to reset your password.", new JsonObject());
        });

        // The link in the verification email (see AccountRoutes, send_verification_email).
        server.open("GET", "/api/v1/users/verify_email/{id}", r -> {
            String token = r.group(1);
            for (JsonObject mail : store.where("sent_emails", m -> "email_verification".equals(str(m, "kind")) && token.equals(str(m, "token")))) {
                JsonObject user = store.get("users", mail.get("user_id").getAsLong());
                if (!str(mail, "to").equalsIgnoreCase(str(user, "email"))) break;   // the email changed since
                priv(store, uid(user)).addProperty("email_verified", true);
                refresh(store, user);
                return envelope(0, "Thank you, your email address is verified", new JsonObject());
            }
            throw new BackendServer.Failure(404, "This verification link is invalid or has expired");
        });

        server.on("GET", "/api/v1/users/me", r -> userData(selfView(store, r.me())));

        server.on("PUT", "/api/v1/users/me", r -> {
            JsonObject sent = obj(r.json(), "user");
            if (sent == null) throw new BackendServer.Failure(422, "User details are missing");
            updateUser(store, r.me(), sent);
            return userData(selfView(store, r.me()));
        });

        server.on("POST", "/api/v1/users/me/password", r -> {
            JsonObject user = r.me();
            JsonObject sent = obj(r.json(), "user");
            String current = sent == null ? null : str(sent, "current_password");
            String password = sent == null ? null : str(sent, "password");
            String stored = store.passwords.get(uid(user));
            if (stored == null || !stored.equals(current)) throw new BackendServer.Failure(422, "Your current password is incorrect");
            checkPassword(password);
            store.passwords.put(uid(user), password);
            store.revoke(bearer(r));
            return envelope(0, "Your password has been updated", tokenData(store.issueToken(uid(user))));
        });

        server.on("GET", "/api/v1/users/{id}", r -> {
            JsonObject user = store.get("users", r.id(1));
            if (deactivated(store, user)) throw new BackendServer.Failure(404, "This user is no longer available");
            String location = r.query.get("vendor_location_id");
            return userData(publicView(store, user, location == null || location.isEmpty() ? null : Long.parseLong(location), r.me()));
        });

        server.on("POST", "/api/v1/users/{id}/delete", r -> {
            JsonObject user = r.me();
            if (r.id(1) != uid(user)) throw new BackendServer.Failure(403, "You can only delete your own account");
            priv(store, uid(user)).addProperty("deactivated", true);
            for (JsonObject device : store.where("devices", d -> d.get("user_id").getAsLong() == uid(user))) {
                store.table("devices").remove(device.get("id").getAsLong());
            }
            store.revoke(bearer(r));
            return envelope(0, DEACTIVATED_MESSAGE, new JsonObject());
        });

        server.open("GET", "/api/v1/configurations/generic", r -> {
            JsonObject data = new JsonObject();
            data.add("configuration", configuration(store).deepCopy());
            return data;
        });

        server.on("GET", "/api/v1/vendors/{id}/vendor_features", r -> {
            requireVendor(store, r.group(1));
            return store.reference().getAsJsonArray("features").deepCopy();
        });

        // Before sign-in the app asks for one feature, naming itself with its client credentials.
        server.open("GET", "/api/v1/vendors/{id}/vendor_features/{id}", r -> {
            requireClient(r.query.get("client_id"), r.query.get("client_secret"));
            requireVendor(store, r.group(1));
            for (JsonElement feature : store.reference().getAsJsonArray("features")) {
                if (r.group(2).equals(str(feature.getAsJsonObject(), "slug"))) return feature.deepCopy();
            }
            throw new BackendServer.Failure(404, "Unknown feature: " + r.group(2));
        });
    }

    // ------------------------------------------------------------------ grants

    private static Object passwordGrant(Store store, JsonObject body) {
        String email = trimmed(str(body, "username"));
        JsonObject user = email == null ? null : userByEmail(store, email);
        String password = user == null ? null : store.passwords.get(uid(user));
        if (user == null || password == null || !password.equals(str(body, "password"))) {
            throw new BackendServer.Failure(400, "Invalid email or password");
        }
        if (deactivated(store, user)) throw new BackendServer.Failure(403, "This account has been deactivated");
        return tokenData(store.issueToken(uid(user)));
    }

    private static Object facebookGrant(Store store, JsonObject body) {
        JsonObject profile = facebookProfile(str(body, "facebook_token"));
        String facebookId = str(profile, "id");
        for (JsonObject user : store.table("users").values()) {
            if (facebookId != null && facebookId.equals(str(priv(store, uid(user)), "facebook_uid"))) {
                if (deactivated(store, user)) throw new BackendServer.Failure(403, "This account has been deactivated");
                return tokenData(store.issueToken(uid(user)));
            }
        }
        JsonObject sent = obj(body, "user");
        if (sent == null) sent = new JsonObject();
        String email = str(profile, "email") != null ? str(profile, "email") : trimmed(str(sent, "email"));
        if (email == null || !EMAIL.matcher(email).matches()) {
            throw new BackendServer.Failure(422, "Your Facebook account has no email address; please sign up with your email");
        }
        JsonObject existing = userByEmail(store, email);
        if (existing != null) {
            if (deactivated(store, existing)) throw new BackendServer.Failure(403, "This account has been deactivated");
            if (str(priv(store, uid(existing)), "facebook_uid") == null) {
                // An account made with email and password: the app asks the user to link the two (LandingFragment).
                JsonObject ticket = new JsonObject();
                ticket.addProperty("ticket", UUID.randomUUID().toString().replace("-", ""));
                ticket.addProperty("user_id", uid(existing));
                ticket.addProperty("facebook_uid", facebookId);
                store.insert("merge_tickets", ticket);
                return envelope(1337, "An account with " + str(existing, "email")
                        + " already exists. Tap OK to link your Facebook login to it.", tokenData(ticket.get("ticket").getAsString()));
            }
            throw new BackendServer.Failure(422, "This email is already linked to another Facebook account");
        }
        // A new user, made from the Facebook profile (the app's fields fill what the profile lacks).
        JsonObject fields = sent.deepCopy();
        copyIfPresent(profile, "first_name", fields, "first_name");
        copyIfPresent(profile, "last_name", fields, "last_name");
        copyIfPresent(profile, "gender", fields, "gender");
        JsonObject picture = obj(profile, "picture");
        JsonObject pictureData = picture == null ? null : obj(picture, "data");
        if (pictureData != null && str(pictureData, "url") != null) fields.addProperty("image_url", str(pictureData, "url"));
        JsonObject user = createUser(store, fields, email, str(body, "referral_code"));
        JsonObject priv = priv(store, uid(user));
        priv.addProperty("facebook_uid", facebookId);
        priv.addProperty("email_verified", true);
        refresh(store, user);
        return tokenData(store.issueToken(uid(user)));
    }

    /**
     * In this stub the Facebook token is only looked up in ServiceRoutes.FACEBOOK_PROFILES and is
     * never checked with Facebook's Graph API, so any token in that table passes and any other
     * token gives a 400.
     */
    private static JsonObject facebookProfile(String token) {
        JsonObject profile = token == null ? null : ServiceRoutes.FACEBOOK_PROFILES.get(token);
        if (profile == null) throw new BackendServer.Failure(400, "Your Facebook session is invalid; please log in with Facebook again");
        return profile;
    }

    // ------------------------------------------------------------------ users

    private static JsonObject createUser(Store store, JsonObject sent, String email, String referralCode) {
        JsonObject user = new JsonObject();
        user.addProperty("email", email);
        user.addProperty("first_name", trimmed(str(sent, "first_name")));
        user.addProperty("last_name", trimmed(str(sent, "last_name")));
        user.addProperty("gender", emptyToNull(str(sent, "gender")));
        user.add("date_of_birth", sent.has("date_of_birth") ? sent.get("date_of_birth") : JsonNull.INSTANCE);
        user.add("images", images(str(sent, "image_url")));
        user.addProperty("view_mode", "renter");
        user.add("description", JsonNull.INSTANCE);
        user.add("country", JsonNull.INSTANCE);
        user.add("address", JsonNull.INSTANCE);
        user.add("business_details", JsonNull.INSTANCE);
        user.add("account_type", JsonNull.INSTANCE);
        user.add("identification", JsonNull.INSTANCE);
        user.add("vendor", JsonNull.INSTANCE);
        user.add("vendor_location", JsonNull.INSTANCE);
        // This is the vendor's own app: every account may list vehicles and manage bookings, and may switch between
        // the vendor's locations when it has any (a test may narrow these on the stored row).
        JsonObject permissions = new JsonObject();
        permissions.addProperty("can_access_owner_mode", true);
        permissions.addProperty("manage_bookings", true);
        permissions.addProperty("manage_listings", true);
        permissions.addProperty("swap_locations", store.reference().has("vendor_locations")
                && store.reference().getAsJsonArray("vendor_locations").size() > 0);
        user.add("permissions", permissions);
        user.addProperty("created_at", now());
        store.insert("users", user);
        user.addProperty("referral_code", newReferralCode(store, str(user, "first_name")));

        JsonObject priv = priv(store, uid(user));
        priv.addProperty("email_verified", false);
        priv.addProperty("promotional_emails", sent.has("promotional_emails") && sent.get("promotional_emails").getAsBoolean());
        JsonObject referrer = referralCode == null || referralCode.trim().isEmpty() ? null : userByReferralCode(store, referralCode.trim());
        if (referrer != null && uid(referrer) != uid(user)) {
            priv.addProperty("referred_by", uid(referrer));
            JsonObject referral = obj(obj(configuration(store), "bonuses"), "referral");
            JsonObject toReferrer = obj(referral, "referrer_credit");
            JsonObject toNewUser = obj(referral, "referee_credit");
            AccountRoutes.credit(store, uid(referrer), "Referral bonus: " + str(user, "first_name") + " signed up with your code",
                    toReferrer.get("fractional").getAsLong(), str(toReferrer, "currency"));
            AccountRoutes.credit(store, uid(user), "Welcome bonus: you signed up with " + str(referrer, "first_name") + "'s referral code",
                    toNewUser.get("fractional").getAsLong(), str(toNewUser, "currency"));
            String text = str(user, "first_name") + " signed up with your referral code. Your rental credit has been topped up.";
            AccountRoutes.notify(store, uid(referrer), "You earned rental credit", text);
            AccountRoutes.alert(store, uid(referrer), "You earned rental credit", text, null);
            refresh(store, referrer);
        }
        refresh(store, user);
        return user;
    }

    private static void updateUser(Store store, JsonObject user, JsonObject sent) {
        if (sent.has("email") && !sent.get("email").isJsonNull()) {
            String email = trimmed(str(sent, "email"));
            if (!email.equalsIgnoreCase(str(user, "email"))) {
                checkEmail(store, email, uid(user));
                priv(store, uid(user)).addProperty("email_verified", false);
            }
            user.addProperty("email", email);
        }
        if (present(sent, "first_name")) user.addProperty("first_name", requireText(str(sent, "first_name"), "First name can't be blank").trim());
        if (present(sent, "last_name")) user.addProperty("last_name", requireText(str(sent, "last_name"), "Last name can't be blank").trim());
        if (present(sent, "description")) user.addProperty("description", str(sent, "description"));
        if (present(sent, "gender")) user.addProperty("gender", emptyToNull(str(sent, "gender")));
        if (present(sent, "date_of_birth")) user.add("date_of_birth", sent.get("date_of_birth"));
        if (present(sent, "image_url")) user.add("images", images(str(sent, "image_url")));
        if (present(sent, "country_code")) user.add("country", country(store, str(sent, "country_code")).deepCopy());
        if (present(sent, "address")) user.add("address", address(store, sent.getAsJsonObject("address")));
        if (present(sent, "business_details")) {
            JsonObject b = sent.getAsJsonObject("business_details");
            JsonObject business = new JsonObject();
            business.addProperty("name", requireText(str(b, "name"), "Business name can't be blank"));
            business.addProperty("tax_id", str(b, "tax_id"));
            business.add("address", address(store, b));
            user.add("business_details", business);
        }
        if (present(sent, "account_type")) {
            String type = str(sent, "account_type");
            if (!"company".equals(type) && !"individual".equals(type)) throw new BackendServer.Failure(422, "Unknown account type: " + type);
            user.addProperty("account_type", type);
        }
        if (present(sent, "view_mode")) {
            String mode = str(sent, "view_mode");
            if (!"renter".equals(mode) && !"owner".equals(mode)) throw new BackendServer.Failure(422, "Unknown view mode: " + mode);
            JsonObject permissions = obj(user, "permissions");
            if ("owner".equals(mode) && (permissions == null || !permissions.get("can_access_owner_mode").getAsBoolean())) {
                throw new BackendServer.Failure(403, "Owner mode is not available for this account");
            }
            user.addProperty("view_mode", mode);
        }
        refresh(store, user);
    }

    private static JsonObject address(Store store, JsonObject sent) {
        JsonObject address = new JsonObject();
        address.addProperty("line1", requireText(str(sent, "line1"), "Address line 1 can't be blank"));
        address.addProperty("line2", str(sent, "line2"));
        address.addProperty("city", requireText(str(sent, "city"), "City can't be blank"));
        address.addProperty("state", str(sent, "state"));
        address.addProperty("postal_code", str(sent, "postal_code"));
        address.add("country", country(store, requireText(str(sent, "country_code"), "Country can't be blank")).deepCopy());
        return address;
    }

    /** Works out again the fields that follow from the user's other records; returns the (stored) user. */
    static JsonObject refresh(Store store, JsonObject user) {
        long id = uid(user);
        JsonObject priv = priv(store, id);

        List<JsonObject> phones = store.where("phone_numbers", p -> p.get("user_id").getAsLong() == id);
        JsonObject phone = null;
        for (JsonObject p : phones) if (p.get("verified").getAsBoolean()) phone = p;   // the latest verified number
        JsonObject settings = store.table("notification_settings").get(id);
        if (settings != null && settings.has("active_phone_number_id") && !settings.get("active_phone_number_id").isJsonNull()) {
            JsonObject active = store.table("phone_numbers").get(settings.get("active_phone_number_id").getAsLong());
            if (active != null && active.get("verified").getAsBoolean()) phone = active;
        }
        user.add("phone_number", phone == null ? JsonNull.INSTANCE : AccountRoutes.phoneJson(phone));
        boolean phoneVerified = phone != null;
        boolean hasCard = !store.where("payment_methods", c -> c.get("user_id").getAsLong() == id).isEmpty();
        boolean hasPayout = !store.where("payout_methods", c -> c.get("user_id").getAsLong() == id).isEmpty();
        boolean emailVerified = priv.has("email_verified") && priv.get("email_verified").getAsBoolean();
        boolean noImage = isBlank(str(obj(user, "images"), "original_url"));
        boolean noGender = isBlank(str(user, "gender"));
        boolean noBirthDate = user.get("date_of_birth") == null || user.get("date_of_birth").isJsonNull();
        boolean noLicence = user.get("identification") == null || user.get("identification").isJsonNull();

        JsonObject renter = new JsonObject();
        renter.addProperty("profile_image", noImage);
        renter.addProperty("gender", noGender);
        renter.addProperty("date_of_birth", noBirthDate);
        renter.addProperty("phone_number", !phoneVerified);
        renter.addProperty("email", !emailVerified);
        renter.addProperty("identification", noLicence);
        renter.addProperty("payment_method", !hasCard);
        user.add("verifications_required", renter);

        JsonObject owner = new JsonObject();
        owner.addProperty("gender", noGender);
        owner.addProperty("date_of_birth", noBirthDate);
        owner.addProperty("email", !emailVerified);
        owner.addProperty("identification", noLicence);
        owner.addProperty("phone_number", !phoneVerified);
        owner.addProperty("country", isNull(user, "country"));
        owner.addProperty("account_type", isNull(user, "account_type"));
        owner.addProperty("address", isNull(user, "address"));
        owner.addProperty("business_details", "company".equals(str(user, "account_type")) && isNull(user, "business_details"));
        owner.addProperty("bank_account", !hasPayout);
        user.add("owner_verifications_required", owner);

        long credit = 0;
        String currency = null;
        for (JsonObject h : store.where("credit_histories", h -> h.get("user_id").getAsLong() == id)) {
            credit += h.getAsJsonObject("amount").get("fractional").getAsLong();
            currency = str(h.getAsJsonObject("amount"), "currency");
        }
        if (currency == null) currency = str(obj(obj(obj(configuration(store), "bonuses"), "referral"), "referrer_credit"), "currency");
        JsonObject amount = new JsonObject();
        amount.addProperty("fractional", credit);
        amount.addProperty("currency", currency);
        JsonObject balance = new JsonObject();
        balance.add("amount", amount);
        user.add("credit_balance", balance);

        JsonArray alerts = new JsonArray();
        for (JsonObject a : store.where("alerts", a -> a.get("user_id").getAsLong() == id && isNull(a, "status"))) {
            JsonObject alert = new JsonObject();
            alert.add("id", a.get("id"));
            alert.add("image", a.get("image"));
            alert.add("title", a.get("title"));
            alert.add("message", a.get("message"));
            alerts.add(alert);
        }
        user.add("alerts", alerts);

        String place = null;
        if (!isNull(user, "address")) {
            JsonObject address = user.getAsJsonObject("address");
            place = str(address, "city") + ", " + str(address.getAsJsonObject("country"), "name");
        } else if (!isNull(user, "country")) {
            place = str(user.getAsJsonObject("country"), "name");
        }
        user.addProperty("location", place);

        List<JsonObject> listings = ownedListings(store, id);
        user.addProperty("listing_count", listings.size());
        user.add("owner_review_summary", summary(ListingRoutes.reviews(store, "listing", x -> x.get("owner_id").getAsLong() == id)));
        user.add("renter_review_summary", summary(ListingRoutes.reviews(store, "renter", x -> x.get("user_id").getAsLong() == id)));
        if (!listings.isEmpty()) user.addProperty("acceptance_rating", ListingRoutes.acceptanceRating(store, id));

        if (priv.has("vendor_location_id")) {
            JsonObject location = AccountRoutes.vendorLocationJson(store, priv.get("vendor_location_id").getAsLong(), null);
            user.add("vendor_location", location);
            user.add("vendor", location.get("vendor").deepCopy());
        }
        return user;
    }

    /** The signed-in user as the app receives it about itself. */
    static JsonObject selfView(Store store, JsonObject user) {
        JsonObject view = refresh(store, user).deepCopy();
        long id = uid(user);
        view.add("review", lastReview(store, ListingRoutes.reviews(store, "listing", x -> x.get("owner_id").getAsLong() == id), user));
        return view;
    }

    /** Another user as the app receives it (owner profile): public fields, the listings, and the vendor location when asked. */
    static JsonObject publicView(Store store, JsonObject user, Long vendorLocationId, JsonObject viewer) {
        long id = uid(user);
        JsonObject view = ListingRoutes.publicUser(store, id);   // the public fields, as in listings and reviews
        JsonArray copies = new JsonArray();
        for (JsonObject listing : ownedListings(store, id)) copies.add(ListingRoutes.listingView(store, listing, viewer));
        view.add("listings", copies);
        view.add("review", lastReview(store, ListingRoutes.reviews(store, "listing", x -> x.get("owner_id").getAsLong() == id), viewer));
        if (vendorLocationId != null) {
            JsonObject location = AccountRoutes.vendorLocationJson(store, vendorLocationId, viewer);
            view.add("vendor_location", location);
            view.add("vendor", location.get("vendor").deepCopy());
        }
        return view;
    }

    /** The user's vehicles (the listing routes' rows, deleted ones left out). */
    static List<JsonObject> ownedListings(Store store, long userId) {
        return store.where("listings", l -> !ListingRoutes.deleted(l) && !isNull(l, "user_id") && l.get("user_id").getAsLong() == userId);
    }

    /** Count and average rating of review rows (the listing routes' listing_reviews / renter_reviews). */
    static JsonObject summary(List<JsonObject> reviews) {
        JsonObject summary = new JsonObject();
        summary.addProperty("total_reviews", reviews.size());
        summary.addProperty("rating", ListingRoutes.average(reviews));
        return summary;
    }

    /** The newest of these vehicle reviews as the app shows it: the "review" of its vehicle, which is that vehicle's newest. */
    static JsonElement lastReview(Store store, List<JsonObject> reviewsNewestFirst, JsonObject viewer) {
        if (reviewsNewestFirst.isEmpty()) return JsonNull.INSTANCE;
        JsonObject listing = store.table("listings").get(reviewsNewestFirst.get(0).get("listing_id").getAsLong());
        if (listing == null) return JsonNull.INSTANCE;
        JsonObject view = ListingRoutes.listingView(store, listing, viewer);
        return view.has("review") ? view.get("review") : JsonNull.INSTANCE;
    }

    // ------------------------------------------------------------------ shared helpers

    static long uid(JsonObject user) {
        return user.get("id").getAsLong();
    }

    /** What the app must not see about a user, by user id. */
    static JsonObject priv(Store store, long userId) {
        return store.table("user_private").computeIfAbsent(userId, k -> new JsonObject());
    }

    static boolean deactivated(Store store, JsonObject user) {
        JsonObject priv = priv(store, uid(user));
        return priv.has("deactivated") && priv.get("deactivated").getAsBoolean();
    }

    static JsonObject configuration(Store store) {
        return store.reference().getAsJsonObject("configuration");
    }

    /** A country of the configuration's list by its ISO code (422 when unknown). */
    static JsonObject country(Store store, String alpha2) {
        for (JsonElement c : configuration(store).getAsJsonArray("all_countries")) {
            if (str(c.getAsJsonObject(), "alpha2").equalsIgnoreCase(alpha2)) return c.getAsJsonObject();
        }
        throw new BackendServer.Failure(422, "Unknown country: " + alpha2);
    }

    static JsonObject userData(JsonObject user) {
        JsonObject data = new JsonObject();
        data.add("user", user);
        return data;
    }

    static JsonObject tokenData(String accessToken) {
        JsonObject token = new JsonObject();
        token.addProperty("access_token", accessToken);
        token.addProperty("token_type", "Bearer");
        JsonObject data = new JsonObject();
        data.add("token", token);
        return data;
    }

    /** A success (code 0, or 1337 for the Facebook merge) with a message the app shows. */
    static BackendServer.Raw envelope(int code, String message, JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("message", message);
        envelope.add("data", data);
        return new BackendServer.Raw(200, "application/json", BackendServer.GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    static String bearer(BackendServer.Request r) {
        String auth = r.header("Authorization");
        return auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
    }

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return null;
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    static boolean isNull(JsonObject o, String key) {
        return !o.has(key) || o.get(key).isJsonNull();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static boolean present(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull();
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String trimmed(String s) {
        return s == null ? null : s.trim();
    }

    private static String emptyToNull(String s) {
        return isBlank(s) ? null : s;
    }

    private static String requireText(String value, String message) {
        if (isBlank(value)) throw new BackendServer.Failure(422, message);
        return value;
    }

    private static void copyIfPresent(JsonObject from, String key, JsonObject to, String toKey) {
        if (str(from, key) != null) to.addProperty(toKey, str(from, key));
    }

    private static JsonObject images(String url) {
        JsonObject images = new JsonObject();
        String u = emptyToNull(url);
        images.addProperty("original_url", u);
        images.addProperty("large_url", u);
        images.addProperty("medium_url", u);
        images.addProperty("small_url", u);
        return images;
    }

    private static void requireClient(String id, String secret) {
        if (!CLIENT_ID.equals(id) || !CLIENT_SECRET.equals(secret)) throw new BackendServer.Failure(401, "Unknown client application");
    }

    private static void requireVendor(Store store, String vendorId) {
        for (JsonElement location : store.reference().getAsJsonArray("vendor_locations")) {
            if (str(location.getAsJsonObject().getAsJsonObject("vendor"), "id").equals(vendorId)) return;
        }
        throw new BackendServer.Failure(404, "Unknown vendor: " + vendorId);
    }

    private static void checkEmail(Store store, String email, long except) {
        if (email == null || !EMAIL.matcher(email).matches()) throw new BackendServer.Failure(422, "Please enter a valid email address");
        JsonObject other = userByEmail(store, email);
        if (other != null && uid(other) != except) throw new BackendServer.Failure(422, "An account with this email already exists");
    }

    private static void checkPassword(String password) {
        if (password == null || password.length() < MIN_PASSWORD) {
            throw new BackendServer.Failure(422, "Password is too short (minimum is " + MIN_PASSWORD + " characters)");
        }
    }

    static JsonObject userByEmail(Store store, String email) {
        for (JsonObject u : store.table("users").values()) if (email.equalsIgnoreCase(str(u, "email"))) return u;
        return null;
    }

    private static JsonObject userByReferralCode(Store store, String code) {
        for (JsonObject u : store.table("users").values()) {
            if (code.equalsIgnoreCase(str(u, "referral_code")) && !deactivated(store, u)) return u;
        }
        return null;
    }

    /** The user's first name in capitals (up to 6 letters) and 4 digits, not used by anyone yet. */
    private static String newReferralCode(Store store, String firstName) {
        String letters = firstName == null ? "" : firstName.toUpperCase(Locale.ROOT).replaceAll("[^A-Z]", "");
        if (letters.isEmpty()) letters = "FRIEND";
        letters = letters.substring(0, Math.min(6, letters.length()));
        while (true) {
            String code = letters + String.format(Locale.ROOT, "%04d", RANDOM.nextInt(10000));
            if (userByReferralCode(store, code) == null) return code;
        }
    }
}
