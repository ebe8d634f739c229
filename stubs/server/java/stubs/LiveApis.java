// Stand-in for the broadcasters' live-stream APIs that tv.StreamResolver and its fetchers call:
// Mediaset (LiveMediasetApi), Atresplayer (LiveAtresApi), the scraped channel pages and the
// codev8 API (LivePagesApi), Dailymotion, YouTube and the Aurora (DMAX) API (LiveVideoApi).
// This class registers them and holds what they share: JSON answers, stream addresses on the
// stand-in and the signed JWTs that the Mediaset and Aurora logins hand out.
package stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class LiveApis implements StubServer.Api {
    private static final byte[] KEY = new byte[32];
    static {
        new SecureRandom().nextBytes(KEY);
    }
    private final List<StubServer.Api> apis;

    LiveApis(Data data) {
        apis = List.of(new LiveMediasetApi(data), new LiveAtresApi(data), new LivePagesApi(data), new LiveVideoApi(data));
    }

    @Override
    public StubServer.Response handle(StubServer.Request r) throws Exception {
        return StubServer.Api.first(apis, r);
    }

    static String hls(Data data, String stream) {
        return data.base + "/hls/" + stream + "/index.m3u8";
    }

    static String dash(Data data, String stream) {
        return data.base + "/dash/" + stream + "/manifest.mpd";
    }

    static StubServer.Response json(int status, String json) {
        return StubServer.Response.text(status, "application/json; charset=utf-8", json);
    }

    /** The JSON body of a request, or null when it is not a JSON object. */
    static JsonObject body(StubServer.Request r) {
        try {
            return JsonParser.parseString(r.bodyText()).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    /** A JWT signed by this stand-in, valid for an hour, carrying the given claims. */
    static String issueJwt(JsonObject claims) {
        claims.addProperty("iat", System.currentTimeMillis() / 1000);
        claims.addProperty("exp", System.currentTimeMillis() / 1000 + 3600);
        String unsigned = b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64(claims.toString().getBytes(StandardCharsets.UTF_8));
        return unsigned + "." + b64(sign(unsigned));
    }

    /** The claims of a JWT that this stand-in signed and that has not expired, else null. */
    static JsonObject jwtClaims(String token) {
        if (token == null) return null;
        if (token.startsWith("Bearer ")) token = token.substring(7);
        String[] parts = token.split("\\.");
        if (parts.length != 3 || !parts[2].equals(b64(sign(parts[0] + "." + parts[1])))) return null;
        JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        return claims.get("exp").getAsLong() > System.currentTimeMillis() / 1000 ? claims : null;
    }

    private static byte[] sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
