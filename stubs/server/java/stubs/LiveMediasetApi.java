// Stand-in for Mediaset's live path (tv.MediasetStreamResolver and StreamResolver's alternative and
// Italian fetchers): services-ott-prod-fe.mediaset.net (nownext station list, anonymous login,
// LIVE playback check), link.theplatform.eu (the release SMIL), widevine.entitlement.theplatform.eu
// (licences for the live releases), dai.google.com (the alternative DAI streams) and the Italian
// station listing on static3.mediasetplay.mediaset.it. Stations come from data/live/mediaset.json.
// On-demand checks (streamType VOD) and releases it does not know are left to the catch-up stand-in.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.UUID;

final class LiveMediasetApi implements StubServer.Api {
    private static final String RELEASE_BASE = "https://link.theplatform.eu/s/PR1GhC/";
    private final Data data;

    LiveMediasetApi(Data data) {
        this.data = data;
    }

    @Override
    public StubServer.Response handle(StubServer.Request r) throws Exception {
        switch (r.host) {
            case "services-ott-prod-fe.mediaset.net":
                if (r.path.equals("/esp/static/nownext/v3.0/nownext.json")) return nownext();
                if (r.path.equals("/esp/idm/v3.0/anonymous/login") && r.method.equals("POST")) return login(r);
                if (r.path.equals("/esp/playback/v3.0/check") && r.method.equals("POST")) return check(r);
                return null;
            case "link.theplatform.eu":
                return r.path.startsWith("/s/PR1GhC/") ? release(r, r.path.substring(10)) : null;
            case "widevine.entitlement.theplatform.eu":
                return r.path.equals("/wv/web/ModularDrm/getRawWidevineLicense") ? licence(r) : null;
            case "dai.google.com":
                return r.path.startsWith("/linear/hls/event/") && r.path.endsWith("/master.m3u8") ? dai(r.path.split("/")[4]) : null;
            case "static3.mediasetplay.mediaset.it":
                return r.path.startsWith("/apigw/nownext/") && r.path.endsWith(".json") ? italy(r.path.substring(15, r.path.length() - 5)) : null;
            default:
                return null;
        }
    }

    private JsonObject config() throws Exception {
        return data.json("live/mediaset.json").getAsJsonObject();
    }

    private JsonObject station(String key, String value) throws Exception {
        for (JsonElement e : config().getAsJsonArray("stations")) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static StubServer.Response error(int status, String code, String message) {
        return LiveApis.json(status, "{\"isOk\":false,\"errors\":[{\"code\":\"" + code + "\",\"message\":\"" + message + "\"}]}");
    }

    /** Every station with its call sign, page address and DAI asset key (when it has one). */
    private StubServer.Response nownext() throws Exception {
        JsonObject stations = new JsonObject();
        for (JsonElement e : config().getAsJsonArray("stations")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject station = new JsonObject();
            station.addProperty("callSign", s.get("callSign").getAsString());
            station.addProperty("title", s.get("title").getAsString());
            station.addProperty("mediasetstation$videoPageUrl", s.get("pageUrl").getAsString());
            if (!s.get("daiKey").getAsString().isEmpty()) {
                JsonObject keys = new JsonObject();
                keys.addProperty("*|browser", "dai|" + s.get("daiKey").getAsString());
                station.add("mediasetstation$daiAssetKeyMap", keys);
            }
            stations.add(s.get("callSign").getAsString(), station);
        }
        JsonObject response = new JsonObject();
        response.add("stations", stations);
        return ok(response);
    }

    /** A new anonymous session: a sid and a token that carries it. */
    private StubServer.Response login(StubServer.Request r) {
        JsonObject body = LiveApis.body(r);
        if (body == null || !body.has("appName")) return error(400, "ERR_BAD_REQUEST", "appName required");
        String sid = UUID.randomUUID().toString();
        JsonObject claims = new JsonObject();
        claims.addProperty("sid", sid);
        claims.addProperty("appName", body.get("appName").getAsString());
        claims.addProperty("clientId", body.has("client_id") ? body.get("client_id").getAsString() : "");
        JsonObject response = new JsonObject();
        response.addProperty("sid", sid);
        response.addProperty("beToken", LiveApis.issueJwt(claims));
        response.addProperty("personaShortId", sid.substring(0, 8));
        return ok(response);
    }

    /** The LIVE check: the release address and the query values to ask it with. */
    private StubServer.Response check(StubServer.Request r) throws Exception {
        JsonObject body = LiveApis.body(r);
        if (body == null || !body.has("streamType") || !body.get("streamType").getAsString().equals("LIVE")) return null;
        JsonObject claims = LiveApis.jwtClaims(r.header("authorization"));
        if (claims == null || !claims.get("sid").getAsString().equals(r.query.get("sid"))) {
            return error(401, "ERR_INVALID_TOKEN", "Invalid or expired token for this sid");
        }
        String code = body.has("channelCode") ? body.get("channelCode").getAsString() : "";
        JsonObject station = station("callSign", code);
        if (station == null) return error(404, "ERR_CHANNEL_NOT_FOUND", "Unknown channel " + code);
        return checkAnswer(RELEASE_BASE + station.get("releasePid").getAsString(), "widevine|geoES|browser", "free", "free");
    }

    /** Mediaset's success envelope around a response. */
    static StubServer.Response ok(JsonObject response) {
        JsonObject answer = new JsonObject();
        answer.addProperty("isOk", true);
        answer.add("response", response);
        return LiveApis.json(200, answer.toString());
    }

    /** A playback check's answer: the SMIL address to ask, with the content's ad group and rights. */
    static StubServer.Response checkAnswer(String url, String assetTypes, String adGroup, String rights) {
        JsonObject selector = new JsonObject();
        selector.addProperty("url", url);
        selector.addProperty("publicUrl", url);
        selector.addProperty("format", "SMIL");
        selector.addProperty("formats", "MPEG-DASH");
        selector.addProperty("assetTypes", assetTypes);
        selector.addProperty("balance", "true");
        selector.addProperty("auto", "true");
        selector.addProperty("tracking", "true");
        selector.addProperty("delivery", "Streaming");
        JsonObject response = new JsonObject();
        response.add("mediaSelector", selector);
        response.addProperty("adGroup", adGroup);
        response.addProperty("channelsRights", rights);
        response.addProperty("channelsRightsUser", "free");
        response.addProperty("needsReload", false);
        response.addProperty("useCache", true);
        return ok(response);
    }

    /** The release SMIL: the DASH address and the tracking data naming the release and account. */
    private StubServer.Response release(StubServer.Request r, String pid) throws Exception {
        JsonObject station = station("releasePid", pid);
        if (station == null) return null;
        String exception = null;
        if (LiveApis.jwtClaims(r.query.get("auth")) == null) exception = "InvalidAuthToken";
        else if (!"SMIL".equals(r.query.get("format")) || !r.query.getOrDefault("formats", "").contains("MPEG-DASH")) exception = "InvalidFormat";
        else if (!r.query.getOrDefault("assetTypes", "").contains("geoES")) exception = "GeoLocationBlocked";
        String account = config().get("account").getAsString();
        StringBuilder smil = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<smil xmlns=\"http://www.w3.org/2005/SMIL21/Language\"><head><meta base=\"").append(data.base).append("/\"/></head><body><seq>");
        if (exception != null) {
            smil.append("<ref src=\"https://link.theplatform.eu/s/errorFiles/Unavailable.mp4\" title=\"Unavailable\" exception=\"")
                    .append(exception).append("\"/>");
        } else {
            smil.append("<switch><video src=\"").append(LiveApis.dash(data, station.get("stream").getAsString()))
                    .append("\" title=\"").append(station.get("title").getAsString()).append("\" type=\"application/dash+xml\"/>")
                    .append("<param name=\"trackingData\" value=\"aid=").append(account).append("|b=live|c=")
                    .append(station.get("callSign").getAsString()).append("|pid=").append(pid).append("\"/></switch>");
        }
        smil.append("</seq></body></smil>\n");
        return StubServer.Response.text(200, "application/smil+xml; charset=utf-8", smil.toString());
    }

    /** A licence for a live release, derived from the challenge; the token must be one we issued. */
    private StubServer.Response licence(StubServer.Request r) throws Exception {
        String pid = r.query.getOrDefault("releasePid", "");
        if (station("releasePid", pid) == null) return null;
        String account = "http://access.auth.theplatform.com/data/Account/" + config().get("account").getAsString();
        if (!account.equals(r.query.get("account")) || LiveApis.jwtClaims(r.query.get("token")) == null) {
            return LiveApis.json(403, "{\"isException\":true,\"exception\":\"InvalidToken\",\"responseCode\":403,\"title\":\"Invalid token or account\"}");
        }
        if (!r.method.equals("POST") || r.body.length == 0) {
            return LiveApis.json(400, "{\"isException\":true,\"exception\":\"MissingChallenge\",\"responseCode\":400}");
        }
        // The answer is the SHA-256 digest of the release pid followed by the Base64 text of the
        // challenge, not a Widevine licence as the real entitlement service returns, so a CDM
        // cannot decrypt with it; the same pid and challenge always give the same 32 bytes.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest((pid + Base64.getEncoder().encodeToString(r.body)).getBytes(StandardCharsets.UTF_8));
        return new StubServer.Response(200, "application/octet-stream", digest);
    }

    /** The DAI master playlist of a station: one variant, its live stream on the stand-in. */
    private StubServer.Response dai(String key) throws Exception {
        JsonObject station = key.isEmpty() ? null : station("daiKey", key);
        if (station == null) return StubServer.Response.text(404, "text/plain", "Unknown event " + key);
        String m3u8 = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-STREAM-INF:BANDWIDTH=2500000,RESOLUTION=1280x720\n"
                + LiveApis.hls(data, station.get("stream").getAsString()) + "\n";
        return StubServer.Response.text(200, "application/vnd.apple.mpegurl", m3u8);
    }

    /** The Italian listing of one station: its tuning instructions (HLS, DRM DASH and clear DASH). */
    private StubServer.Response italy(String callSign) throws Exception {
        JsonObject found = null;
        for (JsonElement e : config().getAsJsonArray("italy")) {
            if (e.getAsJsonObject().get("callSign").getAsString().equalsIgnoreCase(callSign)) found = e.getAsJsonObject();
        }
        if (found == null) return error(404, "ERR_STATION_NOT_FOUND", "Unknown station " + callSign);
        String stream = found.get("stream").getAsString();
        JsonArray any = new JsonArray();
        any.add(tuning("application/x-mpegURL", "", LiveApis.hls(data, stream), "clear", "geoEU"));
        any.add(tuning("application/dash+xml", "widevine", LiveApis.dash(data, stream + "-wv"), "widevine", "geoEU"));
        any.add(tuning("application/dash+xml", "", LiveApis.dash(data, stream), "clear", "geoEU"));
        JsonObject instruction = new JsonObject();
        instruction.add("urn:theplatform:tv:location:any", any);
        JsonObject station = new JsonObject();
        station.addProperty("callSign", found.get("callSign").getAsString());
        station.addProperty("title", found.get("title").getAsString());
        station.add("tuningInstruction", instruction);
        JsonObject stations = new JsonObject();
        stations.add(found.get("callSign").getAsString(), station);
        JsonObject response = new JsonObject();
        response.add("stations", stations);
        return ok(response);
    }

    private static JsonObject tuning(String format, String protection, String url, String... assetTypes) {
        JsonObject t = new JsonObject();
        t.addProperty("format", format);
        t.addProperty("protectionScheme", protection);
        JsonArray types = new JsonArray();
        for (String type : assetTypes) types.add(type);
        t.add("assetTypes", types);
        JsonArray urls = new JsonArray();
        urls.add(url);
        t.add("publicUrls", urls);
        return t;
    }
}
