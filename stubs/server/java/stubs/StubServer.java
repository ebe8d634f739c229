// Stand-in for every outside server the app talks to (its data files, ip-api, the broadcasters'
// APIs, stream and licence URLs). One local HTTP server on 127.0.0.1: it is the JVM's HTTP and
// HTTPS proxy (HTTPS through CONNECT, answered with certificates from StubCa), and stream URLs in
// the made-up channel data point at it directly. Each Api computes its answers from the request
// and from the data files in stubs/server/data.
package stubs;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class StubServer implements AutoCloseable {

    /** One stand-in API: answers the requests it knows, null for the others. */
    public interface Api {
        Response handle(Request request) throws Exception;

        /** The first answer that one of the APIs gives, or null when none knows the request. */
        static Response first(List<? extends Api> apis, Request request) throws Exception {
            for (Api api : apis) {
                Response response = api.handle(request);
                if (response != null) return response;
            }
            return null;
        }
    }

    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body = new byte[0];

        Request(String method, String host, String target) {
            this.method = method;
            this.host = host;
            int q = target.indexOf('?');
            this.path = q < 0 ? target : target.substring(0, q);
            if (q >= 0) query.putAll(form(target.substring(q + 1)));
        }

        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** Parses a=b&c=d, URL-decoded. */
        public static Map<String, String> form(String text) {
            Map<String, String> map = new LinkedHashMap<>();
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
            return map;
        }
    }

    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(String json) {
            return new Response(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Response text(int status, String contentType, String text) {
            return new Response(status, contentType, text.getBytes(StandardCharsets.UTF_8));
        }

        public Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private final ServerSocket socket;
    private final StubCa ca;
    private final List<Api> apis = new ArrayList<>();
    private final List<String> seen = new ArrayList<>();
    private volatile boolean open = true;

    private StubServer() throws Exception {
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        ca = new StubCa(new File("target/stubs/stub-ca-root.p12"));
        Thread accept = new Thread(this::acceptLoop, "stub-server");
        accept.setDaemon(true);
        accept.start();
    }

    /**
     * Starts the stand-in with every API registered and routes this JVM's HTTP and HTTPS through
     * it: proxy properties for the fixed addresses, and a trust store holding the stand-in's root.
     */
    public static StubServer start() throws Exception {
        StubServer server = new StubServer();
        Data data = new Data(server.baseUrl());
        server.apis.add(new AppDataApi(data));
        server.apis.add(new StreamApi(data));
        server.apis.add(new AppstoreApi());
        for (Api api : BroadcasterApis.all(data)) server.apis.add(api);
        String port = String.valueOf(server.port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        // Certificates for the app's own data hosts are made now, so its first calls, which have
        // 2-second timeouts, do not wait for them.
        for (String host : new String[] {"www.tvlist.example", "www.channels.example", "www.epg-host.example",
                "www.streamhost.example", "www.appinfo.example"}) {
            server.ca.contextFor(host);
        }
        File store = server.ca.writeTrustStore(new File("target/stubs/stub-ca.p12"));
        System.setProperty("javax.net.ssl.trustStore", store.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", StubCa.password());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // The player's HTTPS (HttpsURLConnection) keeps the default context that the JVM made
        // before the trust store was set, so both defaults are replaced by one trusting the root.
        SSLContext trusting = server.ca.trustingContext();
        SSLContext.setDefault(trusting);
        HttpsURLConnection.setDefaultSSLSocketFactory(trusting.getSocketFactory());
        return server;
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** Base URL of the stand-in for the addresses the made-up data names directly. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** "METHOD host/path" of every request answered so far, oldest first. */
    public synchronized List<String> requests() {
        return new ArrayList<>(seen);
    }

    @Override
    public void close() throws IOException {
        open = false;
        socket.close();
    }

    private void acceptLoop() {
        while (open) {
            try {
                Socket client = socket.accept();
                Thread thread = new Thread(() -> serve(client), "stub-connection");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                if (open) e.printStackTrace();
            }
        }
    }

    private void serve(Socket client) {
        try (Socket s = client) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String first = readLine(in);
            if (first == null) return;
            String[] parts = first.split(" ");
            if (parts[0].equals("CONNECT")) {
                Map<String, String> ignored = readHeaders(in);
                String host = parts[1].substring(0, parts[1].lastIndexOf(':'));
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                // Unlike a real proxy, a CONNECT tunnel here never reaches the named host: the
                // stub ends TLS itself with a certificate minted for that host, then answers the
                // requests inside the tunnel.
                SSLSocket tls = (SSLSocket) ca.contextFor(host).getSocketFactory().createSocket(s, host, s.getPort(), true);
                tls.setUseClientMode(false);
                tls.startHandshake();
                InputStream tin = new BufferedInputStream(tls.getInputStream());
                exchangeLoop(tin, tls.getOutputStream(), host, readLine(tin));
            } else {
                exchangeLoop(in, out, null, first);
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private void exchangeLoop(InputStream in, OutputStream out, String tunnelHost, String line) throws IOException {
        while (line != null && !line.isEmpty()) {
            String[] parts = line.split(" ");
            Map<String, String> headers = readHeaders(in);
            String target = parts[1];
            String host = tunnelHost;
            if (target.startsWith("http://") || target.startsWith("https://")) {
                String rest = target.substring(target.indexOf("//") + 2);
                int slash = rest.indexOf('/');
                host = slash < 0 ? rest : rest.substring(0, slash);
                target = slash < 0 ? "/" : rest.substring(slash);
            }
            if (host == null) host = headers.getOrDefault("host", "127.0.0.1");
            if (host.contains(":") && !host.startsWith("[")) host = host.substring(0, host.indexOf(':'));
            Request request = new Request(parts[0], host, target);
            request.headers.putAll(headers);
            String length = headers.get("content-length");
            // Only a body announced by Content-Length is read; a chunked request body, which
            // HTTP/1.1 servers accept, is not read in this stub.
            if (length != null) request.body = in.readNBytes(Integer.parseInt(length.trim()));
            Response response = dispatch(request);
            write(out, request, response);
            if ("close".equalsIgnoreCase(headers.get("connection"))) return;
            line = readLine(in);
        }
    }

    private Response dispatch(Request request) {
        synchronized (this) {
            seen.add(request.method + " " + request.host + request.path);
        }
        try {
            Response response = Api.first(apis, request);
            if (response != null) return response;
            return Response.text(404, "text/plain", "no stand-in for " + request.host + request.path);
        } catch (Exception e) {
            return Response.text(500, "text/plain", String.valueOf(e));
        }
    }

    private static void write(OutputStream out, Request request, Response response) throws IOException {
        // The reason phrase is OK for any status below 400 and Error for every other, unlike the
        // per-status phrases of HTTP (Not Found for 404).
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(response.status).append(' ')
                .append(response.status < 400 ? "OK" : "Error").append("\r\n");
        head.append("Content-Type: ").append(response.contentType).append("\r\n");
        head.append("Content-Length: ").append(request.method.equals("HEAD") ? 0 : response.body.length).append("\r\n");
        for (Map.Entry<String, String> h : response.headers.entrySet()) {
            head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
        }
        out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
        if (!request.method.equals("HEAD")) out.write(response.body);
        out.flush();
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
        }
        return headers;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') break;
            if (c != '\r') line.write(c);
        }
        if (c == -1 && line.size() == 0) return null;
        return line.toString(StandardCharsets.ISO_8859_1);
    }
}
