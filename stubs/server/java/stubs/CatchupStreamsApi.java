// Stand-in for the on-demand stream lookups that vod.StreamResolver.resolveStream makes for a
// catch-up programme: RTVE (api.rtve.es video page and DRM token, ztnr.rtve.es manifest), Mediaset
// (the VOD playback check at services-ott-prod-fe.mediaset.net, the SMIL at link.theplatform.eu,
// the Widevine licence at widevine.entitlement.theplatform.eu; the anonymous login is the live
// stand-in's, LiveMediasetApi, whose tokens are checked here), Atresplayer (api.atresplayer.com
// player), 3cat (api-media.3cat.cat media.jsp) and EITB (mam.eitb.eus media and TokenAuth). A
// programme is one of the catalogue's playable broadcasts and resolves to the stand-in's own
// HLS/DASH/licence addresses. These hosts also play series chapters: an id the catalogue does not
// know is handed to the series stand-in, and only when that does not know it either does it get
// the broadcaster's error.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.format.DateTimeFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class CatchupStreamsApi implements StubServer.Api {
    private static final Pattern RTVE_VIDEO = Pattern.compile("/api/videos/([^/]+)\\.json");
    private static final Pattern RTVE_TOKEN = Pattern.compile("/api/token/([^/]+)");
    private static final Pattern ZTNR = Pattern.compile("/ztnr/([^/]+)\\.mpd");
    private static final Pattern THEPLATFORM = Pattern.compile("/s/PR1GhC/media/guid/2387008088/([^/]+)");
    private static final Pattern ATRES = Pattern.compile("/player/v1/episode/([^/]+)");
    private static final Pattern EITB_MEDIA = Pattern.compile("/mam/REST/ServiceMultiweb/Video4/MULTIWEBTV/([^/]+)/?");
    private static final String ACCOUNT = "2387008088";
    private static final DateTimeFormatter SPANISH_DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private final CatchupApis.Catalogue catalogue;
    private final StreamApi streams;
    private final StubServer.Api series;

    CatchupStreamsApi(CatchupApis.Catalogue catalogue, StreamApi streams, StubServer.Api series) {
        this.catalogue = catalogue;
        this.streams = streams;
        this.series = series;
    }

    /** What one id resolves to: a stream key on the stand-in, its bounds and a title. */
    private static final class Target {
        final String key;
        final long start;
        final long end;
        final String title;
        final String description;
        final CatchupApis.Catalogue.Slot slot;

        Target(String key, long start, long end, String title, String description, CatchupApis.Catalogue.Slot slot) {
            this.key = key;
            this.start = start;
            this.end = end;
            this.title = title;
            this.description = description;
            this.slot = slot;
        }
    }

    /** A playable broadcast of the broadcaster; null when unknown, not offered or too old. */
    private Target target(String broadcaster, String prefix, String id) throws Exception {
        CatchupApis.Catalogue.Slot slot = catalogue.playable(broadcaster, id);
        if (slot == null) return null;
        return new Target(prefix + "-" + id, slot.start, slot.end, slot.text("title"), slot.text("description"), slot);
    }

    /** For an id the catalogue does not know: the series stand-in's answer, else the error. */
    private StubServer.Response unknown(StubServer.Request r, StubServer.Response error) throws Exception {
        StubServer.Response chapter = series.handle(r);
        return chapter != null ? chapter : error;
    }

    private String hls(Target t) {
        return catalogue.hls(t.key, t.start, t.end);
    }

    @Override
    public StubServer.Response handle(StubServer.Request r) throws Exception {
        Matcher m;
        switch (r.host) {
            case "api.rtve.es":
                if ((m = RTVE_VIDEO.matcher(r.path)).matches()) return rtveVideo(m.group(1), r);
                if ((m = RTVE_TOKEN.matcher(r.path)).matches()) return rtveToken(m.group(1), r);
                return null;
            case "ztnr.rtve.es":
                if ((m = ZTNR.matcher(r.path)).matches()) return rtveManifest(m.group(1), r);
                return null;
            case "services-ott-prod-fe.mediaset.net":
                if (r.path.equals("/esp/playback/v3.0/check") && r.method.equals("POST")) return mediasetCheck(r);
                return null;
            case "link.theplatform.eu":
                if ((m = THEPLATFORM.matcher(r.path)).matches()) return smil(m.group(1), r);
                return null;
            case "widevine.entitlement.theplatform.eu":
                if (r.path.equals("/wv/web/ModularDrm/getRawWidevineLicense")) return mediasetLicence(r);
                return null;
            case "api.atresplayer.com":
                if ((m = ATRES.matcher(r.path)).matches()) return atresplayer(m.group(1), r);
                return null;
            case "api-media.3cat.cat":
                if (r.path.equals("/pvideo/media.jsp")) return tv3(r.query.getOrDefault("idint", ""), r);
                return null;
            case "mam.eitb.eus":
                if ((m = EITB_MEDIA.matcher(r.path)).matches()) return eitbMedia(m.group(1), r);
                if (r.path.equals("/mam/REST/ServiceMultiweb/DomainRestrictedSecurity/TokenAuth/")) return eitbToken();
                return null;
            default:
                return null;
        }
    }

    // ---------- RTVE ----------

    /** The video's page: DRM and geo-blocking flags from the programme, with its titles. */
    private StubServer.Response rtveVideo(String id, StubServer.Request r) throws Exception {
        Target t = target("rtve", "rtve", id);
        if (t == null) return unknown(r, CatchupApis.Catalogue.json(404, "{\"error\":{\"code\":404,\"message\":\"Video " + id + " no encontrado\"}}"));
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("longTitle", t.title + " - " + SPANISH_DAY.format(t.slot.day));
        item.addProperty("shortDescription", t.description);
        item.addProperty("duration", (t.end - t.start) * 1000);
        item.addProperty("hasDRM", t.slot.flag("drm"));
        // A geo-blocked programme may only be seen from Spain; the app knows where it is
        item.addProperty("allowedInCountry", !t.slot.flag("geo") || System.getProperty("stubs.country", "ES").equals("ES"));
        item.addProperty("uri", "https://api.rtve.es/api/videos/" + id);
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject page = new JsonObject();
        page.add("items", items);
        page.addProperty("number", 1);
        page.addProperty("size", 1);
        page.addProperty("offset", 0);
        page.addProperty("total", 1);
        page.addProperty("totalPages", 1);
        JsonObject answer = new JsonObject();
        answer.add("page", page);
        return StubServer.Response.json(answer.toString());
    }

    /** The licence addresses of a DRM video; the token travels in the URL's query. */
    private StubServer.Response rtveToken(String id, StubServer.Request r) throws Exception {
        Target t = target("rtve", "rtve", id);
        if (t == null) return unknown(r, CatchupApis.Catalogue.json(404, "{\"error\":{\"code\":404,\"message\":\"Video " + id + " no encontrado\"}}"));
        if (!t.slot.flag("drm")) return CatchupApis.Catalogue.json(404, "{\"error\":{\"code\":404,\"message\":\"Video " + id + " sin DRM\"}}");
        String token = CatchupApis.Catalogue.jwt("rtve-" + id, 3600);
        JsonObject answer = new JsonObject();
        answer.addProperty("widevineURL", catalogue.licence(t.key) + "?token=" + token);
        answer.addProperty("playreadyURL", catalogue.licence(t.key) + "?drm=playready&token=" + token);
        answer.addProperty("fairplayURL", catalogue.licence(t.key) + "?drm=fairplay&token=" + token);
        return StubServer.Response.json(answer.toString());
    }

    /** The programme's DASH manifest, the stand-in's own. */
    private StubServer.Response rtveManifest(String id, StubServer.Request r) throws Exception {
        Target t = target("rtve", "rtve", id);
        if (t == null) return unknown(r, StubServer.Response.text(404, "text/plain", "Not Found"));
        return streams.handle(new StubServer.Request("GET", "127.0.0.1", "/dash/" + t.key + "/manifest.mpd"));
    }

    // ---------- Mediaset ----------

    /** The session of a token from the anonymous login (LiveMediasetApi signs it), or null. */
    private static JsonObject session(String token) {
        try {
            return LiveApis.jwtClaims(token);
        } catch (Exception e) {
            return null;
        }
    }

    /** The VOD playback check (live checks are the live stand-in's): where to ask for the SMIL. */
    private StubServer.Response mediasetCheck(StubServer.Request r) throws Exception {
        JsonObject body;
        try {
            body = JsonParser.parseString(r.bodyText()).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
        if (!body.has("streamType") || !body.get("streamType").getAsString().equals("VOD")) return null;
        JsonObject claims = session(r.header("authorization"));
        if (claims == null || !claims.has("sid") || !claims.get("sid").getAsString().equals(r.query.get("sid"))) {
            return CatchupApis.Catalogue.json(401, "{\"isOk\":false,\"errors\":[{\"code\":\"ERR_INVALID_TOKEN\",\"message\":\"Invalid or expired token for this sid\"}]}");
        }
        String contentId = body.has("contentId") ? body.get("contentId").getAsString() : "";
        Target t = target("mediaset", "ms", contentId);
        if (t == null) {
            return CatchupApis.Catalogue.json(404, "{\"isOk\":false,\"errors\":[{\"code\":\"ERR_CONTENT_NOT_FOUND\",\"message\":\"Unknown content " + contentId + "\"}]}");
        }
        return LiveMediasetApi.checkAnswer("https://link.theplatform.eu/s/PR1GhC/media/guid/" + ACCOUNT + "/" + contentId,
                "widevine|browser", "vod", t.slot.channel);
    }

    /**
     * The SMIL of a content: its DASH manifest and the tracking data (aid, pid) for the licence. A
     * programme without "ctv" has no stream for the "ctv" asset types, so the fetcher asks again.
     */
    private StubServer.Response smil(String contentId, StubServer.Request r) throws Exception {
        Target t = target("mediaset", "ms", contentId);
        String exception = null;
        if (t == null) exception = "NotFound";
        else if (session(r.query.get("auth")) == null) exception = "InvalidAuthToken";
        else if (!"SMIL".equals(r.query.get("format")) || !r.query.getOrDefault("formats", "").contains("MPEG-DASH")) exception = "InvalidFormat";
        else if (r.query.getOrDefault("assetTypes", "").contains("ctv") && !t.slot.flag("ctv")) exception = "UnavailableAssetTypes";
        StringBuilder smil = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<smil xmlns=\"http://www.w3.org/2005/SMIL21/Language\"><head><meta base=\"").append(catalogue.data.base).append("/\"/></head><body><seq>");
        if (exception != null) {
            smil.append("<ref src=\"https://link.theplatform.eu/s/errorFiles/Unavailable.mp4\" title=\"Unavailable\" exception=\"").append(exception).append("\"/>");
        } else {
            smil.append("<switch><video src=\"").append(catalogue.dash(t.key)).append("\" title=\"").append(t.title)
                    .append("\" type=\"application/dash+xml\"/><param name=\"trackingData\" value=\"aid=").append(ACCOUNT)
                    .append("|b=vod|c=").append(t.slot.channel).append("|pid=R").append(contentId).append("\"/></switch>");
        }
        smil.append("</seq></body></smil>\n");
        return StubServer.Response.text(200, "application/smil+xml; charset=utf-8", smil.toString());
    }

    /** The Widevine licence of a VOD release (pid "R" + content id), for our account and a valid token. */
    private StubServer.Response mediasetLicence(StubServer.Request r) throws Exception {
        String pid = r.query.getOrDefault("releasePid", "");
        Target t = pid.startsWith("R") ? target("mediaset", "ms", pid.substring(1)) : null;
        if (t == null) return null; // a live release: the live stand-in's
        if (!("http://access.auth.theplatform.com/data/Account/" + ACCOUNT).equals(r.query.get("account")) || session(r.query.get("token")) == null) {
            return CatchupApis.Catalogue.json(403, "{\"isException\":true,\"exception\":\"InvalidToken\",\"responseCode\":403,\"title\":\"Invalid token or account\"}");
        }
        if (!r.method.equals("POST") || r.body.length == 0) {
            return CatchupApis.Catalogue.json(400, "{\"isException\":true,\"exception\":\"MissingChallenge\",\"responseCode\":400}");
        }
        StubServer.Request licence = new StubServer.Request("POST", "127.0.0.1", "/licence/" + t.key);
        licence.body = r.body;
        return streams.handle(licence);
    }

    // ---------- Atresplayer ----------

    /** The episode's sources: HLS, and a Widevine DASH one unless NODRM. */
    private StubServer.Response atresplayer(String id, StubServer.Request r) throws Exception {
        Target t = target("atresmedia", "a3", id);
        if (t == null) return unknown(r, CatchupApis.Catalogue.json(404, "{\"error\":\"not_found\",\"error_description\":\"Episodio " + id + " no encontrado\"}"));
        JsonArray sources = new JsonArray();
        JsonObject hls = new JsonObject();
        hls.addProperty("src", hls(t));
        hls.addProperty("type", "application/vnd.apple.mpegurl");
        sources.add(hls);
        if (!"true".equals(r.query.get("NODRM"))) {
            JsonObject widevine = new JsonObject();
            widevine.addProperty("licenseUrl", catalogue.licence(t.key));
            JsonObject keySystems = new JsonObject();
            keySystems.add("com.widevine.alpha", widevine);
            JsonObject dash = new JsonObject();
            dash.addProperty("src", catalogue.dash(t.key));
            dash.addProperty("type", "application/dash+xml");
            dash.add("keySystems", keySystems);
            sources.add(dash);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("titulo", t.title);
        answer.addProperty("duration", t.end - t.start);
        answer.add("sources", sources);
        return StubServer.Response.json(answer.toString());
    }

    // ---------- 3cat ----------

    /** The media of a video: its DASH and HLS files. */
    private StubServer.Response tv3(String id, StubServer.Request r) throws Exception {
        Target t = target("3cat", "tv3", id);
        if (t == null) {
            return unknown(r, CatchupApis.Catalogue.json(404, "{\"informacio\":{\"estat\":{\"id\":\"NO_EXISTEIX\",\"descripcio\":\"El vídeo " + id + " no existeix\"}}}"));
        }
        JsonArray urls = new JsonArray();
        JsonObject dash = new JsonObject();
        dash.addProperty("label", "DASH");
        dash.addProperty("file", catalogue.dash(t.key));
        urls.add(dash);
        JsonObject hls = new JsonObject();
        hls.addProperty("label", "HLS");
        hls.addProperty("file", hls(t));
        urls.add(hls);
        JsonObject media = new JsonObject();
        media.addProperty("format", "DM");
        media.add("url", urls);
        JsonObject info = new JsonObject();
        info.addProperty("id", id);
        info.addProperty("titol", t.title);
        JsonObject answer = new JsonObject();
        answer.add("informacio", info);
        answer.add("media", media);
        return StubServer.Response.json(answer.toString());
    }

    // ---------- EITB ----------

    /** The media of a programme: its HLS address, to which the app adds the hdnts token. */
    private StubServer.Response eitbMedia(String id, StubServer.Request r) throws Exception {
        Target t = target("eitb", "etb", id);
        if (t == null) return unknown(r, CatchupApis.Catalogue.json(404, "{\"error\":\"Media " + id + " not found\"}"));
        JsonObject media = new JsonObject();
        media.addProperty("ID", id);
        media.addProperty("NAME_ES", t.title);
        media.addProperty("LENGTH", (t.end - t.start) * 1000);
        media.addProperty("HLS_SURL", hls(t));
        JsonArray webMedia = new JsonArray();
        webMedia.add(media);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        answer.addProperty("num", 1);
        answer.add("web_media", webMedia);
        return StubServer.Response.json(answer.toString());
    }

    /** An Akamai-style hdnts token, valid for an hour. */
    private static StubServer.Response eitbToken() {
        long exp = System.currentTimeMillis() / 1000 + 3600;
        String body = "exp=" + exp + "~acl=/*";
        return StubServer.Response.json("{\"token\":\"" + body + "~hmac=" + CatchupApis.Catalogue.hash(body) + "\"}");
    }
}
