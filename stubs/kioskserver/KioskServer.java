/*
 * Stands in for the kiosk server the app is pointed at (G.WB_SERVER_URL_LIST, G.URL_*, PREF_WB_SERVER):
 * tablets/*.php, configs/*.php, helpers/*.php, the nordafen2000/apk update JSON and the config and
 * button XML files, BibleVersions.xml, images and media, and the YouTube Data API's search and
 * playlistItems (youtube/v3/, where PREF_YT_API_ROOT_URL points the app's client). It serves plain
 * HTTP on 127.0.0.1 under http://127.0.0.1:PORT/churchkiosk/ from a working data folder, copied from
 * the sample data on first start; "{SERVER}" in served text files becomes that root URL and
 * "{PARAMS}" the request's parameters (helpers/inject/NAME.php and helpers/javascripts/NAME.php serve the script NAME.js,
 * helpers/jitsimeet.php the meeting page helpers/jitsimeet.html).
 */
package kioskserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

public class KioskServer {

    private static final String ROOT = "/churchkiosk/";
    // What verify23.php answers for a stored tablet (LoginActivity.verifyTablet, JitsiMeet, MainActivity.checkRingRoom).
    private static final String[] TABLET_FIELDS = {"Organization", "Xmlfile", "DisplayMode", "Url", "FullScreen",
            "SuppressBottomBanner", "KioskMode", "LangPref", "IsHomeScreenApp", "ProtectPassword", "Username",
            "SlidesFolder", "SSStationUrl", "SlidesInterval", "SlidesIdle", "CustomButtonTypes", "CustomButtonCaptions",
            "CustomButtonImages", "CustomButtonParams", "CEPassword", "ContactEmail", "PressDelay", "RingRoom"};
    private static final String MEDIA_EXT = "mp3|m4a|aac|wav|ogg|mp4|webm|flac";

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Path data;
    /** Every request path with its query, in order, for a run or a test to see what the app asked. */
    public final List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();

    private KioskServer(HttpServer server, Path data) {
        this.server = server;
        this.data = data;
    }

    /** Copies sampleDir to dataDir when dataDir is missing or empty, then serves dataDir; port 0 picks a free port. */
    public static KioskServer start(File sampleDir, File dataDir, int port) throws IOException {
        Path data = dataDir.toPath().toAbsolutePath().normalize();
        if (!Files.isDirectory(data) || list(data).isEmpty()) {
            Path sample = sampleDir.toPath().toAbsolutePath().normalize();
            try (Stream<Path> all = Files.walk(sample)) {
                for (Path p : (Iterable<Path>) all::iterator) {
                    Path to = data.resolve(sample.relativize(p).toString());
                    if (Files.isDirectory(p)) Files.createDirectories(to);
                    else Files.copy(p, to);
                }
            }
        }
        HttpServer hs = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        KioskServer ks = new KioskServer(hs, data);
        hs.createContext("/", ks::handle);
        hs.setExecutor(ks.executor);
        hs.start();
        return ks;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public Path getDataDir() {
        return data;
    }

    public String getRootUrl() {
        return "http://127.0.0.1:" + getPort() + ROOT;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Arguments: [sample folder] [data folder] [port]; defaults stubs/kiosk-data, target/kiosk-data, 0. */
    public static void main(String[] args) throws IOException {
        KioskServer ks = start(new File(args.length > 0 ? args[0] : "stubs/kiosk-data"),
                new File(args.length > 1 ? args[1] : "target/kiosk-data"), args.length > 2 ? Integer.parseInt(args[2]) : 0);
        System.out.println(ks.getRootUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().normalize().getPath();
            requests.add(ex.getRequestURI().toString());
            if (path.equals("/") || path.equals(ROOT)) {
                send(ex, 200, "text/plain; charset=utf-8", "kiosk server\n".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!path.startsWith(ROOT)) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            String rel = path.substring(ROOT.length());
            Map<String, String> p = params(ex);
            String file = fileFor(rel, p);
            if (file != null) {
                serveFile(ex, file);
                return;
            }
            Object reply;
            synchronized (this) {
                reply = api(rel, p);
            }
            if (reply == null) serveFile(ex, rel);
            else send(ex, 200, "application/json; charset=utf-8", json(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "application/json; charset=utf-8", json(error(String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Endpoints answered by a file of the data folder; null for the others. */
    private String fileFor(String rel, Map<String, String> p) {
        switch (rel) {
            case "configs/getAiPrompt.php":
                return "aiprompts/" + p.get("promptid") + ".txt";
            case "helpers/jitsimeet.php":
                return "helpers/jitsimeet.html";
            case "helpers/biblechapter.php":
                return "db/" + p.get("db") + "/" + p.get("book") + "-" + p.get("chapter") + ".xml";
            case "helpers/chapterthemepic.php":
                String pic = "helpers/themepics/" + p.get("title") + ".png";
                return Files.isRegularFile(data.resolve(pic)) ? pic : "helpers/themepics/default.png";
        }
        if (rel.startsWith("helpers/inject/") || rel.startsWith("helpers/javascripts/")) return rel.replace(".php", ".js");
        String meta = (rel.endsWith("/") ? rel : rel + "/") + "output-metadata.json";
        return rel.startsWith("nordafen2000/apk") && Files.isRegularFile(data.resolve(meta)) ? meta : null;
    }

    private Object api(String rel, Map<String, String> p) throws Exception {
        if (rel.startsWith("nordafen2000/apk") && !rel.endsWith(".apk")) return error("No update available");
        switch (rel) {
            case "tablets/verify23.php": return verify(p.get("Android_Id"));
            case "tablets/register19.php": return register(p);
            case "tablets/loginuser.php": return loginUser(p.get("xmlpath"), p.get("default"));
            case "tablets/loginadmin.php": return loginAdmin(p.get("email"), p.get("password"));
            case "tablets/loginhelper.php": return loginHelper(p.get("domain"), p.get("userid"), p.get("password"));
            case "tablets/newdomainadmin.php": return newDomainAdmin(p.get("Domain"), p.get("Username"), p.get("Password"));
            case "tablets/checkcontactemail3.php": return checkContactEmail(p);
            case "tablets/deletetablet3.php": return deleteTablet(p);
            case "tablets/getdomainusers3.php": return obj("domainusers", members(p.get("domain"), null));
            case "tablets/getroomgroupmembers.php":
            case "tablets/getgroupmembers.php": return obj("members", members(p.get("domain"), p.get("group")));
            case "tablets/callerleftroom.php": return callerLeftRoom(p);
            case "tablets/updatetabletfields.php":
            case "tablets/updatepersonalbuttons.php":
            case "tablets/idleslideshow.php": return updateTablet(p);
            case "tablets/getgpsharedfolders3.php": return sharedFolders(p);
            case "configs/getdomains.php": return obj("domainnames", names(data.resolve("configs"), p.get("path"), true));
            case "configs/getdomaingroups.php": return domainGroups(p.get("path"));
            case "configs/getcategories9.php": return categories();
            case "configs/getxmlfiles.php": return xmlFiles(p.get("pathprefix") + "/" + p.get("folder"));
            case "configs/getbuttons7.php": return buttons(p);
            case "configs/savebuttons.php": return saveXml(p.get("file"), p.get("xmltext"));
            case "configs/deletexmlfile.php": return deleteXml(p.get("OrgName"), p.get("XmlFile"));
            case "helpers/getmediaplaylist2.php": return mediaPlaylist(p.get("Path"));
            case "helpers/youtubechanneln2i.php": return youtubeChannel(p.get("channel"));
            case "helpers/wbphotoshare.php": return photoShare(p);
            case "transcripts/gentranscript.php": return transcript(p.get("ytvid"));
            case "youtube/v3/search":
            case "youtube/v3/playlistItems": return youtube(rel.endsWith("search"), p);
            default: return null;
        }
    }

    // ---- tablets -------------------------------------------------------------------------

    private Object verify(String id) throws IOException {
        Properties t = tablet(id);
        if (t == null) return error("Tablet " + id + " is not registered");
        Map<String, Object> m = obj("error", false);
        for (String f : TABLET_FIELDS)
            m.put(f, t.getProperty(f, f.equals("KioskMode") || f.equals("LangPref") ? "0" : f.equals("Organization") ? t.getProperty("Xmlfile", "") : ""));
        return servers(m);
    }

    private Object register(Map<String, String> p) throws IOException {
        String id = p.getOrDefault("Android_Id", "");
        if (id.isEmpty()) return error("No Android_Id");
        Properties t = new Properties();
        t.putAll(p);
        saveTablet(id, t);
        return obj("error", false, "message", "Tablet " + id + " registered");
    }

    private Object loginUser(String xmlPath, String sDefault) {
        int iSlash = xmlPath.lastIndexOf('/');
        String domain = iSlash == -1 ? xmlPath : xmlPath.substring(0, iSlash);
        String group = iSlash == -1 || iSlash == xmlPath.length() - 1 ? sDefault : xmlPath.substring(iSlash + 1);
        if (domain.isEmpty() || !Files.isDirectory(data.resolve("configs").resolve(domain)))
            return error("Unknown domain: " + domain);
        if (!Files.isRegularFile(data.resolve("configs").resolve(domain).resolve(group + ".xml")))
            return error("Unknown group: " + domain + "/" + group);
        return servers(obj("error", false, "Xml", group, "Url", domain));
    }

    private Object loginAdmin(String email, String password) throws IOException {
        String[] admin = load(data.resolve("admins.properties")).getProperty(email, "").split(",", 3);
        if (admin.length < 3 || !admin[0].equals(password)) return error("Wrong e-mail or password");
        return servers(obj("error", false, "Url", admin[2], "AdminLevel", Integer.parseInt(admin[1])));
    }

    private Object loginHelper(String domain, String userid, String password) throws IOException {
        for (Properties t : tablets())
            if (t.getProperty("Url", "").equals(domain) && t.getProperty("CEPassword", "").equals(password)
                    && List.of(t.getProperty("ContactEmail", "").split(",")).contains(userid))
                return obj("android_id", t.getProperty("Android_Id"));
        return error("No tablet of " + domain + " is helped by " + userid);
    }

    private Object newDomainAdmin(String domain, String user, String password) throws IOException {
        Path f = data.resolve("admins.properties");
        Properties admins = load(f);
        if (admins.containsKey(user)) return error(user + " already exists");
        admins.setProperty(user, password + ",1," + domain);
        store(admins, f);
        return obj("message", user + " added to " + domain);
    }

    private Object checkContactEmail(Map<String, String> p) throws IOException {
        String contact = contact(p.get("ContactEmail"));
        for (Properties t : tablets())
            if (!t.getProperty("Android_Id", "").equals(p.get("Android_Id")) && t.getProperty("Url", "").equals(p.get("Domain"))
                    && contact(t.getProperty("ContactEmail")).equals(contact) && !t.getProperty("CEPassword", "").equals(p.get("CEPassword")))
                return error(contact + " is already used with another password");
        return obj("message", "OK");
    }

    private Object deleteTablet(Map<String, String> p) throws IOException {
        String id = p.getOrDefault("Android_Id", "");
        if (!id.isEmpty()) Files.deleteIfExists(tabletFile(id));
        String contact = contact(p.get("ContactEmail"));
        if (!contact.isEmpty()) {
            Path f = data.resolve("sharedfolders").resolve(p.get("Domain") + ".txt");
            if (Files.isRegularFile(f))
                Files.write(f, Files.readAllLines(f).stream().filter(l -> !l.split("\t", 4)[1].equals(contact)).collect(Collectors.toList()));
        }
        return obj("error", false, "message", "Deleted");
    }

    private Object callerLeftRoom(Map<String, String> p) throws IOException {
        for (Properties t : tablets())
            if (t.getProperty("Url", "").equals(p.get("domain")) && t.getProperty("Xmlfile", "").equals(p.get("group"))
                    && t.getProperty("RingRoom", "").split(":", 2)[0].equals(p.get("room"))) {
                t.setProperty("RingRoom", "");
                saveTablet(t.getProperty("Android_Id"), t);
            }
        return obj("error", false);
    }

    private Object updateTablet(Map<String, String> p) throws IOException {
        Properties t = tablet(p.get("Android_Id"));
        if (t == null) return error("Tablet " + p.get("Android_Id") + " is not registered");
        p.remove("AppVersion");
        t.putAll(p);
        saveTablet(p.get("Android_Id"), t);
        return obj("error", false, "message", "Updated");
    }

    private List<Object> members(String domain, String group) throws IOException {
        List<Object> l = new ArrayList<>();
        for (Properties t : tablets())
            if (t.getProperty("Url", "").equals(domain) && (group == null || t.getProperty("Xmlfile", "").equals(group)))
                l.add(obj("i", t.getProperty("Android_Id"), "n", t.getProperty("Username", "")));
        return l;
    }

    // ---- shared folders (one "type\tcontact\tname\turl" line each; contact "" = the whole domain) ----

    private Object sharedFolders(Map<String, String> p) throws IOException {
        Path f = data.resolve("sharedfolders").resolve(p.get("Domain") + ".txt");
        String contact = "1".equals(p.get("IsPersonal")) ? contact(p.get("ContactEmail")) : "";
        List<Object> l = new ArrayList<>();
        if (Files.isRegularFile(f))
            for (String line : Files.readAllLines(f)) {
                String[] a = line.split("\t", 4);
                if (a.length == 4 && a[0].equals(p.get("UrlType")) && a[1].equals(contact)) l.add(obj("u", a[3], "n", a[2]));
            }
        return obj("gpsharedfolders", l);
    }

    private Object photoShare(Map<String, String> p) throws IOException {
        String contact = contact(p.get("contactemail"));
        for (Properties t : tablets())
            if (t.getProperty("Url", "").equals(p.get("domain")) && contact(t.getProperty("ContactEmail")).equals(contact)
                    && t.getProperty("CEPassword", "").equals(p.get("cepassword"))) {
                Path f = data.resolve("sharedfolders").resolve(p.get("domain") + ".txt");
                Files.createDirectories(f.getParent());
                Files.writeString(f, "0\t" + contact + "\t" + p.get("albumname") + "\t" + p.get("sharedfolderurl") + "\n",
                        java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
                return obj("message", p.get("albumname") + " shared");
            }
        return error("Contact e-mail or password not accepted");
    }

    // ---- configs -------------------------------------------------------------------------

    private Object domainGroups(String path) throws IOException {
        int iSlash = path.lastIndexOf('/');
        List<Object> l = names(data.resolve("configs").resolve(path.substring(0, iSlash + 1)).normalize(), path.substring(iSlash + 1), false);
        return l.isEmpty() ? error("No files match " + path) : obj("files", l);
    }

    private Object categories() throws IOException {
        List<Object> l = new ArrayList<>();
        for (Path d : list(data.resolve("buttons")))
            if (Files.isDirectory(d) && !d.getFileName().toString().equals("groups"))
                l.add(obj("n", d.getFileName().toString(), "f", d.getFileName().toString()));
        l.add(obj("n", "Churches", "f", "churches"));
        l.add(obj("n", "Broadcast", "f", "@broadcast"));
        return obj("categories", l);
    }

    private Object xmlFiles(String folder) throws IOException {
        Path d = data.resolve(folder).normalize();
        return Files.isDirectory(d) ? obj("xmlfiles", names(d, "*.xml", false)) : error("No folder " + folder);
    }

    private Object buttons(Map<String, String> p) throws Exception {
        String folder = p.get("folder");
        Path d = data.resolve(p.get("pathprefix")).resolve(folder).normalize();
        if (!Files.isDirectory(d)) return error("No folder " + folder);
        String xml = p.getOrDefault("xmlfilename", ""), type = p.getOrDefault("type", "*"), lang = p.getOrDefault("lang", "n");
        List<Object> l = new ArrayList<>();
        for (Path f : xml.isEmpty() ? list(d) : List.of(d.resolve(xml))) {
            String name = f.getFileName().toString();
            if (!name.endsWith(".xml") || !Files.isRegularFile(f)) continue;
            NodeList nl = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f.toFile()).getElementsByTagName("launch_button");
            for (int ii = 0; ii < nl.getLength(); ii++) {
                Element e = (Element) nl.item(ii);
                String t = text(e, "app_type"), bl = text(e, "lang");
                if ((type.equals("*") || type.contains("/" + t + "/")) && (lang.equals("n") || bl.isEmpty() || bl.contains(lang)))
                    l.add(obj("u", text(e, "app_url").replace("{SERVER}", getRootUrl()), "t", t, "n", text(e, "app_caption"),
                            "f", name.substring(0, name.length() - 4), "p", folder));
            }
        }
        return obj("buttons", l);
    }

    private Object saveXml(String file, String xmlText) throws IOException {
        Path f = data.resolve("configs").resolve(file).normalize();
        if (!f.startsWith(data)) return error("Not allowed: " + file);
        Files.createDirectories(f.getParent());
        Files.writeString(f, xmlText);
        return obj("message", data.relativize(f) + " saved");
    }

    private Object deleteXml(String org, String xmlFile) throws IOException {
        Path f = data.resolve("configs").resolve(org).resolve(xmlFile.endsWith(".xml") ? xmlFile : xmlFile + ".xml").normalize();
        return f.startsWith(data) && Files.deleteIfExists(f) ? obj("error", false, "message", xmlFile + " deleted")
                : error("No file " + org + "/" + xmlFile);
    }

    // ---- helpers -------------------------------------------------------------------------

    private Object mediaPlaylist(String path) throws IOException {
        String dir = path.startsWith("/") ? path.substring(1) : path;
        Path d = data.resolve(dir).normalize();
        List<Object> l = new ArrayList<>();
        if (Files.isDirectory(d))
            for (Path f : list(d))
                if (f.getFileName().toString().toLowerCase().matches(".*\\.(" + MEDIA_EXT + ")"))
                    l.add(obj("n", (dir.endsWith("/") ? dir : dir + "/") + f.getFileName()));
        return l.isEmpty() ? error("No media files in " + path) : obj("files", l);
    }

    /** A video's transcript is ready when the data folder holds vtt/<video id>.vtt; this stand-in makes none. */
    private Object transcript(String id) {
        return Files.isRegularFile(data.resolve("vtt/" + id + ".vtt")) ? obj("error", false, "file", id) : error("No transcript for " + id);
    }

    private Object youtubeChannel(String channel) throws IOException {
        Properties ch = load(data.resolve("helpers/youtubechannels.properties"));
        if (!ch.containsKey(channel + ".name")) return error("Unknown channel " + channel);
        Map<String, Object> m = obj();
        for (String f : new String[]{"name", "title", "desc", "image"})
            m.put(f, ch.getProperty(channel + "." + f, "").replace("{SERVER}", getRootUrl()));
        return m;
    }

    /** The YouTube Data API's search (newest first) and playlistItems, from youtube/videos.properties. */
    private Object youtube(boolean search, Map<String, String> p) throws IOException {
        Properties v = load(data.resolve("youtube/videos.properties"));
        String q = p.getOrDefault("q", "").toLowerCase(), ch = p.get("channelId");
        List<String> ids = new ArrayList<>(List.of(v.getProperty(search ? "videos" : p.get("playlistId"), "").split(",")));
        ids.removeIf(id -> id.isEmpty() || search && ((ch != null && !ch.equals(v.getProperty(id + ".channel")))
                || !(v.getProperty(id + ".title", "") + " " + v.getProperty(id + ".desc", "")).toLowerCase().contains(q)));
        // Only order=date changes the sequence here; any other order value keeps the file's order.
        // The YouTube Data API sorts by relevance when no order is given.
        if (search && "date".equals(p.get("order"))) ids.sort((a, b) -> v.getProperty(b + ".published", "").compareTo(v.getProperty(a + ".published", "")));
        // Page tokens here are plain offsets into the filtered list, written as decimal text,
        // whereas the YouTube Data API uses opaque token strings. The key and part parameters are
        // ignored here, while the real API rejects a request that lacks either one.
        int from = p.getOrDefault("pageToken", "").isEmpty() ? 0 : Integer.parseInt(p.get("pageToken")), to = Math.min(ids.size(), from + Integer.parseInt(p.getOrDefault("maxResults", "5")));
        List<Object> items = new ArrayList<>();
        for (String id : ids.subList(Math.min(from, to), to)) {
            Map<String, Object> rid = obj("kind", "youtube#video", "videoId", id);
            Map<String, Object> sn = obj("title", v.getProperty(id + ".title", ""), "description", v.getProperty(id + ".desc", ""),
                    "publishedAt", v.getProperty(id + ".published", ""), "thumbnails", obj("high", obj("url", getRootUrl() + "configs/demo/icons/youtube.png")));
            if (search) items.add(obj("id", rid, "snippet", sn));
            else { sn.put("resourceId", rid); items.add(obj("id", p.get("playlistId") + id, "snippet", sn)); }
        }
        Map<String, Object> m = obj("items", items);
        if (to < ids.size()) m.put("nextPageToken", String.valueOf(to));
        return m;
    }

    // ---- server list and storage ---------------------------------------------------------

    /** Adds the server-list keys that G.saveWbServersPrefs reads, all pointing at this server. */
    private Map<String, Object> servers(Map<String, Object> m) {
        String host = "127.0.0.1:" + getPort();
        String vmess = "vmess://" + Base64.getEncoder().encodeToString(json(obj("v", "2", "ps", "kiosk server", "add", host,
                "port", String.valueOf(getPort()), "id", UUID.nameUUIDFromBytes(host.getBytes()).toString(), "aid", "0",
                "net", "tcp", "type", "none", "host", "", "path", "", "tls", "")).getBytes(StandardCharsets.UTF_8));
        for (int ii = 1; ii <= 5; ii++) {
            m.put("JitsiServer" + ii, host);
            m.put("V2RServer" + ii, ii == 1 ? vmess : "");
        }
        m.put("AuxServer", getRootUrl());
        return m;
    }

    private Path tabletFile(String id) {
        return data.resolve("tablets").resolve(id + ".properties");
    }

    private Properties tablet(String id) throws IOException {
        return id == null || id.isEmpty() || !Files.isRegularFile(tabletFile(id)) ? null : load(tabletFile(id));
    }

    private void saveTablet(String id, Properties t) throws IOException {
        t.setProperty("Android_Id", id);
        store(t, tabletFile(id));
    }

    private List<Properties> tablets() throws IOException {
        List<Properties> l = new ArrayList<>();
        for (Path f : list(data.resolve("tablets")))
            if (f.toString().endsWith(".properties")) l.add(load(f));
        return l;
    }

    private static String contact(String emails) {
        return emails == null ? "" : emails.split(",", 2)[0].trim();
    }

    private static Properties load(Path f) throws IOException {
        Properties p = new Properties();
        if (Files.isRegularFile(f))
            try (Reader r = Files.newBufferedReader(f)) {
                p.load(r);
            }
        return p;
    }

    private static void store(Properties p, Path f) throws IOException {
        Files.createDirectories(f.getParent());
        try (Writer w = Files.newBufferedWriter(f)) {
            p.store(w, null);
        }
    }

    private static List<Path> list(Path d) throws IOException {
        if (!Files.isDirectory(d)) return new ArrayList<>();
        try (Stream<Path> s = Files.list(d)) {
            return s.sorted().collect(Collectors.toList());
        }
    }

    /** Names (without ".xml") of the files, or folders, in d matching the glob. */
    private static List<Object> names(Path d, String glob, boolean bFolders) throws IOException {
        PathMatcher pm = FileSystems.getDefault().getPathMatcher("glob:" + glob);
        List<Object> l = new ArrayList<>();
        for (Path f : list(d))
            if (Files.isDirectory(f) == bFolders && pm.matches(f.getFileName()))
                l.add(obj("n", f.getFileName().toString().replaceFirst("\\.xml$", "")));
        return l;
    }

    private static String text(Element e, String tag) {
        NodeList nl = e.getElementsByTagName(tag);
        return nl.getLength() == 0 ? "" : nl.item(0).getTextContent().trim();
    }

    // ---- HTTP ----------------------------------------------------------------------------

    private void serveFile(HttpExchange ex, String rel) throws IOException {
        Path f = data.resolve(rel).normalize();
        if (!f.startsWith(data) || !Files.isRegularFile(f)) {
            send(ex, 404, "application/json; charset=utf-8", json(error("Not found: " + rel)).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = f.getFileName().toString().toLowerCase();
        String ext = name.substring(name.lastIndexOf('.') + 1);
        byte[] b = Files.readAllBytes(f);
        if (ext.matches("xml|json|html|txt|js"))
            b = new String(b, StandardCharsets.UTF_8).replace("{SERVER}", getRootUrl()).replace("{PARAMS}", json(params(ex)))
                    .getBytes(StandardCharsets.UTF_8);
        if (ext.equals("mp3") && "1".equals(ex.getRequestHeaders().getFirst("Icy-MetaData")))
            b = icy(ex, b);
        send(ex, 200, contentType(ext), b);
    }

    /** As a Shoutcast server: the audio, then one metadata block "StreamTitle='Artist - Title';" from its ID3v1 tag. */
    private static byte[] icy(HttpExchange ex, byte[] mp3) {
        int n = mp3.length - 128;
        if (n < 0 || !new String(mp3, n, 3, StandardCharsets.ISO_8859_1).equals("TAG")) return mp3;
        String title = new String(mp3, n + 3, 30, StandardCharsets.ISO_8859_1).trim(), artist = new String(mp3, n + 33, 30, StandardCharsets.ISO_8859_1).trim();
        byte[] meta = ("StreamTitle='" + (artist.isEmpty() ? "" : artist + " - ") + title + "';").getBytes(StandardCharsets.UTF_8);
        byte[] out = Arrays.copyOf(mp3, n + 1 + (meta.length + 15) / 16 * 16);
        out[n] = (byte) ((meta.length + 15) / 16);
        System.arraycopy(meta, 0, out, n + 1, meta.length);
        // Only one metadata block follows the whole audio, with icy-metaint set to the audio's
        // length. A Shoutcast server, by contrast, repeats a block after every icy-metaint audio
        // bytes for the length of the stream.
        ex.getResponseHeaders().set("icy-metaint", String.valueOf(n));
        return out;
    }

    private static String contentType(String ext) {
        switch (ext) {
            case "xml": return "text/xml; charset=utf-8";
            case "json": return "application/json; charset=utf-8";
            case "html": return "text/html; charset=utf-8";
            case "txt": return "text/plain; charset=utf-8";
            case "js": return "application/javascript; charset=utf-8";
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "mp3": return "audio/mpeg";
            case "wav": return "audio/wav";
            case "mp4": return "video/mp4";
            case "vtt": return "text/vtt; charset=utf-8";
            case "apk": return "application/vnd.android.package-archive";
            default: return "application/octet-stream";
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean bNoBody = ex.getRequestMethod().equals("HEAD") || body.length == 0;
        ex.sendResponseHeaders(code, bNoBody ? -1 : body.length);
        if (!bNoBody) ex.getResponseBody().write(body);
    }

    /** Query and form-encoded body parameters. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String s : new String[]{ex.getRequestURI().getRawQuery(), body})
            if (s != null)
                for (String kv : s.split("&")) {
                    if (kv.isEmpty()) continue;
                    String[] a = kv.split("=", 2);
                    m.put(URLDecoder.decode(a[0], StandardCharsets.UTF_8), a.length > 1 ? URLDecoder.decode(a[1], StandardCharsets.UTF_8) : "");
                }
        return m;
    }

    // ---- JSON ----------------------------------------------------------------------------

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int ii = 0; ii < kv.length; ii += 2) m.put((String) kv[ii], kv[ii + 1]);
        return m;
    }

    private static Map<String, Object> error(String message) {
        return obj("error", true, "message", message);
    }

    private static String json(Object o) {
        if (o instanceof Map)
            return ((Map<?, ?>) o).entrySet().stream().map(e -> json(e.getKey()) + ":" + json(e.getValue()))
                    .collect(Collectors.joining(",", "{", "}"));
        if (o instanceof List)
            return ((List<?>) o).stream().map(KioskServer::json).collect(Collectors.joining(",", "[", "]"));
        if (o instanceof Boolean || o instanceof Number) return o.toString();
        StringBuilder sb = new StringBuilder("\"");
        for (char c : String.valueOf(o).toCharArray())
            sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        return sb.append('"').toString();
    }
}
