/*
 * Stands in for YouTube's web site (https://www.youtube.com), which the start's tablet reaches when its
 * network reaches Google: the pages the app loads and scrapes (a channel's featured, videos, streams,
 * playlists and search pages under /@NAME/, a playlist page /playlist?list=, search results
 * /results?search_query=, a video's watch page /watch?v= and embed page /embed/ID) and the IFrame player
 * API (/iframe_api, the stand-in iframe_api.js beside this file). It serves HTTPS with a certificate of
 * its own for www.youtube.com (made once with the JDK's keytool), reached through a tunnel (HTTP CONNECT)
 * on its proxy port. The pages list the sample videos of youtube/videos.properties in the kiosk server's
 * data, with their links, titles, lengths (each video lasts ten minutes, as the start's players give
 * every source) and thumbnails, in the elements that YouTube's pages use.
 */
package youtube;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class YoutubeSite {
    private static final char[] PASSWORD = "youtube".toCharArray();
    private static final int SECONDS = 600;

    private final HttpsServer server;
    private final ServerSocket proxy;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "youtube.com");
        t.setDaemon(true);
        return t;
    });
    private final Path videos;
    private final String thumbnail;
    private final X509Certificate certificate;

    private YoutubeSite(Path videos, String thumbnail, Path keyStore) throws Exception {
        this.videos = videos;
        this.thumbnail = thumbnail;
        if (!Files.isRegularFile(keyStore)) {
            Files.createDirectories(keyStore.toAbsolutePath().getParent());
            Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
                    "-alias", "youtube", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=www.youtube.com",
                    "-ext", "SAN=dns:www.youtube.com,dns:youtube.com,dns:m.youtube.com", "-storetype", "PKCS12",
                    "-keystore", keyStore.toString(), "-storepass", new String(PASSWORD)).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (p.waitFor() != 0) throw new IOException("keytool could not make " + keyStore);
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore)) {
            ks.load(in, PASSWORD);
        }
        certificate = (X509Certificate) ks.getCertificate("youtube");
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
        proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        executor.execute(this::tunnels);
    }

    /** Serves the site from the videos file, its thumbnails at the given address, with the key store made in keyStore on first start. */
    public static YoutubeSite start(Path videos, String thumbnail, Path keyStore) throws Exception {
        return new YoutubeSite(videos, thumbnail, keyStore);
    }

    /** The port where the tablet's network asks for a tunnel to the site (an HTTP proxy's CONNECT). */
    public int getProxyPort() {
        return proxy.getLocalPort();
    }

    /** The site's certificate, which the tablet trusts. */
    public X509Certificate getCertificate() {
        return certificate;
    }

    public void stop() {
        server.stop(0);
        try {
            proxy.close();
        } catch (IOException e) {
            // already closed
        }
        executor.shutdownNow();
    }

    /** Each CONNECT to port 443 is answered and joined to the site's HTTPS port; anything else is refused. */
    private void tunnels() {
        while (!proxy.isClosed()) {
            try {
                Socket in = proxy.accept();
                executor.execute(() -> tunnel(in));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void tunnel(Socket in) {
        try (Socket client = in) {
            StringBuilder head = new StringBuilder();
            InputStream is = client.getInputStream();
            for (int c; !head.toString().endsWith("\r\n\r\n") && (c = is.read()) >= 0; ) head.append((char) c);
            if (!head.toString().matches("(?s)CONNECT [^ ]+:443 .*")) {
                client.getOutputStream().write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            try (Socket site = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                executor.execute(() -> pipe(site, client));
                pipe(client, site);
            }
        } catch (IOException e) {
            // the tablet or the site closed the tunnel
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // the other side closed
        }
    }

    // ---- the site ------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            Properties v = new Properties();
            try (Reader r = Files.newBufferedReader(videos)) {
                v.load(r);
            }
            String[] channel = path.matches("/@[^/]+/[a-z]+") ? path.substring(2).split("/") : null;
            String page = path.equals("/iframe_api") ? null
                    : path.equals("/watch") ? watch(v, q.getOrDefault("v", ""))
                    : path.startsWith("/embed/") ? watch(v, path.substring("/embed/".length()))
                    : path.equals("/playlist") ? playlist(v, q.getOrDefault("list", ""))
                    : path.equals("/results") ? results(v, null, q.getOrDefault("search_query", ""))
                    : channel != null ? channel(v, channel[0], channel[1], q.getOrDefault("query", "")) : "";
            if (page == null) send(ex, 200, "application/javascript; charset=utf-8", Files.readAllBytes(Path.of("stubs/youtube/iframe_api.js")));
            else if (page.isEmpty()) send(ex, 404, "text/html; charset=utf-8", html("404 Not Found", "<p>This page isn't available.</p>").getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** A video's watch page: its details in the page's player response. */
    private String watch(Properties v, String id) {
        if (!v.containsKey(id + ".title")) return "";
        String details = "{\"videoDetails\":{\"videoId\":\"" + id + "\",\"title\":\"" + json(v.getProperty(id + ".title")) + "\",\"lengthSeconds\":\"" + SECONDS
                + "\",\"channelId\":\"" + v.getProperty(id + ".channel", "") + "\",\"shortDescription\":\"" + json(v.getProperty(id + ".desc", ""))
                + "\",\"thumbnail\":{\"thumbnails\":[{\"url\":\"" + json(thumbnail) + "\",\"width\":480,\"height\":360}]}}}";
        return html(v.getProperty(id + ".title") + " - YouTube", "<h1>" + esc(v.getProperty(id + ".title")) + "</h1><p>" + esc(v.getProperty(id + ".desc", ""))
                + "</p><script>var ytInitialPlayerResponse = " + details + ";</script>");
    }

    private String playlist(Properties v, String list) {
        if (!v.containsKey(list)) return "";
        StringBuilder sb = new StringBuilder("<h1>" + esc(v.getProperty(list + ".title", list)) + "</h1>");
        for (String id : ids(v, list)) sb.append(video("ytd-playlist-video-renderer", v, id, "&list=" + list));
        return html(v.getProperty(list + ".title", list) + " - YouTube", sb.toString());
    }

    /** Search results: the videos (of one channel, or all) whose titles hold the words searched for. */
    private String results(Properties v, String channelId, String words) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids(v, "videos"))
            if ((channelId == null || channelId.equals(v.getProperty(id + ".channel"))) && v.getProperty(id + ".title", "").toLowerCase().contains(words.toLowerCase().trim()))
                sb.append(video("ytd-video-renderer", v, id, ""));
        return html(words + " - YouTube", sb.toString());
    }

    /** A channel's page by its handle: featured (all its videos), videos, streams (its live videos), playlists or search. */
    private String channel(Properties v, String handle, String tab, String words) {
        String channelId = v.getProperty(handle + ".id");
        if (channelId == null) return "";
        if (tab.equals("search")) return results(v, channelId, words);
        StringBuilder sb = new StringBuilder("<h1>" + esc(v.getProperty(handle + ".title", handle)) + "</h1>");
        if (tab.equals("playlists"))
            for (String list : v.getProperty(handle + ".playlists", "").split(",")) {
                if (list.isEmpty()) continue;
                String title = esc(v.getProperty(list + ".title", list));
                sb.append("<ytd-grid-playlist-renderer><a href=\"/playlist?list=").append(list).append("\"><img src=\"").append(esc(thumbnail))
                        .append("\"></a><div class=\"badge-shape-wiz__text\">").append(ids(v, list).size()).append(" videos</div>")
                        .append("<a id=\"video-title\" href=\"/playlist?list=").append(list).append("\" title=\"").append(title).append("\">")
                        .append(title).append("</a></ytd-grid-playlist-renderer>");
            }
        else if (tab.matches("featured|videos|streams"))
            for (String id : ids(v, "videos")) {
                boolean live = v.getProperty(id + ".live", "").equals("true");
                if (channelId.equals(v.getProperty(id + ".channel")) && (tab.equals("featured") || live == tab.equals("streams")))
                    sb.append(video("ytd-rich-item-renderer", v, id, ""));
            }
        else return "";
        return html(v.getProperty(handle + ".title", handle) + " - YouTube", sb.toString());
    }

    /** One video of a list: its thumbnail link, length badge and title link (a playlist's badge is its number of videos). */
    private String video(String renderer, Properties v, String id, String more) {
        String title = esc(v.getProperty(id + ".title", id)), href = "/watch?v=" + id + more;
        return "<" + renderer + "><a id=\"thumbnail\" href=\"" + href + "\"><img src=\"" + esc(thumbnail) + "\"></a>"
                + "<ytd-thumbnail-overlay-time-status-renderer>" + SECONDS / 60 + ":" + String.format("%02d", SECONDS % 60)
                + "</ytd-thumbnail-overlay-time-status-renderer><a id=\"video-title\" href=\"" + href + "\" title=\"" + title + "\">" + title + "</a></" + renderer + ">";
    }

    /** The videos of a list (videos, or a playlist), newest first. */
    private static List<String> ids(Properties v, String list) {
        List<String> ids = new ArrayList<>();
        for (String id : v.getProperty(list, "").split(",")) if (!id.isEmpty()) ids.add(id);
        if (list.equals("videos")) ids.sort((a, b) -> v.getProperty(b + ".published", "").compareTo(v.getProperty(a + ".published", "")));
        return ids;
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String json(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw != null)
            for (String kv : raw.split("&")) {
                String[] a = kv.split("=", 2);
                if (!a[0].isEmpty()) m.put(URLDecoder.decode(a[0], StandardCharsets.UTF_8), a.length > 1 ? URLDecoder.decode(a[1], StandardCharsets.UTF_8) : "");
            }
        return m;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
