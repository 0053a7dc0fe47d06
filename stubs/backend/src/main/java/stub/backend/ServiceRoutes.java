/*
 * Backend replacement (see BackendServer): the outside services the app's SDKs call, on their own host names —
 * the S3 bucket (PUT stores an object, GET serves it, so an uploaded photo's public URL loads), the Cognito
 * identity calls behind the AWS SDK's credentials provider, Branch's short-link service (a session opened from a link answers that link's data), and Facebook's Graph `me`.
 */
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ServiceRoutes {

    static final String[] S3_HOSTS = {"example-uploads.s3.example", "example-uploads.s3.amazonaws.com",
            "example-uploads.s3.eu-west-1.amazonaws.com", "s3.amazonaws.com", "s3.eu-west-1.amazonaws.com"};
    static final String S3_REGION_HOST = "example-uploads.s3-us-west-1.amazonaws.com";
    static final String COGNITO_HOST = "cognito-identity.eu-west-1.amazonaws.com";
    static final String BRANCH_HOST = "api2.branch.io";
    static final String GRAPH_HOST = "graph.facebook.com";

    /** Facebook profiles by access token: a test hands a token in as the sign-in host would. */
    public static final Map<String, JsonObject> FACEBOOK_PROFILES = new HashMap<>();

    private ServiceRoutes() {
    }

    static String md5Hex(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static void register(BackendServer server) {
        Store store = server.store;
        for (String host : S3_HOSTS) {
            boolean pathStyle = host.startsWith("s3.");
            BackendServer.Handler put = r -> {
                store.objects.put(objectKey(r.path, pathStyle), r.raw);
                BackendServer.Raw raw = new BackendServer.Raw(200, "application/xml", new byte[0]);
                // As S3 does: the object's MD5, which the S3 client checks against what it sent.
                raw.headers.put("ETag", "\"" + md5Hex(r.raw) + "\"");
                return raw;
            };
            server.onHost(host, "PUT", "/.+", put);
            server.onHost(host, "POST", "/.+", put);
            server.onHost(host, "GET", "/.+", r -> {
                byte[] data = store.objects.get(objectKey(r.path, pathStyle));
                if (data == null) return new BackendServer.Raw(404, "application/xml", "<Error><Code>NoSuchKey</Code></Error>".getBytes(StandardCharsets.UTF_8));
                // Every object is served as image/png here, whereas S3 answers with the content
                // type given when the object was stored.
                return new BackendServer.Raw(200, "image/png", data);
            });
        }
        // The S3 client, told no region, asks the bucket's region with a HEAD on the us-west-1 endpoint first.
        server.onHost(S3_REGION_HOST, "HEAD", "/", r -> {
            BackendServer.Raw raw = new BackendServer.Raw(200, "application/xml", new byte[0]);
            raw.headers.put("x-amz-bucket-region", "eu-west-1");
            return raw;
        });
        server.onHost(COGNITO_HOST, "POST", "/", r -> {
            String target = String.valueOf(r.header("X-Amz-Target"));
            JsonObject body = r.json();
            JsonObject answer = new JsonObject();
            // Any IdentityId sent is taken as it is and credentials are always issued, whereas
            // Cognito refuses an identity it does not know.
            String identity = body.has("IdentityId") ? body.get("IdentityId").getAsString() : "eu-west-1:" + UUID.randomUUID();
            answer.addProperty("IdentityId", identity);
            if (target.endsWith("GetCredentialsForIdentity")) {
                JsonObject credentials = new JsonObject();
                credentials.addProperty("AccessKeyId", "ASIA" + UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase());
                credentials.addProperty("SecretKey", UUID.randomUUID().toString());
                credentials.addProperty("SessionToken", UUID.randomUUID().toString());
                credentials.addProperty("Expiration", System.currentTimeMillis() / 1000 + 3600);
                answer.add("Credentials", credentials);
            } else if (target.endsWith("GetOpenIdToken")) {
                answer.addProperty("Token", UUID.randomUUID().toString());
            }
            return new BackendServer.Raw(200, "application/x-amz-json-1.1", BackendServer.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        });
        // Branch: a short link made from the request, stored so that its data can be read back.
        server.onHost(BRANCH_HOST, "POST", "/v1/url", r -> {
            JsonObject link = store.insert("branch_links", r.json());
            JsonObject answer = new JsonObject();
            answer.addProperty("url", "https://" + BRANCH_HOST + "/l/" + link.get("id").getAsLong());
            return raw(answer);
        });
        server.onHost(BRANCH_HOST, "POST", "/v1/(install|open|close|logout|profile|event)", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("session_id", "1");
            answer.addProperty("identity_id", "1");
            answer.addProperty("device_fingerprint_id", "1");
            answer.addProperty("data", "{}");
            answer.addProperty("link", "https://" + BRANCH_HOST + "/l/0");
            // A session opened from one of the links made above answers that link's data, as Branch does.
            JsonObject link = openedLink(store, r.json());
            if (link != null) {
                JsonElement sent = link.get("data");
                JsonObject data = sent == null || sent.isJsonNull() ? new JsonObject()
                        : sent.isJsonObject() ? sent.getAsJsonObject().deepCopy() : JsonParser.parseString(sent.getAsString()).getAsJsonObject();
                data.addProperty("+clicked_branch_link", true);
                data.addProperty("~referring_link", "https://" + BRANCH_HOST + "/l/" + link.get("id").getAsLong());
                answer.addProperty("data", BackendServer.GSON.toJson(data));
            }
            return raw(answer);
        });
        server.onHost(BRANCH_HOST, "POST", "/v2/event/.+", r -> raw(new JsonObject()));
        server.onHost(GRAPH_HOST, "GET", "(/v[0-9.]+)?/me", r -> {
            // The fields parameter is ignored and the whole stored profile is returned, whereas
            // Graph returns only the fields asked for.
            JsonObject profile = FACEBOOK_PROFILES.get(r.query.get("access_token"));
            if (profile == null) {
                return new BackendServer.Raw(400, "application/json",
                        "{\"error\":{\"message\":\"Invalid OAuth access token.\",\"type\":\"OAuthException\",\"code\":190}}".getBytes(StandardCharsets.UTF_8));
            }
            return raw(profile);
        });
    }

    /** The stored link a session was opened from (the app link or the intent's URI the SDK reports), or null. */
    private static JsonObject openedLink(Store store, JsonObject body) {
        for (String key : new String[]{"android_app_link_url", "external_intent_uri", "link_identifier"}) {
            JsonElement value = body.get(key);
            if (value == null || !value.isJsonPrimitive()) continue;
            Matcher id = Pattern.compile("/l/(\\d+)").matcher(value.getAsString());
            if (id.find()) return store.table("branch_links").get(Long.parseLong(id.group(1)));
        }
        return null;
    }

    private static String objectKey(String path, boolean pathStyle) {
        String key = path.substring(1);
        return pathStyle ? key.substring(key.indexOf('/') + 1) : key;
    }

    private static BackendServer.Raw raw(JsonObject json) {
        return new BackendServer.Raw(200, "application/json", BackendServer.GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }
}
