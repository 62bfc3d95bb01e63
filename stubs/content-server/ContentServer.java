/*
 * Stand-in for the content server and the mail service the app talks to; serves computed answers
 * from ./data. Not the real service.
 *
 * Run by hand:  java stubs/content-server/ContentServer.java [port] [dataDir]
 * (defaults 8080 and stubs/content-server/data). Tests call ContentServer.start(0, dataDir).
 *
 * Data files are UTF-8 "key: value" lines; '#' starts a comment line and an indented line
 * continues the value above it.
 *   articles/<id>.txt  id, app (ph|lh), area (search area; none = not searchable),
 *                      toc ("<ParentStructureID> <Sortorder>"; none = not in the TOC), title,
 *                      url (PortalUrl), published, updated, abstract, pagemedia (MediaID shown on
 *                      top), content, secondary, and any number of:
 *                        author: AuthorID|name|title|workplace
 *                        media:  MediaID|file in media/|alt text|title[|width|height]
 *                        link:   LinkID|LinkTypeID|href (type 7: reference anchor name)|text
 *   toc.txt            app|StructureID|ParentStructureID|Sortorder|title (parent 0 = the root)
 *   spot-<app>.txt     the front page spot, keyed by XML element name
 *   media/             files served under /media/ (PNG sizes are read from the files)
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.GZIPOutputStream;

public final class ContentServer {

    public record Mail(String receiver, String sender, String subject, String message) {}

    /** An answer to send; a null Reply means 404 with an empty body. */
    private record Reply(String type, byte[] body, boolean gzipped) {}

    private static final String RCS = "/Services/rcs/";
    private static final String XML = "text/xml; charset=utf-8";
    private static final Pattern LOCAL_PART = Pattern.compile("[A-Za-z0-9_%+-]+(\\.[A-Za-z0-9_%+-]+)*");
    private static final Pattern DOMAIN = Pattern.compile("[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+");
    private static final Pattern REFERENCE_TAG = Pattern.compile("\\[(LINK|MEDIA)=(\\d+)]");
    private static final Pattern ANY_TAG = Pattern.compile("\\[[0-9A-Z]+=[^\\]]*]|<[^>]*>");
    private static final String[] SPOT_FIELDS = {
        "SpotTitle", "SpotContent", "NormLinkPageID", "FooterLinkPageID", "MediaRelativePath", "Width",
        "Height", "AltText", "MediaTitle", "SpotTypeID", "SpotTypeName", "SpotFrom", "NormLinkExternal",
        "FooterLinkExternal"
    };
    private static final Map<String, String> LINK_TYPE_NAMES =
        Map.of("1", "Intern", "2", "Ekstern", "3", "Relativ", "7", "Reference");
    private static final Map<String, String> ORGANIZATIONS =
        Map.of("ph", "Redaktionen for borgerartikler", "lh", "Redaktionen for fagartikler");

    private final Path dataDir;
    private final List<String[]> tocRows = new ArrayList<>();
    private final List<Doc> articles = new ArrayList<>();
    private final Map<Integer, Doc> articlesById = new HashMap<>();
    private final Map<String, Doc> articlesByUrl = new HashMap<>();
    private final Map<String, Doc> spots = new HashMap<>();
    private final List<Mail> mails = new ArrayList<>();
    private HttpServer http;
    private ExecutorService executor;

    private ContentServer(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        load();
    }

    public static ContentServer start(int port, Path dataDir) throws IOException {
        ContentServer server = new ContentServer(dataDir);
        server.executor = Executors.newFixedThreadPool(4, task -> {
            Thread thread = new Thread(task, "content-server");
            thread.setDaemon(true);
            return thread;
        });
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.setExecutor(server.executor);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public List<Mail> mails() {
        synchronized (mails) {
            return List.copyOf(mails);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dataDir = Path.of(args.length > 1 ? args[1] : "stubs/content-server/data");
        System.out.println(start(port, dataDir).baseUrl());
    }

    // ---- Loading and checking the data ----

    private void load() throws IOException {
        for (String line : Files.readAllLines(dataDir.resolve("toc.txt"), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                tocRows.add(line.strip().split("\\|"));
            }
        }
        List<Path> files;
        try (Stream<Path> list = Files.list(dataDir.resolve("articles"))) {
            files = list.filter(f -> f.toString().endsWith(".txt")).sorted().collect(Collectors.toList());
        }
        for (Path file : files) {
            Doc article = Doc.read(file);
            String text = article.get("title") + " " + article.get("abstract") + " " + article.get("content")
                + " " + article.get("secondary");
            article.put("searchText", ANY_TAG.matcher(text).replaceAll(" ").replace("&nbsp;", " ")
                .replace("&amp;", "&").toLowerCase(Locale.ROOT));
            articles.add(article);
            require(articlesById.put(article.number("id"), article) == null, file + ": duplicate id");
            require(articlesByUrl.put(slashed(article.get("url")), article) == null, file + ": duplicate url");
        }
        for (Doc article : articles) {
            check(article);
        }
        for (String app : List.of("ph", "lh")) {
            Path file = dataDir.resolve("spot-" + app + ".txt");
            if (Files.exists(file)) {
                Doc spot = Doc.read(file);
                int[] size = pngSize(spot.get("MediaRelativePath").substring(1));
                spot.put("Width", String.valueOf(size[0]));
                spot.put("Height", String.valueOf(size[1]));
                require(articlesById.containsKey(spot.number("NormLinkPageID")), file + ": unknown NormLinkPageID");
                spots.put(app, spot);
            }
        }
    }

    /** Fails at start when an article refers to a link, media file, article or category that does not exist. */
    private void check(Doc article) throws IOException {
        String where = "article " + article.get("id") + ": ";
        String app = article.get("app");
        require(ORGANIZATIONS.containsKey(app) && !article.get("title").isEmpty(), where + "app or title");
        require(article.get("url").startsWith("/"), where + "url must start with /");
        Map<String, String[]> links = new HashMap<>();
        for (String link : article.all("link")) {
            String[] f = link.split("\\|", -1);
            require(f.length == 4 && LINK_TYPE_NAMES.containsKey(f[1]), where + "bad link " + link);
            require(!f[1].equals("1") || articlesById.containsKey(Integer.parseInt(f[2])), where + "unknown target " + link);
            require(!f[1].equals("2") || f[2].startsWith("https://"), where + "external link must be https " + link);
            require(!f[1].equals("3") || f[2].startsWith("/"), where + "relative link must start with / " + link);
            require(!f[1].equals("7") || article.get("secondary").contains("<a name=\"" + f[2] + "\">"),
                where + "missing reference anchor " + link);
            links.put(f[0], f);
        }
        List<String> mediaIds = new ArrayList<>();
        for (String media : article.all("media")) {
            String[] f = media.split("\\|", -1);
            require(f.length >= 4 && Files.isRegularFile(dataDir.resolve("media").resolve(f[1])), where + "bad media " + media);
            mediaIds.add(f[0]);
        }
        Matcher tags = REFERENCE_TAG.matcher(article.get("content") + article.get("secondary"));
        while (tags.find()) {
            boolean known = tags.group(1).equals("LINK") ? links.containsKey(tags.group(2)) : mediaIds.contains(tags.group(2));
            require(known, where + "unknown " + tags.group());
        }
        require(article.number("pagemedia") == 0 || mediaIds.contains(article.get("pagemedia")), where + "unknown pagemedia");
        if (!article.get("toc").isEmpty()) {
            String parent = article.get("toc").split("\\s+")[0];
            require(tocRows.stream().anyMatch(r -> r[0].equals(app) && r[1].equals(parent)), where + "unknown toc parent");
        }
    }

    private static void require(boolean condition, String message) throws IOException {
        if (!condition) {
            throw new IOException("Bad content-server data: " + message);
        }
    }

    /** Width and height from the IHDR chunk of a PNG below the data directory, or 0 x 0 for other files. */
    private int[] pngSize(String relativePath) throws IOException {
        byte[] head = new byte[24];
        try (InputStream in = Files.newInputStream(dataDir.resolve(relativePath))) {
            if (in.readNBytes(head, 0, 24) < 24 || head[1] != 'P' || head[2] != 'N' || head[3] != 'G') {
                return new int[] {0, 0};
            }
        }
        ByteBuffer buffer = ByteBuffer.wrap(head);
        return new int[] {buffer.getInt(16), buffer.getInt(20)};
    }

    // ---- Request handling ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Reply reply = "GET".equals(exchange.getRequestMethod()) ? route(exchange) : null;
            if (reply == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", reply.type());
            if (reply.gzipped()) {
                exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            }
            exchange.sendResponseHeaders(200, reply.body().length == 0 ? -1 : reply.body().length);
            exchange.getResponseBody().write(reply.body());
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private Reply route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        if (path.startsWith("/media/")) {
            return media(path.substring("/media/".length()));
        }
        if (!path.startsWith(RCS)) {
            return null;
        }
        String[] parts = path.substring(RCS.length()).split("/", -1);
        switch (parts[0]) {
            case "CurrentFrontpageSpot":
                String which = String.join("/", parts);
                return which.equals("CurrentFrontpageSpot/0/1") ? spot(spots.get("ph"))
                    : which.equals("CurrentFrontpageSpot/1/0") ? spot(spots.get("lh")) : null;
            case "gettoc":
                return parts.length == 2 && ORGANIZATIONS.containsKey(parts[1]) ? toc(parts[1]) : null;
            case "GetContent":
                return parts.length >= 4 && parts[1].equals("v2") ? content(parts, path) : null;
            case "Search":
                String host = exchange.getRequestHeaders().getFirst("Host");
                return parts.length == 5 ? search(parts, host != null ? "http://" + host : baseUrl()) : null;
            case "SendMail":
                return parts.length == 1 ? sendMail(exchange.getRequestURI().getRawQuery()) : null;
            default:
                return null;
        }
    }

    private Reply media(String name) throws IOException {
        Path file = dataDir.resolve("media").resolve(name);
        if (!name.matches("[A-Za-z0-9_-][A-Za-z0-9._-]*") || !Files.isRegularFile(file)) {
            return null;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        return new Reply(type, Files.readAllBytes(file), false);
    }

    private Reply spot(Doc spot) {
        if (spot == null) {
            return null;
        }
        StringBuilder x = xmlStart().append("<Pages><Page><Item>");
        for (String field : SPOT_FIELDS) {
            element(x, field, spot.get(field));
        }
        return xmlReply(x.append("</Item></Page></Pages>"));
    }

    private Reply toc(String app) throws IOException {
        StringBuilder x = xmlStart().append("<TocItems>");
        for (String[] row : tocRows) {
            if (row[0].equals(app)) {
                int pageType = !row[2].equals("0") ? 30 : app.equals("ph") ? 28 : 29;
                tocItem(x, row[1], row[1], row[3], row[2], row[4], pageType);
            }
        }
        for (Doc article : articles) {
            if (article.get("app").equals(app) && !article.get("toc").isEmpty()) {
                String[] place = article.get("toc").split("\\s+");
                String structureId = String.valueOf(10000 + article.number("id"));
                tocItem(x, structureId, article.get("id"), place[1], place[0], article.get("title"), app.equals("ph") ? 26 : 27);
            }
        }
        x.append("</TocItems>");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(x.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new Reply(XML, bytes.toByteArray(), true);
    }

    private static void tocItem(StringBuilder x, String structureId, String pageId, String sortorder, String parentId,
                                String title, int pageType) {
        x.append("<TocItem>");
        element(x, "StructureID", structureId);
        element(x, "PageID", pageId);
        element(x, "Sortorder", sortorder);
        element(x, "ParentStructureID", parentId);
        element(x, "NavigationTitle", title);
        element(x, "PageTypeID", pageType);
        x.append("</TocItem>");
    }

    /** parts = [GetContent, v2, id, 0] or [GetContent, v2, 0, base64 of the article URL...]. */
    private Reply content(String[] parts, String rawPath) {
        Doc article;
        if (!parts[2].equals("0")) {
            article = parts[2].matches("\\d{1,9}") ? articlesById.get(Integer.parseInt(parts[2])) : null;
        } else {
            String encoded = rawPath.substring((RCS + "GetContent/v2/0/").length());
            try {
                String url = new String(Base64.getDecoder().decode(unescape(encoded)), StandardCharsets.UTF_8).strip();
                String urlPath = url.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*", "").replaceFirst("[?#].*", "");
                article = articlesByUrl.get(slashed(urlPath));
            } catch (IllegalArgumentException e) {
                article = null;
            }
        }
        return article == null ? null : xmlReply(articleXml(article));
    }

    private StringBuilder articleXml(Doc article) {
        String id = article.get("id");
        String app = article.get("app");
        List<String[]> authors = article.all("author").stream().map(a -> a.split("\\|", -1)).collect(Collectors.toList());
        StringBuilder x = xmlStart().append("<Pages><Page><Item>");
        element(x, "PageTitle", article.get("title"));
        element(x, "PageMediaID", article.number("pagemedia"));
        element(x, "Abstract", article.get("abstract"));
        element(x, "OrganizationID", app.equals("ph") ? 1 : 2);
        element(x, "OrganizationName", ORGANIZATIONS.get(app));
        element(x, "Author", authors.stream().map(a -> a[1]).collect(Collectors.joining(", ")));
        element(x, "PageContent", article.get("content"));
        element(x, "PageContentSecondary", article.get("secondary"));
        element(x, "PageData", "");
        element(x, "PublishDateTime", article.get("published"));
        element(x, "LastupdatedDateTime", article.get("updated"));
        element(x, "PortalUrl", article.get("url"));
        element(x, "PageContentAbstract", "<p>" + article.get("abstract") + "</p>");
        x.append("</Item></Page><Authors>");
        for (int i = 0; i < authors.size(); i++) {
            String[] a = authors.get(i);
            x.append("<Item>");
            element(x, "PageID", id);
            element(x, "AuthorID", a[0]);
            element(x, "Sortorder", i + 1);
            element(x, "AuthorName", a[1]);
            element(x, "Title", a[2]);
            element(x, "TitleAlternative", a[2]);
            element(x, "Workplace", a[3]);
            x.append("</Item>");
        }
        x.append("</Authors><PageMedia>");
        for (String media : article.all("media")) {
            String[] m = media.split("\\|", -1);
            boolean png = m[1].endsWith(".png");
            int[] size = png ? pngSizeOrZero("media/" + m[1]) : new int[] {number(m, 4), number(m, 5)};
            x.append("<Item>");
            element(x, "RelativePath", "/media/" + m[1]);
            element(x, "UseMap", "");
            element(x, "AltText", m[2]);
            element(x, "Title", m[3]);
            element(x, "MimeTypeName", png ? "image/png" : "video/mp4");
            element(x, "Extension", m[1].substring(m[1].lastIndexOf('.') + 1));
            element(x, "MimeTypeID", png ? 47 : 193);
            element(x, "MediaID", m[0]);
            element(x, "Height", size[1]);
            element(x, "Width", size[0]);
            element(x, "PresentationWidth", size[0]);
            element(x, "IsPartOfImageLink", false);
            x.append("</Item>");
        }
        x.append("</PageMedia><PageLinks>");
        List<String> links = article.all("link");
        for (int i = 0; i < links.size(); i++) {
            String[] l = links.get(i).split("\\|", -1);
            boolean reference = l[1].equals("7");
            x.append("<Item>");
            element(x, "LinkCategoryID", reference ? 2 : 1);
            element(x, "LinkTypeID", l[1]);
            element(x, "Href", reference ? "#" + l[2] : l[2]);
            element(x, "Name", reference ? l[2] : "");
            element(x, "Target", l[1].equals("2") ? "_blank" : "");
            element(x, "Title", l[3]);
            element(x, "Text", l[3]);
            element(x, "LinkTypeName", LINK_TYPE_NAMES.get(l[1]));
            element(x, "LinkCategoryName", reference ? "Referencer" : "Links i teksten");
            element(x, "Sortorder", i + 1);
            element(x, "LinkID", l[0]);
            element(x, "IsImageLink", false);
            element(x, "IsCallToAction", false);
            element(x, "Classname", "");
            x.append("</Item>");
        }
        return x.append("</PageLinks></Pages>");
    }

    private int[] pngSizeOrZero(String relativePath) {
        try {
            return pngSize(relativePath);
        } catch (IOException e) {
            return new int[] {0, 0};
        }
    }

    private static int number(String[] fields, int index) {
        return fields.length > index && !fields[index].isBlank() ? Integer.parseInt(fields[index].strip()) : 0;
    }

    /** parts = [Search, query, app, false, max]; baseUrl is taken from the request's Host header. */
    private Reply search(String[] parts, String baseUrl) {
        String app = parts[2];
        if (!ORGANIZATIONS.containsKey(app) || !parts[4].matches("\\d{1,6}")) {
            return null;
        }
        int max = Integer.parseInt(parts[4]);
        List<String> words;
        try {
            words = Arrays.asList(URLDecoder.decode(parts[1], StandardCharsets.UTF_8).toLowerCase(Locale.ROOT).split("\\s+"));
        } catch (IllegalArgumentException e) {
            return null;
        }
        Map<String, List<Doc>> hits = new TreeMap<>();
        for (Doc article : articles) {
            String text = article.get("searchText");
            boolean match = words.stream().allMatch(w -> !w.isEmpty() && text.contains(w));
            if (match && article.get("app").equals(app) && !article.get("area").isEmpty()) {
                hits.computeIfAbsent(article.get("area"), area -> new ArrayList<>()).add(article);
            }
        }
        Collator danish = Collator.getInstance(Locale.forLanguageTag("da"));
        StringBuilder x = xmlStart().append("<SearchResults>");
        for (Map.Entry<String, List<Doc>> area : hits.entrySet()) {
            x.append("<area name=\"").append(escape(area.getKey()).replace("\"", "&quot;")).append("\">");
            area.getValue().stream().sorted((a, b) -> danish.compare(a.get("title"), b.get("title"))).limit(max)
                .forEach(a -> {
                    element(x, "linkText", a.get("title"));
                    element(x, "linkURL", baseUrl + a.get("url"));
                });
            x.append("</area>");
        }
        return xmlReply(x.append("</SearchResults>"));
    }

    private Reply sendMail(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        try {
            for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                query.putIfAbsent(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        } catch (IllegalArgumentException e) {
            return plain("error");
        }
        String to = query.getOrDefault("to", "");
        String from = query.getOrDefault("from", "");
        if (!isAddress(to) || !isAddress(from)) {
            return plain("error");
        }
        synchronized (mails) {
            mails.add(new Mail(to, from, query.getOrDefault("subject", ""), query.getOrDefault("message", "")));
        }
        return plain("ok");
    }

    /** local@domain, with no empty dot-separated part on either side and at least two domain labels. */
    private static boolean isAddress(String address) {
        int at = address.indexOf('@');
        return at > 0 && at == address.lastIndexOf('@')
            && LOCAL_PART.matcher(address.substring(0, at)).matches()
            && DOMAIN.matcher(address.substring(at + 1)).matches();
    }

    // ---- Small helpers ----

    private static Reply plain(String text) {
        return new Reply("text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8), false);
    }

    private static Reply xmlReply(StringBuilder xml) {
        return new Reply(XML, xml.toString().getBytes(StandardCharsets.UTF_8), false);
    }

    private static StringBuilder xmlStart() {
        return new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
    }

    private static void element(StringBuilder x, String name, Object value) {
        x.append('<').append(name).append('>').append(escape(String.valueOf(value))).append("</").append(name).append('>');
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Decodes %XX escapes but keeps '+', which is a Base64 character here. */
    private static String unescape(String text) {
        return text.contains("%") ? URLDecoder.decode(text.replace("+", "%2B"), StandardCharsets.UTF_8) : text;
    }

    private static String slashed(String path) {
        return path.endsWith("/") ? path : path + "/";
    }

    /** One data file: each key maps to its values in file order. */
    private static final class Doc {
        private final Map<String, List<String>> values = new LinkedHashMap<>();

        static Doc read(Path file) throws IOException {
            Doc doc = new Doc();
            List<String> current = null;
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                if (line.isBlank() || line.startsWith("#")) {
                    continue;
                }
                if (Character.isWhitespace(line.charAt(0))) {
                    require(current != null, file + ": continuation line without a key");
                    current.set(current.size() - 1, current.get(current.size() - 1) + "\n" + line.strip());
                    continue;
                }
                int colon = line.indexOf(':');
                require(colon > 0, file + ": expected 'key: value' in " + line);
                current = doc.values.computeIfAbsent(line.substring(0, colon).strip(), key -> new ArrayList<>());
                current.add(line.substring(colon + 1).strip());
            }
            return doc;
        }

        String get(String key) {
            List<String> list = values.get(key);
            return list == null ? "" : list.get(0);
        }

        List<String> all(String key) {
            return values.getOrDefault(key, List.of());
        }

        int number(String key) {
            String value = get(key);
            return value.isEmpty() ? 0 : Integer.parseInt(value);
        }

        void put(String key, String value) {
            values.put(key, new ArrayList<>(List.of(value)));
        }
    }
}
