// Stand-in for the channel web pages that the live resolvers scrape for a stream address
// (tv.StreamResolver's geturl and m3u8 channels on www.rtve.es, TpaStreamFetcher on
// www.rtpa.es/tpa-television, the CyLTV, Ceutaplay, RTVC (cdnapi.codev8.net/) and Real Betis
// pages) and for the codev8 live API that posturl channels call (POST cdnapi.codev8.net/api/v1/live
// with {"channel": id}). Pages and channels come from data/live/pages.json.
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class LivePagesApi implements StubServer.Api {
    private final Data data;

    LivePagesApi(Data data) {
        this.data = data;
    }

    @Override
    public StubServer.Response handle(StubServer.Request r) throws Exception {
        JsonObject config = data.json("live/pages.json").getAsJsonObject();
        if (r.host.equals("cdnapi.codev8.net") && r.path.equals("/api/v1/live")) return codev8(r, config.getAsJsonObject("codev8"));
        if (!r.method.equals("GET") && !r.method.equals("HEAD")) return null;
        for (JsonElement e : config.getAsJsonArray("pages")) {
            JsonObject page = e.getAsJsonObject();
            if (!page.get("host").getAsString().equals(r.host)) continue;
            if (trim(page.get("path").getAsString()).equals(trim(r.path))) return page(page);
        }
        // Only the page paths are ours; other paths on these hosts may belong to other stand-ins.
        return null;
    }

    private static String trim(String path) {
        return path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    /** An HTML page with a video element and a player configuration naming the live stream. */
    private StubServer.Response page(JsonObject page) {
        String title = page.get("title").getAsString();
        String stream = LiveApis.hls(data, page.get("stream").getAsString());
        // A real channel page carries far more markup and scripts than this one, which holds only
        // the video element and the player configuration that name the stream.
        String html = "<!DOCTYPE html>\n<html lang=\"es\">\n<head><meta charset=\"utf-8\"><title>" + title + " en directo</title></head>\n"
                + "<body>\n<h1>" + title + "</h1>\n"
                + "<div class=\"player\"><video id=\"live-player\" controls autoplay src=\"" + stream + "\"></video></div>\n"
                + "<script>var playerConfig = {\"title\":\"" + title + "\",\"live\":true,\"file\":\"" + stream.replace("/", "\\/") + "\"};</script>\n"
                + "</body>\n</html>\n";
        return StubServer.Response.text(200, "text/html; charset=utf-8", html);
    }

    /** The codev8 live API: the channel's HLS address, with slashes escaped as its JSON does. */
    private StubServer.Response codev8(StubServer.Request r, JsonObject channels) {
        if (!r.method.equals("POST")) return LiveApis.json(405, "{\"error\":\"method not allowed\"}");
        JsonObject body = LiveApis.body(r);
        if (body == null || !body.has("channel")) return LiveApis.json(400, "{\"error\":\"channel required\"}");
        String id = body.get("channel").getAsString();
        if (!channels.has(id)) return LiveApis.json(404, "{\"error\":\"channel not found\",\"channel\":\"" + id + "\"}");
        JsonObject channel = channels.getAsJsonObject(id);
        JsonObject answer = new JsonObject();
        answer.addProperty("channel", id);
        answer.addProperty("title", channel.get("title").getAsString());
        answer.addProperty("live", true);
        answer.addProperty("hls", LiveApis.hls(data, channel.get("stream").getAsString()));
        return LiveApis.json(200, answer.toString().replace("/", "\\/"));
    }
}
