// Stand-in for the broadcasters' catch-up listings that loaders.U7dLoader.loadItems reads (the
// addresses are the "u7ddata" of data/catchup/u7dconf.json): the RTVE day schedule
// (www.rtve.es), the Atresplayer episode row (api.atresplayer.com), the Mediaset listing feed
// (api-ott-prod-fe.mediaset.net), the 3cat day structure (www.3cat.cat) and the EITB guide
// (www.eitb.eus). Each answer is built from the catalogue for the channel and day asked for.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class CatchupListingsApi implements StubServer.Api {
    private static final Pattern RTVE = Pattern.compile("/api/cadenas/([^/]+)/programacion/([0-9-]+)\\.json");
    private static final Pattern TV3 = Pattern.compile("/api/3cat/programacio/([^/]+)");
    private static final Pattern EITB = Pattern.compile("/api/epg/([^/]+)/([0-9-]+)/?");
    private static final DateTimeFormatter SPANISH = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
    private static final DateTimeFormatter SPANISH_DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter ISO_UTC = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'+00:00'").withZone(ZoneOffset.UTC);
    private final CatchupApis.Catalogue catalogue;

    CatchupListingsApi(CatchupApis.Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    @Override
    public StubServer.Response handle(StubServer.Request r) throws Exception {
        if (!r.method.equals("GET")) return null;
        Matcher m;
        if (r.host.equals("www.rtve.es") && (m = RTVE.matcher(r.path)).matches()) return rtve(m.group(1), m.group(2));
        if (r.host.equals("api.atresplayer.com") && r.path.equals("/client/v1/row/search") && r.query.containsKey("mainChannelId")) return atresplayer(r);
        if (r.host.equals("api-ott-prod-fe.mediaset.net") && r.path.equals("/esp/play/feed/allListingFeedEpg/v2.0")) {
            return mediaset(r.query.getOrDefault("byCallSign", ""), r.query.getOrDefault("byListingDate", ""));
        }
        if (r.host.equals("www.3cat.cat") && (m = TV3.matcher(r.path)).matches()) return tv3(m.group(1), r.query.getOrDefault("data", ""));
        if (r.host.equals("www.eitb.eus") && (m = EITB.matcher(r.path)).matches()) return eitb(m.group(1), m.group(2));
        return null;
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** RTVE's schedule of one channel for one day: times as Spanish "dd/MM/yyyy HH:mm:ss", minutes. */
    private StubServer.Response rtve(String channel, String dateText) throws Exception {
        LocalDate day = date(dateText);
        if (day == null) return CatchupApis.Catalogue.json(400, "{\"error\":{\"code\":400,\"message\":\"Fecha no válida\"}}");
        List<CatchupApis.Catalogue.Slot> slots = catalogue.day("rtve", channel, day);
        if (slots == null) return CatchupApis.Catalogue.json(404, "{\"error\":{\"code\":404,\"message\":\"Cadena no encontrada\"}}");
        long now = System.currentTimeMillis() / 1000;
        JsonArray items = new JsonArray();
        int current = -1;
        for (int i = 0; i < slots.size(); i++) {
            CatchupApis.Catalogue.Slot s = slots.get(i);
            boolean airing = s.start <= now && now < s.end;
            if (airing) current = i;
            JsonObject item = new JsonObject();
            item.addProperty("name", s.text("title"));
            item.addProperty("description", s.text("description"));
            item.addProperty("begintime", SPANISH.format(Instant.ofEpochSecond(s.start).atZone(CatchupApis.Catalogue.MADRID)));
            item.addProperty("duration", String.valueOf(s.programme.get("minutes").getAsLong()));
            item.addProperty("parentalRating", s.text("rating"));
            item.addProperty("contentType", s.text("type"));
            item.addProperty("original_event_name", s.text("title"));
            if (s.text("episode") != null) {
                item.addProperty("episode_name", s.text("episode"));
                item.addProperty("original_episode_name", s.text("episode"));
                item.addProperty("episode_number", String.valueOf(s.day.getDayOfYear()));
            }
            if (s.text("year") != null) item.addProperty("year", s.text("year"));
            if (s.text("director") != null) item.addProperty("director", s.text("director"));
            item.addProperty("idPrograma", s.programme.get("n").getAsLong());
            // Only a broadcast offered for catch-up has an asset to play
            if (s.playable()) item.addProperty("idAsset", s.id);
            item.addProperty("orden", i + 1);
            item.addProperty("ahora", airing);
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("diahoy", SPANISH_DAY.format(day));
        answer.addProperty("itemahora", current);
        answer.addProperty("nombreCanal", slots.isEmpty() ? channel : slots.get(0).channelData.get("name").getAsString());
        answer.addProperty("uidCanal", channel);
        answer.add("items", items);
        return StubServer.Response.json(answer.toString());
    }

    /**
     * Atresplayer's row of the latest episodes of a channel (mainChannelId), newest first, paged by
     * page and size; startTime in milliseconds. Only broadcasts that can be played are listed.
     */
    private StubServer.Response atresplayer(StubServer.Request r) throws Exception {
        String channel = r.query.get("mainChannelId");
        if (!catalogue.channels("atresmedia").has(channel)) {
            return CatchupApis.Catalogue.json(404, "{\"error\":\"not_found\",\"error_description\":\"Channel " + channel + " not found\"}");
        }
        int page, size;
        try {
            page = Integer.parseInt(r.query.getOrDefault("page", "0"));
            size = Integer.parseInt(r.query.getOrDefault("size", "20"));
        } catch (NumberFormatException e) {
            return CatchupApis.Catalogue.json(400, "{\"error\":\"bad_request\",\"error_description\":\"page and size must be numbers\"}");
        }
        if (page < 0 || size <= 0) return CatchupApis.Catalogue.json(400, "{\"error\":\"bad_request\",\"error_description\":\"page or size out of range\"}");
        List<CatchupApis.Catalogue.Slot> all = new ArrayList<>();
        LocalDate today = CatchupApis.Catalogue.today();
        for (int back = 0; back <= CatchupApis.Catalogue.DAYS; back++) {
            for (CatchupApis.Catalogue.Slot s : catalogue.day("atresmedia", channel, today.minusDays(back))) {
                if (s.playable()) all.add(s);
            }
        }
        boolean ascending = "ASC".equalsIgnoreCase(r.query.get("sortDirection"));
        all.sort((a, b) -> ascending ? Long.compare(a.start, b.start) : Long.compare(b.start, a.start));
        int from = Math.min(all.size(), page * size), to = Math.min(all.size(), from + size);
        JsonArray rows = new JsonArray();
        for (CatchupApis.Catalogue.Slot s : all.subList(from, to)) {
            String format = s.text("format");
            String href = "https://api.atresplayer.com/client/v1/page/episode/" + s.id;
            String url = "https://www.atresplayer.com/" + channel + "/programas/" + format + "/" + s.day + "_" + s.id + "/";
            JsonObject images = new JsonObject();
            images.addProperty("horizontal", catalogue.image(s.id));
            images.addProperty("horizontalclean", catalogue.image(s.id * 10 + 1));
            images.addProperty("vertical", catalogue.image(s.id * 10 + 2));
            JsonObject image = new JsonObject();
            image.addProperty("title", s.text("title"));
            image.addProperty("alt", s.text("title"));
            image.addProperty("pathHorizontal", catalogue.image(s.id));
            image.addProperty("pathVertical", catalogue.image(s.id * 10 + 2));
            image.add("images", images);
            JsonObject link = new JsonObject();
            link.addProperty("url", url);
            link.addProperty("href", href);
            link.addProperty("pageType", "EPISODE");
            JsonObject linkFormat = new JsonObject();
            linkFormat.addProperty("url", "https://www.atresplayer.com/" + channel + "/programas/" + format + "/");
            linkFormat.addProperty("href", "https://api.atresplayer.com/client/v1/page/format/" + format);
            linkFormat.addProperty("pageType", "FORMAT");
            JsonObject row = new JsonObject();
            row.addProperty("title", s.text("title") + " - " + SPANISH_DAY.format(s.day));
            row.add("image", image);
            row.add("link", link);
            row.addProperty("type", "EPISODE");
            row.addProperty("contentId", String.valueOf(s.id));
            row.addProperty("mainChannel", channel);
            row.addProperty("startTime", s.start * 1000);
            row.addProperty("logoURL", catalogue.data.base + "/logo/" + channel + ".png");
            row.add("linkFormat", linkFormat);
            rows.add(row);
        }
        int pages = (all.size() + size - 1) / size;
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("first", page == 0);
        pageInfo.addProperty("last", page >= pages - 1);
        pageInfo.addProperty("hasNext", page < pages - 1);
        pageInfo.addProperty("hasPrevious", page > 0);
        pageInfo.addProperty("pageNumber", page);
        pageInfo.addProperty("totalElements", all.size());
        pageInfo.addProperty("totalPages", pages);
        JsonObject answer = new JsonObject();
        answer.addProperty("type", "EPISODE");
        answer.addProperty("title", "Últimos episodios");
        answer.addProperty("href", "https://api.atresplayer.com/client/v1/row/search?" + query(r.query));
        answer.add("itemRows", rows);
        answer.add("pageInfo", pageInfo);
        answer.addProperty("rowSize", String.valueOf(size));
        answer.addProperty("description", catalogue.channels("atresmedia").getAsJsonObject(channel).get("description").getAsString());
        return StubServer.Response.json(answer.toString());
    }

    private static String query(Map<String, String> query) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : query.entrySet()) {
            if (text.length() > 0) text.append('&');
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        return text.toString();
    }

    /** Mediaset's listing feed for one call sign and day; times in milliseconds, guid = content id. */
    private StubServer.Response mediaset(String callSign, String dateText) throws Exception {
        LocalDate day = date(dateText);
        List<CatchupApis.Catalogue.Slot> slots = day == null ? null : catalogue.day("mediaset", callSign, day);
        if (slots == null) {
            return CatchupApis.Catalogue.json(404, "{\"isOk\":false,\"errors\":[{\"code\":\"NOT_FOUND\",\"message\":\"No listings for byCallSign="
                    + callSign + " byListingDate=" + dateText + "\"}]}");
        }
        JsonArray listings = new JsonArray();
        for (CatchupApis.Catalogue.Slot s : slots) {
            JsonObject cover = new JsonObject();
            cover.addProperty("url", catalogue.image(s.id));
            JsonObject poster = new JsonObject();
            poster.addProperty("url", catalogue.image(s.id * 10 + 1));
            JsonObject thumbnails = new JsonObject();
            thumbnails.add("image_horizontal_cover", cover);
            thumbnails.add("image_keyframe_poster", poster);
            JsonArray rights = new JsonArray();
            rights.add(callSign);
            JsonObject program = new JsonObject();
            program.addProperty("title", s.text("title"));
            program.addProperty("guid", String.valueOf(s.id));
            program.addProperty("description", s.text("description"));
            program.addProperty("mediasetprogram$videoPageUrl", "https://www.mediasetinfinity.es/programas-tv/" + s.programme.get("n").getAsLong() + "/" + s.id);
            program.add("thumbnails", thumbnails);
            program.add("mediasetprogram$channelsRights", rights);
            JsonObject listing = new JsonObject();
            listing.addProperty("mediasetlisting$epgTitle", s.text("epgTitle"));
            listing.addProperty("description", s.text("description"));
            listing.addProperty("startTime", s.start * 1000);
            listing.addProperty("endTime", s.end * 1000);
            listing.add("program", program);
            listings.add(listing);
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("callSign", callSign);
        entry.add("listings", listings);
        JsonArray entries = new JsonArray();
        entries.add(entry);
        JsonObject response = new JsonObject();
        response.add("entries", entries);
        response.addProperty("entryCount", 1);
        return LiveMediasetApi.ok(response);
    }

    /** 3cat's day structure: one "graella" child whose items are the day's broadcasts with their videos. */
    private StubServer.Response tv3(String channel, String dateText) throws Exception {
        LocalDate day = date(dateText);
        if (day == null) return CatchupApis.Catalogue.json(400, "{\"resposta\":{\"status\":\"KO\",\"error\":\"data no vàlida\"}}");
        List<CatchupApis.Catalogue.Slot> slots = catalogue.day("3cat", channel, day);
        if (slots == null) return CatchupApis.Catalogue.json(404, "{\"resposta\":{\"status\":\"KO\",\"error\":\"canal desconegut\"}}");
        JsonArray items = new JsonArray();
        for (CatchupApis.Catalogue.Slot s : slots) {
            JsonArray videos = new JsonArray();
            if (s.playable()) {
                long minutes = s.programme.get("minutes").getAsLong();
                JsonObject image = new JsonObject();
                image.addProperty("text", catalogue.image(s.id));
                image.addProperty("mida", "670x378");
                image.addProperty("titol", s.text("title"));
                image.addProperty("rel_name", "MASTER");
                image.addProperty("alt", s.text("title"));
                JsonArray images = new JsonArray();
                images.add(image);
                JsonObject video = new JsonObject();
                video.addProperty("tipus_contingut", "PPD");
                video.addProperty("durada", String.format("%02d:%02d:00", minutes / 60, minutes % 60));
                video.addProperty("tipologia", "DTY_VIDEO_MM");
                video.addProperty("nom_friendly", s.text("title").toLowerCase().replace(' ', '-'));
                video.addProperty("permatitle", s.text("title") + " - " + SPANISH_DAY.format(s.day));
                video.addProperty("versio", 1);
                video.addProperty("id", s.id);
                video.addProperty("titol", s.text("title"));
                video.addProperty("data_publicacio", SPANISH.format(Instant.ofEpochSecond(s.end).atZone(CatchupApis.Catalogue.MADRID)));
                video.addProperty("data_caducitat", SPANISH.format(Instant.ofEpochSecond(s.start).atZone(CatchupApis.Catalogue.MADRID).plusDays(CatchupApis.Catalogue.DAYS)));
                video.add("imatges", images);
                videos.add(video);
            }
            JsonObject item = new JsonObject();
            item.addProperty("entradeta", s.text("description"));
            item.addProperty("titol", s.text("title"));
            item.addProperty("data_emissio", SPANISH.format(Instant.ofEpochSecond(s.start).atZone(CatchupApis.Catalogue.MADRID)));
            item.add("videos", videos);
            items.add(item);
        }
        JsonObject finalProps = new JsonObject();
        finalProps.add("items", items);
        JsonObject child = new JsonObject();
        child.addProperty("name", "graella");
        child.add("finalProps", finalProps);
        JsonArray children = new JsonArray();
        children.add(child);
        JsonObject answer = new JsonObject();
        answer.addProperty("name", "programacio-" + channel + "-" + day);
        answer.add("children", children);
        return StubServer.Response.json(answer.toString());
    }

    /** EITB's guide of one channel for one day: a JSON array, ISO UTC times. */
    private StubServer.Response eitb(String channel, String dateText) throws Exception {
        LocalDate day = date(dateText);
        if (day == null) return CatchupApis.Catalogue.json(400, "{\"error\":\"invalid date\"}");
        List<CatchupApis.Catalogue.Slot> slots = catalogue.day("eitb", channel, day);
        if (slots == null) return CatchupApis.Catalogue.json(404, "{\"error\":\"unknown channel\"}");
        JsonArray guide = new JsonArray();
        for (CatchupApis.Catalogue.Slot s : slots) {
            boolean playable = s.playable();
            JsonObject item = new JsonObject();
            item.addProperty("id", s.id);
            item.addProperty("stream", s.channelData.get("stream").getAsInt());
            item.addProperty("stream_visual", s.channelData.get("name").getAsString());
            item.addProperty("start_date", ISO_UTC.format(Instant.ofEpochSecond(s.start)));
            item.addProperty("end_date", ISO_UTC.format(Instant.ofEpochSecond(s.end)));
            item.addProperty("pre_title", "");
            item.addProperty("title", s.text("title"));
            if (s.text("subtitle") != null) item.addProperty("subtitle", s.text("subtitle"));
            item.addProperty("description", s.text("description"));
            item.addProperty("thumbnail", catalogue.image(s.id));
            item.addProperty("thumbnail_serie", catalogue.image(s.programme.get("n").getAsLong()));
            if (playable) item.addProperty("media_id", s.id);
            if (s.programme.has("serie")) item.addProperty("serie_id", s.programme.get("serie").getAsInt());
            item.addProperty("media_type", playable ? "video" : "live");
            item.addProperty("eitb_visual_radio", false);
            item.addProperty("is_catchup_enabled", playable);
            guide.add(item);
        }
        return StubServer.Response.json(guide.toString());
    }
}
