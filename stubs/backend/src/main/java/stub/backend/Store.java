/*
 * Backend replacement (see BackendServer): the server's in-memory data. Each table holds JSON objects by id,
 * in the field names the app's model classes declare. Fixed reference data comes from stubs/backend/data/reference.json.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public final class Store {

    private final Map<String, Map<Long, JsonObject>> tables = new HashMap<>();
    private final Map<String, Long> lastIds = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    /** Objects uploaded to the S3 replacement, by key. */
    public final Map<String, byte[]> objects = new HashMap<>();
    /** Passwords by user id; never part of a user's JSON. */
    final Map<Long, String> passwords = new HashMap<>();
    private JsonObject reference;

    public synchronized Map<Long, JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    /** Stores a copy-free object under a new id (field "id") and returns it. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        long id = lastIds.merge(table, 1L, Long::sum);
        row.addProperty("id", id);
        table(table).put(id, row);
        return row;
    }

    public JsonObject get(String table, long id) {
        JsonObject row = table(table).get(id);
        if (row == null) throw new BackendServer.Failure(404, "Not found: " + table + " " + id);
        return row;
    }

    public List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : table(table).values()) if (test.test(row)) rows.add(row);
        return rows;
    }

    public synchronized String issueToken(long userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    public synchronized void revoke(String token) {
        tokens.remove(token);
    }

    public JsonObject userForToken(String token) {
        Long id = token == null ? null : tokens.get(token);
        return id == null ? null : table("users").get(id);
    }

    /** The fixed reference data (countries, licence types, vehicle makes and models, amenities, configuration). */
    public synchronized JsonObject reference() {
        if (reference == null) {
            String file = System.getProperty("backend.reference", "stubs/backend/data/reference.json");
            try (Reader in = new FileReader(file)) {
                reference = JsonParser.parseReader(in).getAsJsonObject();
            } catch (Exception e) {
                throw new IllegalStateException("cannot read " + file, e);
            }
        }
        return reference;
    }

    /** Removes every stored row, token and object (reference data stays). */
    public synchronized void clear() {
        tables.clear();
        lastIds.clear();
        tokens.clear();
        objects.clear();
        passwords.clear();
    }

    public static JsonArray array(List<? extends JsonElement> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }

    /** One page of rows as the app's paged lists ask for it (SHOPagination's query "offset" and "limit"). */
    public static List<JsonObject> page(List<JsonObject> rows, BackendServer.Request request) {
        int from = Math.min(rows.size(), Math.max(0, request.queryInt("offset", 0)));
        return rows.subList(from, Math.min(rows.size(), from + request.queryInt("limit", rows.size())));
    }
}
