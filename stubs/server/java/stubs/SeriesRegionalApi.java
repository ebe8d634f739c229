// Stand-in for the other series-on-demand catalogues the Series tab reads: 3Cat (api.3cat.cat
// programmes and videos, api-media.3cat.cat media of these videos), RTPA (www.rtpa.es VOD
// programmes and their videos, played from urlVOD as is), EITB (mam.eitb.eus groups, playlists and
// Video4 media; a group opens its first playlist, a one-video playlist is a single
// video) and DMAX (public.aurora.enhanced.live show pages by slug and the video playback info, for
// a token of the live stand-in's /token). The catch-up stand-in, registered first, hands these
// chapters' media lookups (3cat media.jsp, EITB Video4) over when it does not know the id; the EITB
// TokenAuth is its own. Data: data/series/tv3.json, rtpa.json, etb.json, dmax.json.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

final class SeriesRegionalApi implements StubServer.Api {
    private static final String EITB = "/mam/REST/ServiceMultiweb/";
    private final Data data;

    SeriesRegionalApi(Data data) {
        this.data = data;
    }

    @Override
    public StubServer.Response handle(StubServer.Request r) throws Exception {
        switch (r.host) {
            case "api.3cat.cat":
                if (r.path.equals("/programestv")) return tv3Programmes(r.query.get("tipologia"));
                if (r.path.equals("/videos")) return tv3Videos(r.query.getOrDefault("programatv_id", ""), r.query.getOrDefault("temporada", ""));
                return null;
            case "api-media.3cat.cat":
                return r.path.equals("/pvideo/media.jsp") ? tv3Media(r.query.get("idint")) : null;
            case "www.rtpa.es":
                if (r.path.equals("/api/muestra_json_vod_programas.php")) return rtpaProgrammes(r.query.get("categoria"));
                if (r.path.equals("/api/muestra_json_vod.php")) return rtpaVideos(r.query.getOrDefault("id_programa", ""));
                return null;
            case "mam.eitb.eus":
                return r.path.startsWith(EITB) ? eitb(r.path.substring(EITB.length())) : null;
            case "public.aurora.enhanced.live":
                if (r.path.equals("/playback/v3/videoPlaybackInfo") && r.method.equals("POST")) return auroraPlayback(r);
                if (r.path.startsWith("/site/page/")) return dmaxPage(r.path.substring("/site/page/".length()).replaceAll("/+$", ""));
                return null;
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- 3Cat

    private StubServer.Response tv3Programmes(String typology) throws Exception {
        SeriesApis.Catalog catalog = new SeriesApis.Catalog(data, "tv3");
        List<JsonObject> series = catalog.catalog(typology);
        if (series == null) return tv3Error("Tipologia desconeguda");
        JsonArray items = new JsonArray();
        for (JsonObject s : series) {
            String id = s.get("id").getAsString();
            JsonArray images = new JsonArray();
            images.add(tv3Image(catalog.image(id, "h"), "1600x900", "img_principal"));
            images.add(tv3Image(catalog.image(id, "v"), "600x900", "img_poster"));
            JsonObject item = new JsonObject();
            item.addProperty("id", Integer.parseInt(id));
            item.addProperty("nombonic", s.get("slug").getAsString());
            item.addProperty("titol", s.get("title").getAsString());
            item.addProperty("entradeta", s.get("description").getAsString());
            item.addProperty("entradeta_promo", s.get("description").getAsString());
            item.addProperty("tipologia", typology);
            item.add("imatges", images);
            items.add(item);
        }
        return SeriesApis.json(200, tv3Answer(items));
    }

    /** The videos of a programme: every season, or the one "temporada" names. */
    private StubServer.Response tv3Videos(String programme, String season) throws Exception {
        SeriesApis.Catalog catalog = new SeriesApis.Catalog(data, "tv3");
        JsonObject s = catalog.series(programme);
        if (s == null) return tv3Error("Programa desconegut");
        JsonArray items = new JsonArray();
        for (SeriesApis.Episode e : SeriesApis.Catalog.episodes(s, SeriesApis.Catalog.seasonsFor(s, season))) {
            JsonArray images = new JsonArray();
            images.add(tv3Image(catalog.image(e.id, "h"), "1600x900", "img_principal"));
            JsonObject item = new JsonObject();
            item.addProperty("id", Integer.parseInt(e.id));
            item.addProperty("nombonic", s.get("slug").getAsString() + "-" + e.number);
            item.addProperty("titol", "Capítol " + e.number + ": " + e.title);
            item.addProperty("entradeta", e.description());
            item.addProperty("entradeta_promo", e.title);
            item.addProperty("durada", String.format("%02d:%02d:00", e.seconds() / 3600, e.seconds() / 60 % 60));
            item.addProperty("tipologia", "DTY_VIDEO_MM");
            item.add("imatges", images);
            items.add(item);
        }
        return SeriesApis.json(200, tv3Answer(items));
    }

    private StubServer.Response tv3Media(String id) throws Exception {
        SeriesApis.Episode e = new SeriesApis.Catalog(data, "tv3").episode(id);
        if (e == null) return null;
        JsonArray urls = new JsonArray();
        urls.add(tv3File("DASH", data.base + "/dash/" + e.id + "/manifest.mpd"));
        urls.add(tv3File("HLS", data.base + "/hls/" + e.id + "/index.m3u8?start=0"));
        JsonObject media = new JsonObject();
        media.addProperty("format", "DM");
        media.add("url", urls);
        JsonObject info = new JsonObject();
        info.addProperty("titol", e.seriesTitle() + " - " + e.title);
        info.addProperty("durada", e.seconds());
        JsonObject answer = new JsonObject();
        answer.add("media", media);
        answer.add("informacio", info);
        return SeriesApis.json(200, answer);
    }

    private static JsonObject tv3Answer(JsonArray items) {
        JsonObject list = new JsonObject();
        list.addProperty("num", items.size());
        list.add("item", items);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "OK");
        answer.add("items", list);
        JsonObject root = new JsonObject();
        root.add("resposta", answer);
        return root;
    }

    private static StubServer.Response tv3Error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "KO");
        answer.addProperty("missatge", message);
        JsonObject root = new JsonObject();
        root.add("resposta", answer);
        return SeriesApis.json(404, root);
    }

    private static JsonObject tv3Image(String url, String size, String rel) {
        JsonObject image = new JsonObject();
        image.addProperty("text", url);
        image.addProperty("mida", size);
        image.addProperty("rel_name", rel);
        return image;
    }

    private static JsonObject tv3File(String label, String file) {
        JsonObject url = new JsonObject();
        url.addProperty("label", label);
        url.addProperty("file", file);
        return url;
    }

    // ---------------------------------------------------------------- RTPA

    private StubServer.Response rtpaProgrammes(String category) throws Exception {
        SeriesApis.Catalog catalog = new SeriesApis.Catalog(data, "rtpa");
        List<JsonObject> series = catalog.catalog(category);
        if (series == null) return rtpaError("Categoría no encontrada");
        JsonArray vod = new JsonArray();
        for (JsonObject s : series) {
            JsonObject programme = new JsonObject();
            programme.addProperty("id_programa", s.get("id").getAsString());
            programme.addProperty("nombre_programa", s.get("title").getAsString());
            programme.addProperty("url_imagen", catalog.image(s.get("id").getAsString(), "h"));
            JsonArray group = new JsonArray();
            group.add(programme);
            vod.add(group);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("fecha_creacion", now());
        answer.add("VOD", vod);
        return SeriesApis.json(200, answer);
    }

    /** Every video of a programme; urlVOD is the finished-programme playlist the app plays as is. */
    private StubServer.Response rtpaVideos(String programme) throws Exception {
        SeriesApis.Catalog catalog = new SeriesApis.Catalog(data, "rtpa");
        JsonObject s = catalog.series(programme);
        if (s == null) return rtpaError("Programa no encontrado");
        JsonArray vod = new JsonArray();
        for (SeriesApis.Episode e : SeriesApis.Catalog.episodes(s, SeriesApis.Catalog.seasons(s))) {
            JsonObject video = new JsonObject();
            video.addProperty("id_vod", e.id);
            video.addProperty("url_imagen", catalog.image(e.id, "h"));
            video.addProperty("titulo", e.title + " (T" + e.seasonNumber + ")");
            video.addProperty("sinopsis", e.description());
            video.addProperty("duracion", String.format("%02d:%02d:00", e.seconds() / 3600, e.seconds() / 60 % 60));
            video.addProperty("urlVOD", data.base + "/hls/" + e.id + "/index.m3u8?start=0");
            video.addProperty("url", "https://www.rtpa.es/video:" + e.id + ".html");
            vod.add(video);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("fecha_creacion", now());
        answer.add("VOD", vod);
        return SeriesApis.json(200, answer);
    }

    private static StubServer.Response rtpaError(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", message);
        return SeriesApis.json(404, answer);
    }

    // ---------------------------------------------------------------- EITB

    private StubServer.Response eitb(String rest) throws Exception {
        SeriesApis.Catalog catalog = new SeriesApis.Catalog(data, "etb");
        String[] parts = rest.split("/");
        if (parts.length < 3 || !parts[1].equals("MULTIWEBTV")) return eitbError("Recurso no encontrado");
        switch (parts[0]) {
            case "GroupList": return eitbGroups(catalog, parts[2]);
            case "Playlist": return eitbPlaylist(catalog, parts[2]);
            case "Video4": return eitbVideo(catalog, parts[2]);
            default: return eitbError("Recurso no encontrado");
        }
    }

    /** The programmes of a list; each names its playlists (one per season). */
    private StubServer.Response eitbGroups(SeriesApis.Catalog catalog, String name) {
        List<JsonObject> series = catalog.catalog(name);
        if (series == null) return eitbError("Lista no encontrada");
        JsonArray groups = new JsonArray();
        for (JsonObject s : series) {
            String id = s.get("id").getAsString();
            JsonArray images = new JsonArray();
            images.add(eitbImage(catalog.image(id, "h"), 1280, 720, 1));
            images.add(eitbImage(catalog.image(id, "v"), 600, 900, 2));
            JsonArray playlists = new JsonArray();
            for (JsonObject season : SeriesApis.Catalog.seasons(s)) {
                JsonObject playlist = new JsonObject();
                playlist.addProperty("ID", Integer.parseInt(season.get("id").getAsString()));
                playlists.add(playlist);
            }
            JsonObject group = new JsonObject();
            group.addProperty("ID_WEB_GROUP", Integer.parseInt(id));
            group.addProperty("NOMBRE_GROUP", s.get("title").getAsString());
            group.addProperty("SHORT_DESC", s.get("description").getAsString());
            group.add("images", images);
            group.add("web_playlist", playlists);
            group.add("balioak", new JsonArray());
            groups.add(group);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        answer.addProperty("vod_url", "https://www.eitb.eus/es/television/");
        answer.addProperty("num", groups.size());
        answer.add("web_group", groups);
        return SeriesApis.json(200, answer);
    }

    /** A playlist (a season): its programme's description and its videos. */
    private StubServer.Response eitbPlaylist(SeriesApis.Catalog catalog, String playlist) {
        for (JsonElement element : catalog.root.getAsJsonArray("series")) {
            JsonObject s = element.getAsJsonObject();
            for (JsonObject season : SeriesApis.Catalog.seasons(s)) {
                if (!season.get("id").getAsString().equals(playlist)) continue;
                JsonArray media = new JsonArray();
                for (SeriesApis.Episode e : SeriesApis.Catalog.episodes(s, List.of(season))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("ID_WEB_MEDIA", "MULTIWEBTV_" + e.id);
                    item.addProperty("ID", e.id);
                    item.addProperty("CHAPTER_ES", e.title);
                    item.addProperty("START_DATE", "2025-01-" + String.format("%02d", e.number) + " 22:00:00");
                    item.addProperty("END_DATE", "2030-12-31 23:59:59");
                    item.addProperty("STILL_URL", catalog.image(e.id, "h"));
                    item.addProperty("THUMBNAIL_URL", catalog.image(e.id, "t"));
                    item.addProperty("LENGTH", e.seconds() * 1000);
                    media.add(item);
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("desc_group", SeriesApis.text(s, "long"));
                answer.addProperty("num", media.size());
                answer.add("web_media", media);
                return SeriesApis.json(200, answer);
            }
        }
        return eitbError("Playlist no encontrada");
    }

    private StubServer.Response eitbVideo(SeriesApis.Catalog catalog, String id) {
        SeriesApis.Episode e = catalog.episode(id);
        if (e == null) return eitbError("Vídeo no encontrado");
        JsonObject item = new JsonObject();
        item.addProperty("ID", e.id);
        item.addProperty("NAME_ES", e.title);
        item.addProperty("LENGTH", e.seconds() * 1000);
        item.addProperty("HLS_SURL", data.base + "/hls/" + e.id + "/index.m3u8");
        JsonArray media = new JsonArray();
        media.add(item);
        JsonObject answer = new JsonObject();
        answer.add("web_media", media);
        return SeriesApis.json(200, answer);
    }

    private static JsonObject eitbImage(String url, int width, int height, int order) {
        JsonObject image = new JsonObject();
        image.addProperty("URL", url);
        image.addProperty("WIDTH", width);
        image.addProperty("HEIGHT", height);
        image.addProperty("ORDEN", order);
        return image;
    }

    private static StubServer.Response eitbError(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", message);
        return SeriesApis.json(404, answer);
    }

    // ---------------------------------------------------------------- DMAX (Aurora)

    /** The programmes page (a catalogue name) or a show's page (its slug) with its videos. */
    private StubServer.Response dmaxPage(String slug) throws Exception {
        SeriesApis.Catalog catalog = new SeriesApis.Catalog(data, "dmax");
        List<JsonObject> series = catalog.catalog(slug);
        if (series != null) {
            JsonArray items = new JsonArray();
            for (int i = 0; i < series.size(); i++) {
                JsonObject s = series.get(i);
                String id = s.get("id").getAsString();
                JsonObject attributes = new JsonObject();
                attributes.addProperty("showId", id);
                attributes.addProperty("tuneinInfo", "");
                JsonObject item = new JsonObject();
                item.addProperty("title", s.get("title").getAsString());
                item.addProperty("type", "showpage");
                item.addProperty("description", s.get("description").getAsString());
                item.add("attributes", attributes);
                item.addProperty("order", i);
                item.addProperty("firstLetter", s.get("title").getAsString().substring(0, 1));
                item.add("metaMedia", dmaxPoster(catalog.image(id, "h"), s.get("title").getAsString()));
                item.addProperty("slug", s.get("slug").getAsString());
                item.addProperty("uuid", "show-" + id);
                items.add(item);
            }
            JsonObject block = new JsonObject();
            block.addProperty("title", "Todos los programas");
            block.addProperty("type", "showList");
            block.addProperty("itemsType", "showpage");
            block.add("items", items);
            JsonArray blocks = new JsonArray();
            blocks.add(block);
            JsonObject page = new JsonObject();
            page.addProperty("title", "Programas");
            page.addProperty("type", "categorypage");
            page.addProperty("slug", slug);
            page.addProperty("uuid", "category-" + slug);
            page.add("metaMedia", new JsonArray());
            page.add("blocks", blocks);
            return SeriesApis.json(200, page);
        }
        JsonObject s = catalog.series(slug);
        if (s == null) return dmaxError(404, "not.found", "Página no encontrada");
        // A hero block with the latest episode, then one playlist block per season
        JsonArray blocks = new JsonArray();
        List<JsonObject> seasons = SeriesApis.Catalog.seasons(s);
        List<SeriesApis.Episode> latest = SeriesApis.Catalog.episodes(s, seasons.subList(seasons.size() - 1, seasons.size()));
        JsonObject hero = new JsonObject();
        hero.addProperty("title", s.get("title").getAsString());
        hero.addProperty("type", "showHero");
        hero.addProperty("showId", s.get("id").getAsString());
        hero.add("item", dmaxVideo(catalog, latest.get(latest.size() - 1)));
        blocks.add(hero);
        for (JsonObject season : seasons) {
            JsonArray videos = new JsonArray();
            for (SeriesApis.Episode e : SeriesApis.Catalog.episodes(s, List.of(season))) videos.add(dmaxVideo(catalog, e));
            JsonObject block = new JsonObject();
            block.addProperty("title", season.get("name").getAsString());
            block.addProperty("type", "videoPlaylist");
            block.addProperty("showId", s.get("id").getAsString());
            block.add("items", videos);
            blocks.add(block);
        }
        JsonObject page = new JsonObject();
        page.addProperty("title", s.get("title").getAsString());
        page.addProperty("type", "showpage");
        page.addProperty("description", s.get("description").getAsString());
        page.addProperty("slug", s.get("slug").getAsString());
        page.addProperty("uuid", "show-" + s.get("id").getAsString());
        page.add("blocks", blocks);
        return SeriesApis.json(200, page);
    }

    private static JsonObject dmaxVideo(SeriesApis.Catalog catalog, SeriesApis.Episode e) {
        JsonObject show = new JsonObject();
        show.addProperty("id", e.series.get("id").getAsString());
        show.addProperty("title", e.seriesTitle());
        JsonObject video = new JsonObject();
        video.addProperty("id", e.id);
        video.addProperty("alternateId", e.series.get("slug").getAsString() + "-t" + e.seasonNumber + "-e" + e.number);
        video.addProperty("title", e.title);
        video.addProperty("description", e.description());
        video.addProperty("videoType", "EPISODE");
        video.addProperty("videoDuration", e.seconds() * 1000);
        video.addProperty("publishStart", "2025-01-" + String.format("%02d", e.number) + "T21:00:00Z");
        video.addProperty("publishEnd", "2030-12-31T23:59:59Z");
        video.addProperty("episodeNumber", e.number);
        video.addProperty("seasonNumber", e.seasonNumber);
        video.addProperty("type", "video");
        video.add("show", show);
        video.addProperty("channel", "dmax");
        video.addProperty("hasSubtitles", false);
        video.add("poster", dmaxMedia(catalog.image(e.id, "h"), e.title));
        return video;
    }

    private static JsonArray dmaxPoster(String url, String title) {
        JsonObject meta = new JsonObject();
        meta.addProperty("role", "poster");
        meta.add("media", dmaxMedia(url, title));
        JsonArray list = new JsonArray();
        list.add(meta);
        return list;
    }

    private static JsonObject dmaxMedia(String url, String title) {
        JsonObject media = new JsonObject();
        media.addProperty("url", url);
        media.addProperty("type", "image");
        media.addProperty("title", title);
        media.addProperty("contentType", "image/png");
        media.addProperty("imageServiceKey", url.substring(url.lastIndexOf('/') + 1));
        return media;
    }

    /** The streams of one of these videos, for a bearer token that has not expired. */
    private StubServer.Response auroraPlayback(StubServer.Request r) throws Exception {
        String videoId;
        try {
            videoId = JsonParser.parseString(r.bodyText()).getAsJsonObject().get("videoId").getAsString();
        } catch (Exception e) {
            return dmaxError(400, "invalid.request", "videoId requerido");
        }
        SeriesApis.Episode e = new SeriesApis.Catalog(data, "dmax").episode(videoId);
        if (e == null) return null;
        if (!SeriesApis.unexpiredJwt(bearer(r.header("authorization")))) return dmaxError(401, "invalid.token", "Token no válido o caducado");
        JsonArray streaming = new JsonArray();
        JsonObject dash = new JsonObject();
        dash.addProperty("type", "dash");
        dash.addProperty("url", data.base + "/dash/" + e.id + "/manifest.mpd");
        streaming.add(dash);
        JsonObject hls = new JsonObject();
        hls.addProperty("type", "hls");
        hls.addProperty("url", data.base + "/hls/" + e.id + "/index.m3u8?start=0");
        streaming.add(hls);
        JsonObject attributes = new JsonObject();
        attributes.add("streaming", streaming);
        JsonObject body = new JsonObject();
        body.addProperty("id", e.id);
        body.addProperty("type", "videoPlaybackInfo");
        body.add("attributes", attributes);
        JsonObject answer = new JsonObject();
        answer.add("data", body);
        return SeriesApis.json(200, answer);
    }

    private static String bearer(String header) {
        return header != null && header.startsWith("Bearer ") ? header.substring("Bearer ".length()).trim() : "";
    }

    private static StubServer.Response dmaxError(int status, String code, String detail) {
        JsonObject error = new JsonObject();
        error.addProperty("status", String.valueOf(status));
        error.addProperty("code", code);
        error.addProperty("detail", detail);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject answer = new JsonObject();
        answer.add("errors", errors);
        return SeriesApis.json(status, answer);
    }

    private static String now() {
        return LocalDateTime.now(ZoneId.of("Europe/Madrid")).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
