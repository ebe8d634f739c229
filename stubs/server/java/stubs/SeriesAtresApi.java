// Stand-in for Atresmedia's series on demand (api.atresplayer.com, account.atresplayer.com): the
// row search of formats (series) and of a format's episodes that loader.ChannelLoader and
// sources.fetchChapters page from 0 until pageInfo says it is the last page, the format page that
// SerieChaptersLoader reads the description and premium flag from, the login that LoginCoroutine
// POSTs (user and password of data/series/a3media.json; the A3PSID cookie is the session) and, for
// these episodes, the player answer of vod.VideoStreamFetcher, which needs that session cookie
// (and a premium account for premium series); the catch-up stand-in, registered first, hands the
// player requests over for the ids it does not know, and other ids get null here.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

final class SeriesAtresApi implements StubServer.Api {
    private final Data data;

    SeriesAtresApi(Data data) {
        this.data = data;
    }

    @Override
    public StubServer.Response handle(StubServer.Request r) throws Exception {
        if (r.host.equals("account.atresplayer.com") && r.path.equals("/auth/v1/login") && r.method.equals("POST")) {
            return login(StubServer.Request.form(r.bodyText()));
        }
        if (!r.host.equals("api.atresplayer.com")) return null;
        if (r.path.equals("/client/v1/row/search")) {
            String type = r.query.getOrDefault("entityType", "");
            if (type.equals("ATPFormat")) return formats(r);
            if (type.equals("ATPEpisode")) return episodes(r);
            return error(400, "invalid_entity_type", "entityType " + type + " no soportado");
        }
        if (r.path.startsWith("/client/v1/page/format/")) return format(r.path.substring("/client/v1/page/format/".length()));
        if (r.path.startsWith("/player/v1/episode/")) return player(r, r.path.substring("/player/v1/episode/".length()));
        return null;
    }

    private SeriesApis.Catalog catalog() throws Exception {
        return new SeriesApis.Catalog(data, "a3media");
    }

    /** A page (from 0) of the channel's formats. */
    private StubServer.Response formats(StubServer.Request r) throws Exception {
        SeriesApis.Catalog catalog = catalog();
        List<JsonObject> series = catalog.catalog(r.query.get("channelId"));
        if (series == null) return error(404, "not_found", "Canal no encontrado");
        JsonArray rows = new JsonArray();
        int[] window = window(r, series.size());
        for (int i = window[0]; i < window[1]; i++) {
            JsonObject s = series.get(i);
            String id = s.get("id").getAsString();
            JsonObject row = row(catalog, id, s.get("title").getAsString(), s.get("description").getAsString(), "FORMAT");
            row.addProperty("formatId", id);
            row.add("link", link("https://api.atresplayer.com/client/v1/page/format/" + id,
                    "https://www.atresplayer.com/antena3/series/" + slug(s) + "/", "FORMAT"));
            if (SeriesApis.flag(s, "premium")) row.addProperty("tagType", "PREMIUM");
            rows.add(row);
        }
        return SeriesApis.json(200, rowPage("Series", rows, r, series.size()));
    }

    /** A page (from 0) of a format's episodes: every season, or the one seasonId names. */
    private StubServer.Response episodes(StubServer.Request r) throws Exception {
        SeriesApis.Catalog catalog = catalog();
        JsonObject s = catalog.series(r.query.getOrDefault("formatId", ""));
        if (s == null) return error(404, "not_found", "Formato no encontrado");
        List<SeriesApis.Episode> all = SeriesApis.Catalog.episodes(s, SeriesApis.Catalog.seasonsFor(s, r.query.getOrDefault("seasonId", "")));
        JsonArray rows = new JsonArray();
        int[] window = window(r, all.size());
        for (int i = window[0]; i < window[1]; i++) {
            SeriesApis.Episode e = all.get(i);
            JsonObject row = row(catalog, e.id, e.title, e.description(), "EPISODE");
            row.addProperty("formatId", s.get("id").getAsString());
            row.addProperty("captionText", "T" + e.seasonNumber + " E" + e.number);
            row.add("link", link("https://api.atresplayer.com/client/v1/page/episode/" + e.id,
                    "https://www.atresplayer.com/antena3/series/" + slug(s) + "/temporada-" + e.seasonNumber + "/capitulo-" + e.number + "_" + e.id + "/", "EPISODE"));
            rows.add(row);
        }
        return SeriesApis.json(200, rowPage(s.get("title").getAsString(), rows, r, all.size()));
    }

    /** The format page: title, description and whether it is premium. */
    private StubServer.Response format(String id) throws Exception {
        JsonObject s = catalog().series(id);
        if (s == null) return error(404, "not_found", "Formato no encontrado");
        JsonObject page = new JsonObject();
        page.addProperty("id", id);
        page.addProperty("title", s.get("title").getAsString());
        page.addProperty("description", SeriesApis.text(s, "long"));
        page.addProperty("premium", SeriesApis.flag(s, "premium"));
        return SeriesApis.json(200, page);
    }

    /** The sources of an episode, for a logged-in session (premium series: a premium account). */
    private StubServer.Response player(StubServer.Request r, String id) throws Exception {
        SeriesApis.Catalog catalog = catalog();
        SeriesApis.Episode e = catalog.episode(id);
        if (e == null) return null;
        JsonObject account = session(catalog, r.header("cookie"));
        if (account == null) return error(403, "required_registered", "Debes iniciar sesión para ver este contenido");
        if (SeriesApis.flag(e.series, "premium") && !SeriesApis.flag(account, "premium")) {
            return error(403, "required_paid", "Este contenido es solo para suscriptores premium");
        }
        JsonArray sources = new JsonArray();
        sources.add(source(data.base + "/dash/" + e.id + "/manifest.mpd", "application/dash+xml"));
        sources.add(source(data.base + "/hls/" + e.id + "/index.m3u8?start=0", "application/vnd.apple.mpegurl"));
        JsonObject answer = new JsonObject();
        answer.addProperty("titulo", e.seriesTitle() + " - " + e.title);
        answer.addProperty("duration", e.seconds());
        answer.add("sources", sources);
        return SeriesApis.json(200, answer);
    }

    /** Checks the form's user and password; a good pair gets its A3PSID session cookie. */
    private StubServer.Response login(Map<String, String> form) throws Exception {
        String user = form.getOrDefault("username", "");
        String password = form.getOrDefault("password", "");
        if (user.isEmpty() || password.isEmpty()) return error(400, "invalid_request", "Faltan usuario o contraseña");
        JsonObject account = account(catalog(), user);
        if (account == null || !account.get("password").getAsString().equals(password)) {
            return error(401, "invalid_credentials", "Usuario o contraseña incorrectos");
        }
        String session = Base64.getUrlEncoder().withoutPadding().encodeToString(user.getBytes(StandardCharsets.UTF_8))
                + "." + SeriesApis.sign("a3psid:" + user);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("username", user);
        return SeriesApis.json(200, answer)
                .header("Set-Cookie", "A3PSID=" + session + "; Path=/; Domain=.atresplayer.com; Secure; HttpOnly");
    }

    /** The account of a valid A3PSID in the Cookie header; null without one. */
    private static JsonObject session(SeriesApis.Catalog catalog, String cookies) throws Exception {
        if (cookies == null) return null;
        for (String cookie : cookies.split(";")) {
            String c = cookie.trim();
            if (!c.startsWith("A3PSID=")) continue;
            String value = c.substring("A3PSID=".length());
            int dot = value.lastIndexOf('.');
            if (dot < 0) return null;
            String user;
            try {
                user = new String(Base64.getUrlDecoder().decode(value.substring(0, dot)), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return null;
            }
            return SeriesApis.sign("a3psid:" + user).equals(value.substring(dot + 1)) ? account(catalog, user) : null;
        }
        return null;
    }

    private static JsonObject account(SeriesApis.Catalog catalog, String user) {
        for (JsonElement e : catalog.root.getAsJsonArray("accounts")) {
            if (e.getAsJsonObject().get("username").getAsString().equalsIgnoreCase(user)) return e.getAsJsonObject();
        }
        return null;
    }

    private static int[] window(StubServer.Request r, int total) {
        int size = Math.max(1, SeriesRtveApi.intParam(r, "size", 20));
        int page = Math.max(0, SeriesRtveApi.intParam(r, "page", 0));
        return new int[] {Math.min(total, page * size), Math.min(total, (page + 1) * size)};
    }

    private static JsonObject rowPage(String title, JsonArray rows, StubServer.Request r, int total) {
        int size = Math.max(1, SeriesRtveApi.intParam(r, "size", 20));
        int page = Math.max(0, SeriesRtveApi.intParam(r, "page", 0));
        int totalPages = (total + size - 1) / size;
        JsonObject info = new JsonObject();
        info.addProperty("totalElements", total);
        info.addProperty("totalPages", totalPages);
        info.addProperty("pageNumber", page);
        info.addProperty("hasNext", page + 1 < totalPages);
        info.addProperty("hasPrevious", page > 0);
        info.addProperty("last", page + 1 >= totalPages);
        info.addProperty("first", page == 0);
        JsonObject answer = new JsonObject();
        answer.addProperty("type", "ROW");
        answer.addProperty("title", title);
        answer.addProperty("href", "https://api.atresplayer.com/client/v1/row/search");
        answer.add("itemRows", rows);
        answer.add("pageInfo", info);
        answer.addProperty("sectionCategory", false);
        answer.addProperty("rowSize", String.valueOf(size));
        return answer;
    }

    private static JsonObject row(SeriesApis.Catalog catalog, String id, String title, String description, String type) {
        JsonObject variants = new JsonObject();
        variants.add("HORIZONTAL", path(catalog.image(id, "h")));
        variants.add("VERTICAL", path(catalog.image(id, "v")));
        JsonObject image = new JsonObject();
        image.addProperty("title", title);
        image.addProperty("alt", title);
        image.addProperty("pathHorizontal", catalog.image(id, "h"));
        image.addProperty("pathVertical", catalog.image(id, "v"));
        image.add("images", variants);
        JsonObject row = new JsonObject();
        row.addProperty("title", title);
        row.add("image", image);
        row.addProperty("type", type);
        row.addProperty("contentId", id);
        row.addProperty("mainChannel", "antena3");
        row.addProperty("monoChapter", false);
        row.addProperty("ageRating", "12");
        row.addProperty("description", description);
        return row;
    }

    private static JsonObject path(String url) {
        JsonObject variant = new JsonObject();
        variant.addProperty("path", url);
        return variant;
    }

    private static JsonObject link(String url, String href, String pageType) {
        JsonObject link = new JsonObject();
        link.addProperty("url", url);
        link.addProperty("href", href);
        link.addProperty("pageType", pageType);
        return link;
    }

    private static JsonObject source(String src, String type) {
        JsonObject source = new JsonObject();
        source.addProperty("src", src);
        source.addProperty("type", type);
        return source;
    }

    private static String slug(JsonObject s) {
        return java.text.Normalizer.normalize(s.get("title").getAsString().toLowerCase(), java.text.Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "").replaceAll("[^a-z0-9]+", "-");
    }

    private static StubServer.Response error(int status, String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", code);
        error.addProperty("error_description", message);
        return SeriesApis.json(status, error);
    }
}
