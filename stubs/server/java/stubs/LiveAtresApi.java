// Stand-in for Atresplayer's live path (tv.AtresStreamResolver) on api.atresplayer.com: the page
// lookup /client/v1/url?href=/directos/<slug>/, the live page /client/v1/page/live/<id> naming
// the player addresses, and the player answer /player/v1/live/<id>[/startover] listing the
// sources. Channels come from data/live/atres.json; on-demand paths are left to others.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;

final class LiveAtresApi implements StubServer.Api {
    private static final String API = "https://api.atresplayer.com";
    private final Data data;

    LiveAtresApi(Data data) {
        this.data = data;
    }

    @Override
    public StubServer.Response handle(StubServer.Request r) throws Exception {
        if (!r.host.equals("api.atresplayer.com") || !r.method.equals("GET")) return null;
        if (r.path.equals("/client/v1/url") && r.query.getOrDefault("href", "").startsWith("/directos/")) {
            String slug = r.query.get("href").substring(10).replace("/", "");
            JsonObject channel = channel("slug", slug);
            if (channel == null) return notFound("No page for /directos/" + slug + "/");
            return LiveApis.json(200, "{\"href\":\"" + API + "/client/v1/page/live/" + channel.get("liveId").getAsString() + "\"}");
        }
        if (r.path.startsWith("/client/v1/page/live/")) {
            JsonObject channel = channel("liveId", r.path.substring(21));
            if (channel == null) return notFound("Unknown live " + r.path.substring(21));
            String player = API + "/player/v1/live/" + channel.get("liveId").getAsString();
            JsonObject page = new JsonObject();
            page.addProperty("id", channel.get("liveId").getAsString());
            page.addProperty("title", channel.get("title").getAsString());
            page.addProperty("type", "LIVE");
            page.addProperty("urlVideo", player);
            page.addProperty("urlVideoStartOver", player + "/startover");
            return LiveApis.json(200, page.toString());
        }
        if (r.path.startsWith("/player/v1/live/")) {
            String[] parts = r.path.substring(16).split("/");
            boolean startOver = parts.length > 1 && parts[1].equals("startover");
            JsonObject channel = channel("liveId", parts[0]);
            if (channel == null || (parts.length > 1 && !startOver)) return notFound("Unknown live " + parts[0]);
            String stream = channel.get("stream").getAsString();
            String hls = LiveApis.hls(data, stream);
            String dash = LiveApis.dash(data, stream);
            if (startOver) {
                // Start-over plays the current hour from its start, as a finished programme.
                long hour = ZonedDateTime.now(ZoneId.systemDefault()).truncatedTo(ChronoUnit.HOURS).toEpochSecond();
                hls += "?start=" + hour;
            }
            JsonArray sources = new JsonArray();
            sources.add(source(hls, "application/vnd.apple.mpegurl"));
            sources.add(source(dash, "application/dash+xml"));
            JsonObject player = new JsonObject();
            player.addProperty("titulo", channel.get("title").getAsString());
            player.addProperty("drm", !"true".equals(r.query.get("NODRM")));
            player.add(startOver ? "sourcesStartOver" : "sourcesLive", sources);
            return LiveApis.json(200, player.toString());
        }
        return null;
    }

    private JsonObject channel(String key, String value) throws Exception {
        for (JsonElement e : data.json("live/atres.json").getAsJsonObject().getAsJsonArray("channels")) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject source(String src, String type) {
        JsonObject s = new JsonObject();
        s.addProperty("src", src);
        s.addProperty("type", type);
        return s;
    }

    private static StubServer.Response notFound(String message) {
        return LiveApis.json(404, "{\"error\":\"not_found\",\"error_description\":\"" + message + "\"}");
    }
}
