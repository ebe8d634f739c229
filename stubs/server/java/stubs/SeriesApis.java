// Stand-in for the broadcasters' series-on-demand APIs (stubs/): series catalogues, series detail,
// seasons, chapters, the chapter streams and the Atresmedia login, as the Series tab's
// loader.ChannelLoader.loadItems, SerieChaptersLoader, sources.fetchChapters, LoginCoroutine and
// vod.StreamResolver.resolveStream call them. The catalogue addresses are the URL templates of
// data/series/seriesconf.json; the series, seasons and chapters come from data/series/<provider>.json.
// The per-broadcaster APIs are SeriesRtveApi, SeriesAtresApi, SeriesInteractvtyApi and
// SeriesRegionalApi; this class registers them and holds the catalogue they share.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class SeriesApis implements StubServer.Api {
    private final List<StubServer.Api> apis = new ArrayList<>();

    SeriesApis(Data data) {
        apis.add(new SeriesRtveApi(data));
        apis.add(new SeriesAtresApi(data));
        apis.add(new SeriesInteractvtyApi(data));
        apis.add(new SeriesRegionalApi(data));
    }

    @Override
    public StubServer.Response handle(StubServer.Request r) throws Exception {
        return StubServer.Api.first(apis, r);
    }

    /**
     * One provider's file data/series/<provider>.json: "catalogs" (name -> series ids) and
     * "series" (id, title, description, long, minutes, flags, seasons with episode titles). A
     * chapter's id is its season's id followed by its two-digit number, so every id is computed.
     */
    static final class Catalog {
        final Data data;
        final JsonObject root;

        Catalog(Data data, String provider) throws Exception {
            this.data = data;
            this.root = data.json("series/" + provider + ".json").getAsJsonObject();
        }

        /** The series of a catalogue, in its order; null for an unknown catalogue. */
        List<JsonObject> catalog(String name) {
            JsonObject catalogs = root.getAsJsonObject("catalogs");
            if (name == null || !catalogs.has(name)) return null;
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement id : catalogs.getAsJsonArray(name)) out.add(series(id.getAsString()));
            return out;
        }

        /** A series by id (or by slug); null when unknown. */
        JsonObject series(String id) {
            for (JsonElement e : root.getAsJsonArray("series")) {
                JsonObject s = e.getAsJsonObject();
                if (s.get("id").getAsString().equals(id) || (s.has("slug") && s.get("slug").getAsString().equals(id))) return s;
            }
            return null;
        }

        static List<JsonObject> seasons(JsonObject series) {
            List<JsonObject> out = new ArrayList<>();
            if (series.has("seasons")) for (JsonElement e : series.getAsJsonArray("seasons")) out.add(e.getAsJsonObject());
            return out;
        }

        /**
         * The season a request names: its id, its 1-based number or its name. An empty key gives
         * null (every season); an unknown one gives an empty list of seasons.
         */
        static List<JsonObject> seasonsFor(JsonObject series, String key) {
            List<JsonObject> all = seasons(series);
            if (key == null || key.isEmpty()) return all;
            List<JsonObject> out = new ArrayList<>();
            for (int i = 0; i < all.size(); i++) {
                JsonObject season = all.get(i);
                if (key.equals(season.get("id").getAsString()) || key.equals(String.valueOf(i + 1))
                        || key.equalsIgnoreCase(season.get("name").getAsString())) out.add(season);
            }
            return out;
        }

        /** The chapters of the given seasons, in order. */
        static List<Episode> episodes(JsonObject series, List<JsonObject> seasons) {
            List<Episode> out = new ArrayList<>();
            List<JsonObject> all = seasons(series);
            for (JsonObject season : seasons) {
                JsonArray titles = season.getAsJsonArray("episodes");
                for (int n = 1; n <= titles.size(); n++) {
                    out.add(new Episode(series, season, all.indexOf(season) + 1, n, titles.get(n - 1).getAsString()));
                }
            }
            return out;
        }

        /** A chapter by its id, or a single-video series by its own id; null when unknown. */
        Episode episode(String id) {
            if (id == null) return null;
            for (JsonElement e : root.getAsJsonArray("series")) {
                JsonObject series = e.getAsJsonObject();
                if (flag(series, "video") && series.get("id").getAsString().equals(id)) {
                    return new Episode(series, null, 0, 0, series.get("title").getAsString());
                }
                for (Episode episode : episodes(series, seasons(series))) if (episode.id.equals(id)) return episode;
            }
            return null;
        }

        String image(String id, String shape) {
            return data.base + "/img/" + id + "-" + shape + ".png";
        }
    }

    /** One chapter (or a single video when season is null). */
    static final class Episode {
        final JsonObject series;
        final JsonObject season;
        final int seasonNumber;
        final int number;
        final String id;
        final String title;

        Episode(JsonObject series, JsonObject season, int seasonNumber, int number, String title) {
            this.series = series;
            this.season = season;
            this.seasonNumber = seasonNumber;
            this.number = number;
            this.title = title;
            this.id = season == null ? series.get("id").getAsString() : season.get("id").getAsString() + String.format("%02d", number);
        }

        String seriesTitle() {
            return series.get("title").getAsString();
        }

        String description() {
            if (season == null) return text(series, "long");
            return seriesTitle() + ", " + season.get("name").getAsString() + ", episodio " + number + ": " + title + ".";
        }

        long seconds() {
            return series.get("minutes").getAsLong() * 60;
        }
    }

    static boolean flag(JsonObject o, String name) {
        return o.has(name) && o.get(name).getAsBoolean();
    }

    static String text(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsString() : o.get("description").getAsString();
    }

    static StubServer.Response json(int status, JsonElement body) {
        return StubServer.Response.text(status, "application/json; charset=utf-8", body.toString());
    }

    /** A DASH manifest for a chapter, its one segment served by StreamApi. */
    static StubServer.Response manifest(Data data, String id, long seconds) {
        String mpd = "<?xml version=\"1.0\"?>\n<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\" "
                + "mediaPresentationDuration=\"PT" + seconds + "S\" minBufferTime=\"PT2S\" profiles=\"urn:mpeg:dash:profile:isoff-live:2011\">"
                + "<Period><AdaptationSet mimeType=\"video/mp2t\"><Representation id=\"" + id + "\" bandwidth=\"500000\">"
                + "<BaseURL>" + data.base + "/hls/" + id + "/" + id + "-0.ts</BaseURL></Representation></AdaptationSet></Period></MPD>";
        return StubServer.Response.text(200, "application/dash+xml", mpd);
    }

    // ---- JWTs of the stand-in: HS256 over a fixed key, so any service here can check them ----

    private static final byte[] KEY = "series-stand-in".getBytes(StandardCharsets.UTF_8);

    static String jwt(JsonObject claims) throws Exception {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String head = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String body = b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        return head + "." + body + "." + sign(head + "." + body);
    }

    /**
     * Whether a token is a JWT whose "exp" has not passed. The token may come from another
     * stand-in (the catch-up and live ones answer some of the token addresses first).
     */
    static boolean unexpiredJwt(String token) {
        try {
            String[] parts = token.split("\\.");
            if (parts.length != 3) return false;
            JsonObject claims = com.google.gson.JsonParser.parseString(
                    new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            return claims.has("exp") && claims.get("exp").getAsLong() > System.currentTimeMillis() / 1000;
        } catch (Exception e) {
            return false;
        }
    }

    static String sign(String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
        return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
