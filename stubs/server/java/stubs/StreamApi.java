// Stand-in for the stream and licence addresses that the made-up channel data names
// ({stub}/hls/..., {stub}/dash/..., {stub}/licence/...) and for its images ({stub}/img/...,
// {stub}/logo/...). Live playlists slide at each reload; segments are MPEG-TS of silent AAC.
package stubs;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class StreamApi implements StubServer.Api {
    static final int SEGMENT_SECONDS = 6;
    private final Data data;
    /** The first segment of each live stream's next window. */
    private final Map<String, AtomicLong> liveWindows = new ConcurrentHashMap<>();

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

    /**
     * A live window of five segments, which moves on one segment at each reload of the stream as
     * a live stream does between the player's reloads; the whole programme when start is given.
     */
    private StubServer.Response playlist(String id, boolean vod) {
        long first = vod ? 0 : liveWindows.computeIfAbsent(id,
                k -> new AtomicLong(System.currentTimeMillis() / 1000 / SEGMENT_SECONDS - 5)).getAndIncrement();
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
        // The reply is Base64 of a SHA-256 over the challenge and id, not a Widevine licence
        // message, so a real CDM cannot use it to decrypt anything.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(ByteBuffer.allocate(challenge.length + id.length())
                .put(challenge).put(id.getBytes(StandardCharsets.UTF_8)).array());
        return new StubServer.Response(200, "application/octet-stream", Base64.getEncoder().encode(digest));
    }

    /** Elementary stream and programme map PIDs of the segments. */
    private static final int AUDIO_PID = 0x100, PMT_PID = 0x1000;

    /**
     * Segment n of a stream: an MPEG-TS with its PAT, its PMT (one ADTS AAC stream) and one PES
     * of silent AAC frames timed from n * SEGMENT_SECONDS. Continuity counters go on from the
     * segment before, as the segments are parts of one stream.
     */
    private static byte[] segment(String name) {
        long n = Long.parseLong(name.substring(name.lastIndexOf('-') + 1, name.length() - 3));
        int frames = (SEGMENT_SECONDS * 8000 + 1023) / 1024;
        ByteArrayOutputStream es = new ByteArrayOutputStream();
        for (int f = 0; f < frames; f++) {
            // ADTS header (AAC LC, 8 kHz, mono, 11 bytes, no CRC), then a single-channel element
            // with no scale-factor bands (silence) and the end element.
            es.writeBytes(new byte[] {(byte) 0xFF, (byte) 0xF1, 0x6C, 0x40, 0x01, 0x7F, (byte) 0xFC, 0, 0, 0, 0x07});
        }
        long pts = n * SEGMENT_SECONDS * 90_000L % (1L << 33);
        byte[] payload = es.toByteArray();
        ByteBuffer pes = ByteBuffer.allocate(14 + payload.length).putInt(0x1C0).putShort((short) (8 + payload.length))
                .put((byte) 0x80).put((byte) 0x80).put((byte) 5)
                .put((byte) (0x21 | ((pts >> 29) & 0x0E))).putShort((short) (((pts >> 14) & 0xFFFE) | 1))
                .putShort((short) (((pts << 1) & 0xFFFE) | 1)).put(payload);
        int audioPackets = (pes.capacity() + 183) / 184;
        ByteArrayOutputStream ts = new ByteArrayOutputStream();
        ts.writeBytes(packet(0, (int) n, true, section(0x00, 1, new byte[] {0, 1, (byte) (0xE0 | PMT_PID >> 8), (byte) PMT_PID})));
        ts.writeBytes(packet(PMT_PID, (int) n, true, section(0x02, 1, new byte[] {
                (byte) (0xE0 | AUDIO_PID >> 8), (byte) AUDIO_PID, (byte) 0xF0, 0,
                0x0F, (byte) (0xE0 | AUDIO_PID >> 8), (byte) AUDIO_PID, (byte) 0xF0, 0})));
        for (int p = 0; p < audioPackets; p++) {
            byte[] part = java.util.Arrays.copyOfRange(pes.array(), p * 184, Math.min(pes.capacity(), p * 184 + 184));
            ts.writeBytes(packet(AUDIO_PID, (int) (n * audioPackets + p), p == 0, part));
        }
        return ts.toByteArray();
    }

    /** A PSI section with its syntax header, body and MPEG-2 CRC, behind the pointer field. */
    private static byte[] section(int tableId, int id, byte[] body) {
        ByteBuffer b = ByteBuffer.allocate(1 + 8 + body.length + 4).put((byte) 0).put((byte) tableId)
                .putShort((short) (0xB000 | (5 + body.length + 4))).putShort((short) id)
                .put((byte) 0xC1).put((byte) 0).put((byte) 0).put(body);
        int crc = 0xFFFFFFFF;
        for (int i = 1; i < b.position(); i++) {
            crc ^= (b.get(i) & 0xFF) << 24;
            for (int bit = 0; bit < 8; bit++) crc = crc < 0 ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
        }
        return b.putInt(crc).array();
    }

    /** One 188-byte TS packet; a payload shorter than 184 bytes is padded by the adaptation field. */
    private static byte[] packet(int pid, int counter, boolean unitStart, byte[] payload) {
        byte[] packet = new byte[188];
        int stuffing = 184 - payload.length;
        packet[0] = 0x47;
        packet[1] = (byte) ((unitStart ? 0x40 : 0) | pid >> 8);
        packet[2] = (byte) pid;
        packet[3] = (byte) ((stuffing > 0 ? 0x30 : 0x10) | (counter & 0x0F));
        if (stuffing > 0) packet[4] = (byte) (stuffing - 1);
        if (stuffing > 1) java.util.Arrays.fill(packet, 6, 4 + stuffing, (byte) 0xFF);
        System.arraycopy(payload, 0, packet, 4 + stuffing, payload.length);
        return packet;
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
