// Stand-in for the video platforms behind some live channels: Dailymotion's player metadata
// (www./geo.dailymotion.com/player/metadata/video/<xid>, read by tv.VideoStreamFetcher), YouTube's
// live addresses (/channel/<id>/live and /@handle/live redirect to /watch?v=<id>, whose page names
// the videoId; StreamResolver.fetchYoutubeStream) and the Aurora API behind DMAX
// (public.aurora.enhanced.live: /token?realm=es and POST /playback/v3/channelPlaybackInfo).
// Channels come from data/live/video.json; Aurora's on-demand playback is left to others.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.UUID;

final class LiveVideoApi implements StubServer.Api {
    private final Data data;

    LiveVideoApi(Data data) {
        this.data = data;
    }

    @Override
    public StubServer.Response handle(StubServer.Request r) throws Exception {
        JsonObject config = data.json("live/video.json").getAsJsonObject();
        if ((r.host.equals("www.dailymotion.com") || r.host.equals("geo.dailymotion.com"))
                && r.path.startsWith("/player/metadata/video/")) {
            return dailymotion(r, r.path.substring(23), config.getAsJsonObject("dailymotion"));
        }
        if (r.host.equals("www.youtube.com") || r.host.equals("youtube.com")) return youtube(r, config.getAsJsonArray("youtube"));
        if (r.host.equals("public.aurora.enhanced.live")) {
            if (r.path.equals("/token")) return auroraToken(r);
            if (r.path.equals("/playback/v3/channelPlaybackInfo") && r.method.equals("POST")) {
                return auroraChannel(r, config.getAsJsonObject("aurora"));
            }
        }
        return null;
    }

    /** The metadata of a live video: its automatic-quality HLS address. */
    private StubServer.Response dailymotion(StubServer.Request r, String xid, JsonObject videos) {
        if (!videos.has(xid)) {
            return LiveApis.json(404, "{\"error\":{\"code\":404,\"status_code\":404,\"title\":\"This video does not exist or has been deleted.\",\"type\":\"DM007\"}}");
        }
        JsonObject video = videos.getAsJsonObject(xid);
        JsonObject auto = new JsonObject();
        auto.addProperty("type", "application/x-mpegURL");
        auto.addProperty("url", LiveApis.hls(data, video.get("stream").getAsString()));
        JsonArray autos = new JsonArray();
        autos.add(auto);
        JsonObject qualities = new JsonObject();
        qualities.add("auto", autos);
        // The real Dailymotion metadata answer holds many more fields than this one, which gives
        // only the id, title, mode, embedder and the automatic-quality HLS address.
        JsonObject answer = new JsonObject();
        answer.addProperty("id", xid);
        answer.addProperty("title", video.get("title").getAsString());
        answer.addProperty("mode", "live");
        answer.addProperty("embedder", r.query.getOrDefault("embedder", ""));
        answer.add("qualities", qualities);
        return LiveApis.json(200, answer.toString());
    }

    private StubServer.Response youtube(StubServer.Request r, JsonArray channels) {
        if (r.path.equals("/watch")) {
            String id = r.query.getOrDefault("v", "");
            for (JsonElement e : channels) {
                JsonObject c = e.getAsJsonObject();
                if (!id.isEmpty() && c.get("videoId").getAsString().equals(id)) {
                    // A real YouTube watch page holds far more markup and scripts than this one,
                    // whose only script is ytInitialPlayerResponse with the videoId, title and
                    // isLive.
                    return html(200, c.get("title").getAsString() + " en directo",
                            "var ytInitialPlayerResponse = {\"videoDetails\":{\"videoId\":\"" + id + "\",\"title\":\""
                                    + c.get("title").getAsString() + " en directo\",\"isLive\":true}};");
                }
            }
            return html(200, "YouTube", "var ytInitialPlayerResponse = {\"playabilityStatus\":{\"status\":\"ERROR\",\"reason\":\"Video unavailable\"}};");
        }
        if (!r.path.endsWith("/live")) return null;
        String owner = r.path.substring(0, r.path.length() - 5);
        for (JsonElement e : channels) {
            JsonObject c = e.getAsJsonObject();
            if (owner.equals("/channel/" + c.get("channelId").getAsString()) || owner.equals("/" + c.get("handle").getAsString())) {
                String videoId = c.get("videoId").getAsString();
                // A channel that is not live shows its page, with no video to play.
                if (videoId.isEmpty()) return html(200, c.get("title").getAsString(), "var ytInitialData = {\"header\":{\"title\":\"" + c.get("title").getAsString() + "\"}};");
                return StubServer.Response.text(302, "text/html; charset=utf-8", "")
                        .header("Location", "https://www.youtube.com/watch?v=" + videoId);
            }
        }
        return html(404, "404 Not Found", "");
    }

    private static StubServer.Response html(int status, String title, String script) {
        return StubServer.Response.text(status, "text/html; charset=utf-8",
                "<!DOCTYPE html><html><head><title>" + title + "</title></head><body><script>" + script + "</script></body></html>");
    }

    /** An anonymous token for the realm asked. */
    private static StubServer.Response auroraToken(StubServer.Request r) {
        String realm = r.query.getOrDefault("realm", "");
        if (!realm.equals("es")) return LiveApis.json(400, "{\"errors\":[{\"status\":\"400\",\"code\":\"invalid.realm\",\"detail\":\"Unknown realm " + realm + "\"}]}");
        JsonObject claims = new JsonObject();
        claims.addProperty("realm", realm);
        claims.addProperty("anonymous", true);
        JsonObject attributes = new JsonObject();
        attributes.addProperty("realm", realm);
        attributes.addProperty("token", LiveApis.issueJwt(claims));
        JsonObject token = new JsonObject();
        token.addProperty("id", UUID.randomUUID().toString());
        token.addProperty("type", "token");
        token.add("attributes", attributes);
        return LiveApis.json(200, "{\"data\":" + token + ",\"meta\":{}}");
    }

    /** A channel's streams (DASH and HLS) for a valid token of its realm. */
    private StubServer.Response auroraChannel(StubServer.Request r, JsonObject channels) {
        JsonObject claims = LiveApis.jwtClaims(r.header("authorization"));
        if (claims == null || !claims.get("realm").getAsString().equals("es")) {
            return LiveApis.json(401, "{\"errors\":[{\"status\":\"401\",\"code\":\"invalid.token\",\"detail\":\"Token missing, invalid or expired\"}]}");
        }
        JsonObject body = LiveApis.body(r);
        String id = body != null && body.has("channelId") ? body.get("channelId").getAsString() : "";
        if (!channels.has(id)) return LiveApis.json(404, "{\"errors\":[{\"status\":\"404\",\"code\":\"not.found\",\"detail\":\"Unknown channel " + id + "\"}]}");
        String stream = channels.getAsJsonObject(id).get("stream").getAsString();
        JsonArray streaming = new JsonArray();
        streaming.add(streamEntry("dash", LiveApis.dash(data, stream)));
        streaming.add(streamEntry("hls", LiveApis.hls(data, stream)));
        JsonObject attributes = new JsonObject();
        attributes.add("streaming", streaming);
        JsonObject info = new JsonObject();
        info.addProperty("id", id);
        info.addProperty("type", "channelPlaybackInfo");
        info.add("attributes", attributes);
        return LiveApis.json(200, "{\"data\":" + info + "}");
    }

    private static JsonObject streamEntry(String type, String url) {
        JsonObject protection = new JsonObject();
        protection.addProperty("drmEnabled", false);
        JsonObject entry = new JsonObject();
        entry.addProperty("type", type);
        entry.addProperty("url", url);
        entry.add("protection", protection);
        return entry;
    }
}
