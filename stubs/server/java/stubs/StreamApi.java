// Stand-in for the stream and licence addresses that the made-up channel data names
// ({stub}/hls/..., {stub}/dash/..., {stub}/licence/...) and for its images ({stub}/img/...,
// {stub}/logo/...). Live playlists slide with the clock; segments are MPEG-TS packets.
package stubs;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class StreamApi implements StubServer.Api {
    static final int SEGMENT_SECONDS = 6;
    private final Data data;

    StreamApi(Data data) {
        this.data = data;
    }

    @Override
    public StubServer.Response handle(StubServer.Request r) throws Exception {
        if (!r.host.equals("127.0.0.1") && !r.host.equals("localhost")) return null;
        String[] parts = r.path.split("/");
        if (parts.length < 3) return null;
        String kind = parts[1], id = parts[2];
        if (kind.equals("hls") && r.path.endsWith(".m3u8")) return playlist(id, r.query.containsKey("start"));
        if (kind.equals("hls") && r.path.endsWith(".ts")) return new StubServer.Response(200, "video/mp2t", segment(parts[3]));
        if (kind.equals("dash") && r.path.endsWith(".mpd")) return manifest(id);
        if (kind.equals("licence")) return licence(id, r.body);
        if ((kind.equals("img") || kind.equals("logo"))) return new StubServer.Response(200, "image/png", png(id.hashCode()));
        return null;
    }

    /** A live window of five segments ending now, or the whole programme when start is given. */
    private StubServer.Response playlist(String id, boolean vod) {
        long now = System.currentTimeMillis() / 1000 / SEGMENT_SECONDS;
        long first = vod ? 0 : now - 5;
        int count = vod ? 20 : 5;
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n")
                .append("#EXT-X-TARGETDURATION:").append(SEGMENT_SECONDS).append('\n')
                .append("#EXT-X-MEDIA-SEQUENCE:").append(first).append('\n');
        for (long n = first; n < first + count; n++) {
            m3u8.append("#EXTINF:").append(SEGMENT_SECONDS).append(".0,\n").append(id).append('-').append(n).append(".ts\n");
        }
        if (vod) m3u8.append("#EXT-X-ENDLIST\n");
        return StubServer.Response.text(200, "application/vnd.apple.mpegurl", m3u8.toString());
    }

    private StubServer.Response manifest(String id) {
        String mpd = "<?xml version=\"1.0\"?>\n<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\" "
                + "mediaPresentationDuration=\"PT60S\" minBufferTime=\"PT2S\" profiles=\"urn:mpeg:dash:profile:isoff-live:2011\">"
                + "<Period><AdaptationSet mimeType=\"video/mp2t\"><Representation id=\"" + id + "\" bandwidth=\"500000\">"
                + "<BaseURL>" + data.base + "/hls/" + id + "/" + id + "-0.ts</BaseURL></Representation></AdaptationSet></Period></MPD>";
        return StubServer.Response.text(200, "application/dash+xml", mpd);
    }

    /** The licence answer is derived from the challenge, so each request gets its own. */
    private StubServer.Response licence(String id, byte[] challenge) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(ByteBuffer.allocate(challenge.length + id.length())
                .put(challenge).put(id.getBytes(StandardCharsets.UTF_8)).array());
        return new StubServer.Response(200, "application/octet-stream", Base64.getEncoder().encode(digest));
    }

    /** Ten 188-byte transport-stream packets whose continuity counters follow the segment number. */
    private static byte[] segment(String name) {
        int n = Math.abs(name.hashCode());
        byte[] ts = new byte[188 * 10];
        for (int p = 0; p < 10; p++) {
            int o = p * 188;
            ts[o] = 0x47;
            ts[o + 1] = 0x1F;
            ts[o + 2] = (byte) 0xFF;
            ts[o + 3] = (byte) (0x10 | ((n + p) & 0x0F));
            for (int i = 4; i < 188; i++) ts[o + i] = (byte) 0xFF;
        }
        return ts;
    }

    /** A 16x16 single-colour PNG; the colour follows the seed. */
    static byte[] png(int seed) throws Exception {
        int size = 16;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(64 + (seed & 0x7F));
                raw.write(64 + ((seed >> 7) & 0x7F));
                raw.write(64 + ((seed >> 14) & 0x7F));
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buffer = new byte[4096];
        int length = deflater.deflate(buffer);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).put(new byte[3]).array());
        chunk(png, "IDAT", java.util.Arrays.copyOf(buffer, length));
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws Exception {
        out.write(ByteBuffer.allocate(4).putInt(body.length).array());
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        out.write(name);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(body);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
