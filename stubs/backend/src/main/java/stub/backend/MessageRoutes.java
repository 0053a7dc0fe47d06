/*
 * Backend replacement (see BackendServer): conversations and messages.
 *
 * The app opens conversations only from its lists and each one shows its booking (model/messaging/Conversation
 * has booking and listing), so a conversation between renter and owner is made when a booking is requested
 * (BookingRoutes), with the renter's host message as its first message. Messages are stored with their
 * sender's user id; each participant's status is "delivered" until that participant reads the thread ("read").
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.backend.ListingRoutes.has;
import static stub.backend.ListingRoutes.meId;
import static stub.backend.ListingRoutes.now;
import static stub.backend.ListingRoutes.obj;
import static stub.backend.ListingRoutes.str;
import static stub.backend.ListingRoutes.wrap;

final class MessageRoutes {

    private MessageRoutes() {
    }

    static void register(BackendServer server) {
        Store store = server.store;
        server.on("GET", "/api/v1/conversations/listings", r -> {
            long me = meId(r);
            Map<Long, JsonObject> listings = new LinkedHashMap<>();
            for (JsonObject c : mine(store, me)) {
                if (c.get("owner_id").getAsLong() != me) continue;
                JsonObject listing = store.table("listings").get(c.get("listing_id").getAsLong());
                if (listing != null && !ListingRoutes.deleted(listing)) listings.putIfAbsent(listing.get("id").getAsLong(), listing);
            }
            JsonArray array = new JsonArray();
            for (JsonObject l : Store.page(new ArrayList<>(listings.values()), r)) array.add(ListingRoutes.listingView(store, l, r.me()));
            return wrap("listings", array);
        });
        server.on("GET", "/api/v1/conversations", r -> conversations(store, r, mine(store, meId(r))));
        server.on("GET", "/api/v1/listings/{id}/conversations", r -> {
            long listing = r.id(1);
            List<JsonObject> rows = mine(store, meId(r));
            rows.removeIf(c -> c.get("listing_id").getAsLong() != listing);
            return conversations(store, r, rows);
        });
        server.on("GET", "/api/v1/conversations/{id}/messages", r -> {
            JsonObject conversation = conversation(store, r, r.id(1));
            long me = meId(r);
            List<JsonObject> rows = store.where("messages", m -> m.get("conversation_id").getAsLong() == conversation.get("id").getAsLong());
            rows.sort(Comparator.comparingLong((JsonObject m) -> m.get("id").getAsLong()).reversed());
            // Reading the thread marks what the others sent as read by this participant.
            for (JsonObject m : rows) {
                for (JsonElement s : m.getAsJsonArray("statuses")) {
                    if (s.getAsJsonObject().get("participant_id").getAsLong() == me) s.getAsJsonObject().addProperty("status", "read");
                }
            }
            JsonArray array = new JsonArray();
            for (JsonObject m : Store.page(rows, r)) array.add(messageView(store, m));
            return wrap("messages", array);
        });
        server.on("POST", "/api/v1/conversations/{id}/messages", r -> {
            JsonObject conversation = conversation(store, r, r.id(1));
            JsonObject message = obj(r.json(), "message");
            if (message == null) throw new BackendServer.Failure(422, "The message is missing");
            String text = str(message, "text") == null ? "" : str(message, "text").trim();
            JsonArray attachments = new JsonArray();
            if (message.has("attachments") && message.get("attachments").isJsonArray()) {
                for (JsonElement e : message.getAsJsonArray("attachments")) {
                    JsonObject a = e.getAsJsonObject();
                    String type = str(a, "type");
                    JsonObject image = obj(a, "image");
                    if (!"image".equals(type) || image == null || str(image, "url") == null) throw new BackendServer.Failure(422, "Only image attachments can be sent");
                    JsonObject attachment = new JsonObject();
                    attachment.addProperty("type", "image");
                    attachment.add("images", ListingRoutes.images(str(image, "url")));
                    JsonObject item = new JsonObject();
                    item.add("attachment", attachment);
                    attachments.add(item);
                }
            }
            if (text.isEmpty() && attachments.size() == 0) throw new BackendServer.Failure(422, "Please write a message");
            addMessage(store, conversation, meId(r), text, attachments);
            return new JsonObject();
        });
    }

    /** Makes the conversation of a newly requested booking; a non-empty host message becomes its first message. */
    static JsonObject startConversation(Store store, JsonObject booking, String hostMessage) {
        JsonObject c = new JsonObject();
        c.addProperty("booking_id", booking.get("id").getAsLong());
        c.addProperty("listing_id", booking.get("listing_id").getAsLong());
        c.addProperty("renter_id", booking.get("renter_id").getAsLong());
        c.addProperty("owner_id", booking.get("owner_id").getAsLong());
        c.addProperty("updated_at", now());
        store.insert("conversations", c);
        if (hostMessage != null && !hostMessage.trim().isEmpty()) {
            addMessage(store, c, booking.get("renter_id").getAsLong(), hostMessage.trim(), new JsonArray());
        }
        return c;
    }

    private static void addMessage(Store store, JsonObject conversation, long sender, String text, JsonArray attachments) {
        JsonObject m = new JsonObject();
        m.addProperty("conversation_id", conversation.get("id").getAsLong());
        m.addProperty("sender_id", sender);
        m.addProperty("text", text);
        m.add("attachments", attachments);
        JsonArray statuses = new JsonArray();
        for (String who : new String[]{"renter_id", "owner_id"}) {
            long participant = conversation.get(who).getAsLong();
            JsonObject s = new JsonObject();
            s.addProperty("participant_id", participant);
            s.addProperty("status", participant == sender ? "read" : "delivered");
            statuses.add(s);
        }
        m.add("statuses", statuses);
        m.addProperty("created_at", now());
        m.addProperty("updated_at", now());
        store.insert("messages", m);
        conversation.addProperty("updated_at", now());
    }

    private static List<JsonObject> mine(Store store, long me) {
        List<JsonObject> rows = store.where("conversations", c -> c.get("renter_id").getAsLong() == me || c.get("owner_id").getAsLong() == me);
        rows.sort(Comparator.comparingLong((JsonObject c) -> c.get("updated_at").getAsLong())
                .thenComparingLong(c -> c.get("id").getAsLong()).reversed());
        return rows;
    }

    private static JsonObject conversation(Store store, BackendServer.Request r, long id) {
        JsonObject c = store.table("conversations").get(id);
        long me = meId(r);
        if (c == null) throw new BackendServer.Failure(404, "This conversation no longer exists");
        if (c.get("renter_id").getAsLong() != me && c.get("owner_id").getAsLong() != me) throw new BackendServer.Failure(403, "This is not one of your conversations");
        return c;
    }

    private static Object conversations(Store store, BackendServer.Request r, List<JsonObject> rows) {
        long me = meId(r);
        JsonArray array = new JsonArray();
        for (JsonObject c : Store.page(rows, r)) {
            JsonObject view = new JsonObject();
            view.add("id", c.get("id"));
            JsonObject booking = store.get("bookings", c.get("booking_id").getAsLong());
            view.add("booking", BookingRoutes.bookingView(store, booking, me));
            view.add("listing", ListingRoutes.listingView(store, ListingRoutes.anyListing(store, c.get("listing_id").getAsLong()), r.me()));
            view.add("updated_at", c.get("updated_at"));
            int unread = 0;
            for (JsonObject m : store.where("messages", m -> m.get("conversation_id").getAsLong() == c.get("id").getAsLong())) {
                for (JsonElement s : m.getAsJsonArray("statuses")) {
                    JsonObject st = s.getAsJsonObject();
                    if (st.get("participant_id").getAsLong() == me && !"read".equals(st.get("status").getAsString())) unread++;
                }
            }
            view.addProperty("unread_count", unread);
            array.add(view);
        }
        return wrap("conversations", array);
    }

    private static JsonObject messageView(Store store, JsonObject m) {
        JsonObject view = new JsonObject();
        view.add("id", m.get("id"));
        view.add("text", m.get("text"));
        JsonObject owner = new JsonObject();
        owner.add("id", m.get("sender_id"));
        owner.add("instance", ListingRoutes.publicUser(store, m.get("sender_id").getAsLong()));
        view.add("owner", owner);
        view.add("attachments", m.get("attachments").deepCopy());
        view.add("statuses", m.get("statuses").deepCopy());
        view.add("created_at", m.get("created_at"));
        view.add("updated_at", m.get("updated_at"));
        return view;
    }
}
