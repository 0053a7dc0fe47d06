/*
 * Backend replacement (see BackendServer): the outside services the app's SDKs call, on their own host names —
 * the S3 bucket (PUT stores an object, GET serves it, so an uploaded photo's public URL loads), the Cognito
 * identity calls behind the AWS SDK's credentials provider, Branch's short-link service, and Facebook's Graph `me`.
 */
package stub.backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class ServiceRoutes {

    static final String[] S3_HOSTS = {"example-uploads.s3.example", "example-uploads.s3.amazonaws.com",
            "example-uploads.s3.eu-west-1.amazonaws.com", "s3.amazonaws.com", "s3.eu-west-1.amazonaws.com"};
    static final String COGNITO_HOST = "cognito-identity.eu-west-1.amazonaws.com";
    static final String BRANCH_HOST = "api2.branch.io";
    static final String GRAPH_HOST = "graph.facebook.com";

    /** Facebook profiles by access token: a test hands a token in as the sign-in host would. */
    static final Map<String, JsonObject> FACEBOOK_PROFILES = new HashMap<>();

    private ServiceRoutes() {
    }

    static void register(BackendServer server) {
        Store store = server.store;
        for (String host : S3_HOSTS) {
            boolean pathStyle = host.startsWith("s3.");
            BackendServer.Handler put = r -> {
                store.objects.put(objectKey(r.path, pathStyle), r.raw);
                return new BackendServer.Raw(200, "application/xml", new byte[0]);
            };
            server.onHost(host, "PUT", "/.+", put);
            server.onHost(host, "POST", "/.+", put);
            server.onHost(host, "GET", "/.+", r -> {
                byte[] data = store.objects.get(objectKey(r.path, pathStyle));
                if (data == null) return new BackendServer.Raw(404, "application/xml", "<Error><Code>NoSuchKey</Code></Error>".getBytes(StandardCharsets.UTF_8));
                return new BackendServer.Raw(200, "image/png", data);
            });
        }
        server.onHost(COGNITO_HOST, "POST", "/", r -> {
            String target = String.valueOf(r.header("X-Amz-Target"));
            JsonObject body = r.json();
            JsonObject answer = new JsonObject();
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
            return raw(answer);
        });
        server.onHost(BRANCH_HOST, "POST", "/v2/event/.+", r -> raw(new JsonObject()));
        server.onHost(GRAPH_HOST, "GET", "(/v[0-9.]+)?/me", r -> {
            JsonObject profile = FACEBOOK_PROFILES.get(r.query.get("access_token"));
            if (profile == null) {
                return new BackendServer.Raw(400, "application/json",
                        "{\"error\":{\"message\":\"Invalid OAuth access token.\",\"type\":\"OAuthException\",\"code\":190}}".getBytes(StandardCharsets.UTF_8));
            }
            return raw(profile);
        });
    }

    private static String objectKey(String path, boolean pathStyle) {
        String key = path.substring(1);
        return pathStyle ? key.substring(key.indexOf('/') + 1) : key;
    }

    private static BackendServer.Raw raw(JsonObject json) {
        return new BackendServer.Raw(200, "application/json", BackendServer.GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }
}
