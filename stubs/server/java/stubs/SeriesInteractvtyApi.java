// Stand-in for the Galician (Agalega, Xabarin) and Andalusian (Canal Sur Más) on-demand platforms:
// the JWT that vod.StreamResolver.fetchGalegaToken / fetchCanalsurToken POST for
// (www.agalega.gal, www.xabarin.gal, www.canalsurmas.es /api/fetch-api/jwt/token), and the content
// APIs api-agalega.interactvty.com (data/series/agalega.json) and api-rtva.interactvty.com
// (data/series/canalsur.json) that loader.ChannelLoader, SerieChaptersLoader and
// sources.fetchChapters read with "authorization: jwtok <token>": the paged catalogue (followed
// through "next"; an item with a duration is a single video), a content's detail, its seasons, a
// season's paged episodes and, for vod.fetchMediaUrl / CanalSurStreamFetcher, a content's media URL.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class SeriesInteractvtyApi implements StubServer.Api {
    private static final String PREFIX = "/api/2.0/contents/";
    private final Data data;

    SeriesInteractvtyApi(Data data) {
        this.data = data;
    }

    @Override
    public StubServer.Response handle(StubServer.Request r) throws Exception {
        if ((r.host.equals("www.agalega.gal") || r.host.equals("www.xabarin.gal") || r.host.equals("www.canalsurmas.es"))
                && r.path.equals("/api/fetch-api/jwt/token") && r.method.equals("POST")) {
            return token(r);
        }
        String provider = r.host.equals("api-agalega.interactvty.com") ? "agalega"
                : r.host.equals("api-rtva.interactvty.com") ? "canalsur" : null;
        if (provider == null || !r.path.startsWith(PREFIX)) return null;
        if (!SeriesApis.unexpiredJwt(authorization(r))) {
            return detail(401, "Las credenciales de autenticación no se proveyeron o no son válidas.");
        }
        SeriesApis.Catalog catalog = new SeriesApis.Catalog(data, provider);
        String rest = r.path.substring(PREFIX.length());
        if (rest.isEmpty()) return catalogue(catalog, r);
        if (rest.startsWith("content/")) return content(catalog, trim(rest.substring("content/".length())));
        if (rest.equals("seasons/")) return seasons(catalog, r.query.getOrDefault("content", ""));
        if (rest.equals("episodes/")) return episodes(catalog, r);
        if (rest.startsWith("content_resources/")) return resources(catalog, trim(rest.substring("content_resources/".length())));
        return detail(404, "No encontrado.");
    }

    /** An access token for the site asked, an hour long, naming the client of the body. */
    private StubServer.Response token(StubServer.Request r) throws Exception {
        String client = "";
        try {
            JsonObject body = JsonParser.parseString(r.bodyText()).getAsJsonObject();
            if (body.has("client") && !body.get("client").isJsonNull()) client = body.get("client").getAsString();
        } catch (Exception e) {
            return detail(400, "Cuerpo JSON no válido.");
        }
        long now = System.currentTimeMillis() / 1000;
        JsonObject claims = new JsonObject();
        claims.addProperty("token_type", "access");
        claims.addProperty("site", r.host);
        claims.addProperty("client", client);
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + 3600);
        JsonObject answer = new JsonObject();
        answer.addProperty("access", SeriesApis.jwt(claims));
        claims.addProperty("token_type", "refresh");
        claims.addProperty("exp", now + 86400);
        answer.addProperty("refresh", SeriesApis.jwt(claims));
        return SeriesApis.json(200, answer);
    }

    /** A page of a category's contents. */
    private StubServer.Response catalogue(SeriesApis.Catalog catalog, StubServer.Request r) {
        List<JsonObject> series = catalog.catalog(r.query.get("category"));
        if (series == null) return detail(404, "Categoría no encontrada.");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject s : series) items.add(item(catalog, s));
        return SeriesApis.json(200, paged(r, items));
    }

    private StubServer.Response content(SeriesApis.Catalog catalog, String id) {
        JsonObject s = catalog.series(id);
        return s == null ? detail(404, "No encontrado.") : SeriesApis.json(200, item(catalog, s));
    }

    /** The seasons of a content, in order; each name becomes a key of the season chooser. */
    private StubServer.Response seasons(SeriesApis.Catalog catalog, String id) {
        JsonObject s = catalog.series(id);
        if (s == null) return detail(404, "No encontrado.");
        JsonArray results = new JsonArray();
        for (JsonObject season : SeriesApis.Catalog.seasons(s)) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Integer.parseInt(season.get("id").getAsString()));
            item.addProperty("name", season.get("name").getAsString());
            item.addProperty("duration", 0);
            item.addProperty("image", catalog.image(season.get("id").getAsString(), "v"));
            results.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("count", results.size());
        answer.add("next", null);
        answer.add("previous", null);
        answer.add("results", results);
        return SeriesApis.json(200, answer);
    }

    /** A page of the episodes of a content's season (all seasons when none is named). */
    private StubServer.Response episodes(SeriesApis.Catalog catalog, StubServer.Request r) {
        String season = r.query.getOrDefault("season", "");
        JsonObject s = catalog.series(r.query.getOrDefault("content", ""));
        if (s == null) s = seriesOfSeason(catalog, season);
        if (s == null) return detail(404, "No encontrado.");
        List<JsonObject> items = new ArrayList<>();
        for (SeriesApis.Episode e : SeriesApis.Catalog.episodes(s, SeriesApis.Catalog.seasonsFor(s, season))) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Integer.parseInt(e.id));
            item.addProperty("name", e.number + ". " + e.title);
            item.addProperty("description", e.description());
            item.addProperty("short_description", e.title);
            item.addProperty("duration", e.seconds());
            item.addProperty("background", catalog.image(e.id, "h"));
            item.addProperty("image", catalog.image(e.id, "v"));
            item.addProperty("image_tiny", catalog.image(e.id, "t"));
            item.addProperty("type", "episode");
            items.add(item);
        }
        return SeriesApis.json(200, paged(r, items));
    }

    /** The media URL of an episode or a single video. */
    private StubServer.Response resources(SeriesApis.Catalog catalog, String id) {
        SeriesApis.Episode e = catalog.episode(id);
        if (e == null) return detail(404, "No encontrado.");
        JsonObject resource = new JsonObject();
        resource.addProperty("id", Integer.parseInt(e.id));
        resource.addProperty("type", "video");
        resource.addProperty("videotype", "vod");
        resource.addProperty("media_url", data.base + "/hls/" + e.id + "/index.m3u8?start=0");
        resource.addProperty("is_initial", true);
        resource.add("drm_token", null);
        resource.addProperty("has_p2p", false);
        JsonArray results = new JsonArray();
        results.add(resource);
        JsonObject answer = new JsonObject();
        answer.addProperty("count", 1);
        answer.add("next", null);
        answer.add("previous", null);
        answer.add("results", results);
        return SeriesApis.json(200, answer);
    }

    private JsonObject item(SeriesApis.Catalog catalog, JsonObject s) {
        String id = s.get("id").getAsString();
        boolean video = SeriesApis.flag(s, "video");
        JsonObject item = new JsonObject();
        item.addProperty("id", Integer.parseInt(id));
        item.addProperty("name", s.get("title").getAsString());
        item.add("media_url", null);
        item.addProperty("description", SeriesApis.text(s, "long"));
        item.addProperty("short_description", s.get("description").getAsString());
        item.addProperty("duration", video ? s.get("minutes").getAsLong() * 60 : 0);
        item.addProperty("background", catalog.image(id, "h"));
        item.addProperty("image", catalog.image(id, "v"));
        item.addProperty("image_tiny", catalog.image(id, "t"));
        item.addProperty("alternative_image_medium", catalog.image(id, "h"));
        item.addProperty("type", video ? "video" : "serie");
        return item;
    }

    private static JsonObject seriesOfSeason(SeriesApis.Catalog catalog, String season) {
        for (var e : catalog.root.getAsJsonArray("series")) {
            for (JsonObject s : SeriesApis.Catalog.seasons(e.getAsJsonObject())) {
                if (s.get("id").getAsString().equals(season)) return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** One page ("page" from 1, "page_size" items) with the address of the next one. */
    private static JsonObject paged(StubServer.Request r, List<JsonObject> items) {
        int size = Math.max(1, SeriesRtveApi.intParam(r, "page_size", 20));
        int page = Math.max(1, SeriesRtveApi.intParam(r, "page", 1));
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) results.add(items.get(i));
        JsonObject answer = new JsonObject();
        answer.addProperty("count", items.size());
        if (page * size < items.size()) answer.addProperty("next", address(r, page + 1));
        else answer.add("next", null);
        if (page > 1) answer.addProperty("previous", address(r, page - 1));
        else answer.add("previous", null);
        answer.add("results", results);
        return answer;
    }

    private static String address(StubServer.Request r, int page) {
        StringBuilder url = new StringBuilder("https://").append(r.host).append(r.path).append('?');
        for (Map.Entry<String, String> q : r.query.entrySet()) {
            if (q.getKey().equals("page")) continue;
            url.append(URLEncoder.encode(q.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(q.getValue(), StandardCharsets.UTF_8)).append('&');
        }
        return url.append("page=").append(page).toString();
    }

    private static String authorization(StubServer.Request r) {
        String value = r.header("authorization");
        return value != null && value.startsWith("jwtok ") ? value.substring("jwtok ".length()).trim() : "";
    }

    private static String trim(String id) {
        return id.endsWith("/") ? id.substring(0, id.length() - 1) : id;
    }

    private static StubServer.Response detail(int status, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("detail", message);
        return SeriesApis.json(status, error);
    }
}
