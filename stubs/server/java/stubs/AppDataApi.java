// Stand-in for the app's own servers: the channel list (www.tvlist.example, www.channels.example),
// the EPG (www.epg-host.example), the catch-up/series configuration (www.streamhost.example), the
// notices (www.appinfo.example), error reports (reports.example) and the region check (ip-api.com).
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

final class AppDataApi implements StubServer.Api {
    private final Data data;
    /** Bodies POSTed to the error-report address, oldest first. */
    static final List<String> reports = new ArrayList<>();

    AppDataApi(Data data) {
        this.data = data;
    }

    @Override
    public StubServer.Response handle(StubServer.Request r) throws Exception {
        String host = r.host;
        if (host.equals("www.tvlist.example") || host.equals("www.channels.example")) {
            if (r.path.equals("/canales/versionv1.json")) return version(data.text("channels.json"));
            if (r.path.equals("/canales/canalesv1.json")) return StubServer.Response.json(data.text("channels.json"));
        }
        if ((host.equals("www.epg-host.example") || host.equals("www.channels.example"))) {
            if (r.path.equals("/epg/version.json")) return version(epg());
            if (r.path.equals("/epg/TV.json.gz")) return new StubServer.Response(200, "application/gzip", gzip(epg()));
        }
        if (host.equals("www.streamhost.example")) {
            if (r.path.equals("/u7d/versionv11.json")) return version(vod());
            if (r.path.equals("/u7d/u7dv11.json")) return StubServer.Response.json(vod());
        }
        if (host.equals("www.appinfo.example") && r.path.startsWith("/info/")) {
            JsonObject notices = data.json("notices.json").getAsJsonObject();
            JsonObject notice = notices.getAsJsonObject(r.path.contains("/fire/") ? "fire" : "google");
            if (r.path.endsWith("/version.json")) return version(notice.toString());
            if (r.path.endsWith("/info.json")) return StubServer.Response.json(notice.toString());
        }
        if (host.equals("reports.example") && r.path.equals("/err/errjson.php") && r.method.equals("POST")) {
            synchronized (reports) {
                reports.add(r.bodyText());
            }
            return StubServer.Response.json("{\"ok\":true}");
        }
        if (host.equals("ip-api.com")) {
            // The country comes from a setting of the stand-in, so a run can play either region.
            String country = System.getProperty("stubs.country", "ES");
            JsonObject answer = new JsonObject();
            answer.addProperty("status", country.isEmpty() ? "fail" : "success");
            answer.addProperty("countryCode", country);
            answer.addProperty("query", "127.0.0.1");
            return StubServer.Response.json(answer.toString());
        }
        return null;
    }

    /** The VOD configuration: vod.json with the catch-up and series channel maps added. */
    private String vod() throws IOException {
        JsonObject vod = data.json("vod.json").getAsJsonObject();
        vod.add("U7dConf", data.json("catchup/u7dconf.json"));
        vod.add("SeriesConf", data.json("series/seriesconf.json"));
        return vod.toString();
    }

    private static StubServer.Response version(String content) {
        return StubServer.Response.json("{\"version\":\"" + Data.version(content) + "\"}");
    }

    /**
     * The EPG list: for each channel of epg.json, its programmes repeated back to back from 05:00
     * yesterday to 06:00 the day after tomorrow, local time, with epoch-second bounds.
     */
    String epg() throws IOException {
        ZoneId zone = ZoneId.systemDefault();
        long from = LocalDate.now(zone).minusDays(1).atTime(5, 0).atZone(zone).toEpochSecond();
        long to = LocalDate.now(zone).plusDays(2).atTime(6, 0).atZone(zone).toEpochSecond();
        JsonArray out = new JsonArray();
        for (JsonElement element : data.json("epg.json").getAsJsonArray()) {
            JsonObject channel = element.getAsJsonObject();
            JsonArray programmes = channel.getAsJsonArray("programmes");
            JsonArray events = new JsonArray();
            long start = from;
            for (int i = 0; start < to; i++) {
                JsonObject p = programmes.get(i % programmes.size()).getAsJsonObject();
                long end = start + p.get("minutes").getAsLong() * 60;
                JsonObject event = new JsonObject();
                event.addProperty("id", channel.get("name").getAsString() + "-" + start);
                event.addProperty("hi", start);
                event.addProperty("hf", end);
                event.addProperty("t", p.get("t").getAsString());
                event.addProperty("d", p.get("d").getAsString());
                event.addProperty("g", p.get("g").getAsString());
                event.addProperty("ch", data.base + "/img/" + (i % programmes.size()) + ".png");
                events.add(event);
                start = end;
            }
            JsonObject epgChannel = new JsonObject();
            epgChannel.addProperty("name", channel.get("name").getAsString());
            epgChannel.add("events", events);
            out.add(epgChannel);
        }
        return out.toString();
    }

    private static byte[] gzip(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }
}
