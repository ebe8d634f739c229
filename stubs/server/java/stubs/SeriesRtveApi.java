// Stand-in for RTVE's series on demand (api.rtve.es, ztnr.rtve.es): the series collection that
// loader.ChannelLoader pages from 1 until totalPages, the programme detail that SerieChaptersLoader
// reads longDescription from, the programme's videos that sources.fetchChapters lists (all, or one
// season by id, number or name), and for those chapters the video, DRM token and manifest that
// vod.RtveStreamFetcher and the player ask for (the catch-up stand-in, registered first, hands
// those requests over for the ids it does not know; other ids get null here).
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.List;

final class SeriesRtveApi implements StubServer.Api {
    private final Data data;

    SeriesRtveApi(Data data) {
        this.data = data;
    }

    @Override
    public StubServer.Response handle(StubServer.Request r) throws Exception {
        if (r.host.equals("ztnr.rtve.es") && r.path.startsWith("/ztnr/") && r.path.endsWith(".mpd")) {
            SeriesApis.Episode episode = catalog().episode(between(r.path, "/ztnr/", ".mpd"));
            return episode == null ? null : SeriesApis.manifest(data, episode.id, episode.seconds());
        }
        if (!r.host.equals("api.rtve.es")) return null;
        String path = r.path;
        if (path.startsWith("/api/colecciones/") && path.endsWith(".json")) {
            return collection(between(path, "/api/colecciones/", ".json"), r);
        }
        if (path.startsWith("/api/programas/") && path.endsWith("/videos.json")) {
            return videos(between(path, "/api/programas/", "/videos.json"), r.query.getOrDefault("temporada", ""));
        }
        if (path.startsWith("/api/programas/") && path.endsWith(".json")) {
            return programme(between(path, "/api/programas/", ".json"));
        }
        if (path.startsWith("/api/videos/") && path.endsWith(".json")) {
            return video(catalog().episode(between(path, "/api/videos/", ".json")));
        }
        if (path.startsWith("/api/token/")) {
            return token(catalog().episode(path.substring("/api/token/".length())));
        }
        return null;
    }

    private SeriesApis.Catalog catalog() throws Exception {
        return new SeriesApis.Catalog(data, "rtve");
    }

    /** One page (from 1) of the collection, "size" series per page. */
    private StubServer.Response collection(String name, StubServer.Request r) throws Exception {
        SeriesApis.Catalog catalog = catalog();
        List<JsonObject> series = catalog.catalog(name);
        if (series == null) return notFound("Colección " + name + " no encontrada");
        int size = Math.max(1, intParam(r, "size", 20));
        int page = Math.max(1, intParam(r, "page", 1));
        int totalPages = Math.max(1, (series.size() + size - 1) / size);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(series.size(), page * size); i++) items.add(collectionItem(catalog, series.get(i)));
        JsonObject collection = new JsonObject();
        collection.addProperty("id", name);
        collection.addProperty("name", name);
        collection.addProperty("title", "Series");
        collection.addProperty("type", "coleccion");
        collection.add("collectionItems", items);
        collection.addProperty("number", page);
        collection.addProperty("size", size);
        collection.addProperty("totalItems", series.size());
        collection.addProperty("totalPages", totalPages);
        collection.addProperty("numElements", items.size());
        JsonArray list = new JsonArray();
        list.add(collection);
        return SeriesApis.json(200, page(list));
    }

    private JsonObject collectionItem(SeriesApis.Catalog catalog, JsonObject s) {
        String id = s.get("id").getAsString();
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("htmlUrl", "https://www.rtve.es/play/videos/" + id + "/");
        item.addProperty("name", s.get("title").getAsString());
        item.addProperty("description", s.get("description").getAsString());
        item.addProperty("promoText", s.get("title").getAsString());
        item.add("channel", channel());
        item.addProperty("imageSEO", catalog.image(id, "h"));
        item.addProperty("imgBackground", catalog.image(id, "hhd"));
        item.addProperty("imgPoster", catalog.image(id, "v"));
        item.addProperty("imgPoster2", catalog.image(id, "vhd"));
        item.addProperty("programType", "Serie");
        item.addProperty("isComplete", false);
        item.addProperty("numSeasons", SeriesApis.Catalog.seasons(s).size());
        item.addProperty("contentType", "programa");
        return item;
    }

    /** The programme detail: one item with the long description. */
    private StubServer.Response programme(String id) throws Exception {
        SeriesApis.Catalog catalog = catalog();
        JsonObject s = catalog.series(id);
        if (s == null) return notFound("Programa " + id + " no encontrado");
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("name", s.get("title").getAsString());
        item.addProperty("title", s.get("title").getAsString());
        item.addProperty("longTitle", s.get("title").getAsString());
        item.addProperty("description", s.get("description").getAsString());
        item.addProperty("longDescription", SeriesApis.text(s, "long"));
        item.addProperty("imageSEO", catalog.image(id, "h"));
        item.addProperty("imgPoster", catalog.image(id, "v"));
        item.add("channel", channel());
        item.addProperty("numSeasons", SeriesApis.Catalog.seasons(s).size());
        item.addProperty("videosRef", "https://api.rtve.es/api/programas/" + id + "/videos.json");
        item.addProperty("programType", "Serie");
        item.addProperty("contentType", "programa");
        JsonArray list = new JsonArray();
        list.add(item);
        return SeriesApis.json(200, page(list));
    }

    /** The programme's full episodes: every season, or the one "temporada" names. */
    private StubServer.Response videos(String id, String season) throws Exception {
        SeriesApis.Catalog catalog = catalog();
        JsonObject s = catalog.series(id);
        if (s == null) return notFound("Programa " + id + " no encontrado");
        JsonArray items = new JsonArray();
        for (SeriesApis.Episode e : SeriesApis.Catalog.episodes(s, SeriesApis.Catalog.seasonsFor(s, season))) {
            JsonObject item = new JsonObject();
            item.addProperty("id", e.id);
            item.addProperty("title", e.title);
            item.addProperty("longTitle", e.seriesTitle() + " - T" + e.seasonNumber + " - " + e.title);
            item.addProperty("shortDescription", "<p>" + e.description() + "</p>");
            item.addProperty("duration", e.seconds() * 1000);
            item.addProperty("imageSEO", catalog.image(e.id, "h"));
            JsonObject temporada = new JsonObject();
            temporada.addProperty("id", e.season.get("id").getAsString());
            temporada.addProperty("title", e.season.get("name").getAsString());
            item.add("temporada", temporada);
            item.addProperty("episode", e.number);
            JsonObject type = new JsonObject();
            type.addProperty("id", 39816);
            type.addProperty("name", "Completo");
            item.add("type", type);
            items.add(item);
        }
        return SeriesApis.json(200, page(items));
    }

    /** The video a chapter plays: DRM flag and whether this region may watch it. */
    private StubServer.Response video(SeriesApis.Episode e) {
        if (e == null) return null;
        JsonObject item = new JsonObject();
        item.addProperty("id", e.id);
        item.addProperty("longTitle", e.seriesTitle() + " - T" + e.seasonNumber + " - " + e.title);
        item.addProperty("shortDescription", e.description());
        item.addProperty("duration", e.seconds() * 1000);
        item.addProperty("hasDRM", SeriesApis.flag(e.series, "drm"));
        // Whether this region may watch is read from the stubs.country system property (ES when
        // unset), not from the address the request comes from, so every client gets the same
        // answer.
        item.addProperty("allowedInCountry", System.getProperty("stubs.country", "ES").equals("ES"));
        JsonArray list = new JsonArray();
        list.add(item);
        return SeriesApis.json(200, page(list));
    }

    /** The licence address of a DRM chapter, with its token in the query. */
    private StubServer.Response token(SeriesApis.Episode e) throws Exception {
        if (e == null) return null;
        if (!SeriesApis.flag(e.series, "drm")) return notFound("Vídeo sin DRM");
        JsonObject answer = new JsonObject();
        // The licence address points at this stub's own /licence handler, with a token signed
        // here, rather than at a real licence server.
        answer.addProperty("widevineURL", data.base + "/licence/" + e.id + "?token=" + SeriesApis.sign("rtve:" + e.id));
        return SeriesApis.json(200, answer);
    }

    private static JsonObject page(JsonArray items) {
        JsonObject page = new JsonObject();
        page.add("items", items);
        page.addProperty("number", 1);
        page.addProperty("size", items.size());
        page.addProperty("offset", 0);
        page.addProperty("total", items.size());
        page.addProperty("totalPages", 1);
        page.addProperty("numElements", items.size());
        JsonObject root = new JsonObject();
        root.add("page", page);
        return root;
    }

    private static JsonObject channel() {
        JsonObject channel = new JsonObject();
        channel.addProperty("title", "La 1");
        channel.addProperty("id", 1);
        return channel;
    }

    private static StubServer.Response notFound(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("status", 404);
        error.addProperty("message", message);
        return SeriesApis.json(404, error);
    }

    static int intParam(StubServer.Request r, String name, int fallback) {
        try {
            return Integer.parseInt(r.query.getOrDefault(name, String.valueOf(fallback)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static String between(String text, String start, String end) {
        if (text.length() < start.length() + end.length()) return "";
        return text.substring(start.length(), text.length() - end.length());
    }
}
