/*
 * Replacement of the media portal's back end that the app (com.bribedex.html5) calls on all its
 * portal hosts (stubs/hosts, 127.0.0.2, http and https):
 *  - POST /api/global_api.php: multipart form with the headers domain/username/password and the
 *    parts params (Base64 JSON when isbase64=1), get = sectiondata | listingdata | contentdata,
 *    and type; answered from the content of portal.json (blogs, news, videos, TV shows, photo
 *    galleries, wallpapers, their categories and the featured sections), filtered and paged by
 *    the params;
 *  - /api/discuss.php?id=&section=: the comment page of a content item (a POST adds a comment);
 *  - /playstore/tnc.html: the terms page;
 *  - /music/music_listing.php and /music/music_stream.php?id=: the songs and their audio;
 *  - /images/<name>_<size>.jpg: a solid-colour image of the item's colour in the size asked for
 *    (/images/<name>.jpg: the full size).
 */
package servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class PortalServer extends LoopbackServer {

    public static final String ADDRESS = "127.0.0.2";

    private static final Pattern IMAGE = Pattern.compile("/images/(.+?)(?:_(ls_l|w_s|w_m|w_l|t))?\\.jpg");

    private final JsonObject content;
    /** How many global_api.php requests were answered, by get/type (for the start command's log). */
    public final Map<String, Integer> requests = new LinkedHashMap<>();

    private static final String RUNNING = "servers.PortalServer.running";
    private static PortalServer instance;

    /**
     * Starts the replacement once per JVM (stopped at exit) and returns it; null when another
     * Robolectric sandbox of this JVM started it (it serves that sandbox's requests all the same).
     */
    public static synchronized PortalServer startOnce() throws IOException {
        if (instance != null || System.getProperty(RUNNING) != null) {
            return instance;
        }
        PortalServer server = new PortalServer();
        server.start();
        instance = server;
        System.setProperty(RUNNING, "true");
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        return server;
    }

    public PortalServer() throws IOException {
        this(new File("stubs/servers/servers/portal.json"));
    }

    public PortalServer(File data) throws IOException {
        super(ADDRESS, true);
        System.setProperty("java.awt.headless", "true");
        content = JsonParser.parseString(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    /** The content of one kind (blogs, news, videos, tv_shows, photogallery, wallpapers, songs). */
    public synchronized JsonArray items(String kind) {
        return content.getAsJsonArray(kind);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher image = IMAGE.matcher(path);
        if (path.endsWith("/api/global_api.php")) {
            api(exchange);
        } else if (path.endsWith("/api/discuss.php")) {
            discuss(exchange);
        } else if (path.equals("/playstore/tnc.html")) {
            send(exchange, 200, "text/html", "<html><body>" + content.get("terms").getAsString() + "</body></html>");
        } else if (path.equals("/music/music_listing.php")) {
            JsonObject out = new JsonObject();
            out.addProperty("status", "success");
            out.add("data", project(items("songs"), "id", "title", "artist", "image"));
            send(exchange, 200, "application/json", out.toString());
        } else if (path.equals("/music/music_stream.php")) {
            JsonObject song = find(items("songs"), params(exchange).get("id"));
            if (song == null) {
                send(exchange, 404, "text/plain", "no such song");
            } else {
                send(exchange, 200, "audio/wav", tone(song.get("tone").getAsInt()));
            }
        } else if (image.matches()) {
            String color = colorOf(image.group(1));
            if (color == null) {
                send(exchange, 404, "text/plain", "no such image");
            } else {
                send(exchange, 200, "image/png", png(color, image.group(2) == null ? "full" : image.group(2)));
            }
        } else {
            send(exchange, 404, "text/plain", "not found: " + path);
        }
    }

    // ---- global_api.php

    private void api(HttpExchange exchange) throws IOException {
        for (String header : new String[] {"domain", "username", "password"}) {
            String value = exchange.getRequestHeaders().getFirst(header);
            if (value == null || value.isEmpty()) {
                send(exchange, 401, "application/json", error("missing header " + header).toString());
                return;
            }
        }
        Map<String, String> form = multipart(exchange);
        String get = form.getOrDefault("get", "");
        String type = form.getOrDefault("type", "");
        JsonObject params;
        try {
            String raw = form.getOrDefault("params", "{}");
            if ("1".equals(form.get("isbase64"))) {
                raw = new String(Base64.getMimeDecoder().decode(raw), StandardCharsets.UTF_8);
            }
            params = JsonParser.parseString(raw).getAsJsonObject();
        } catch (RuntimeException e) {
            send(exchange, 400, "application/json", error("bad params").toString());
            return;
        }
        synchronized (this) {
            requests.merge(get + "/" + type, 1, Integer::sum);
        }
        JsonElement data;
        switch (get) {
            case "sectiondata":
                data = params.has("query") ? youMayLike(type, params) : section(str(params, "section"));
                break;
            case "listingdata":
                data = listing(type, params);
                break;
            case "contentdata":
                data = detail(type, contentId(params));
                break;
            default:
                data = null;
        }
        if (data == null || (data.isJsonArray() && data.getAsJsonArray().size() == 0)) {
            send(exchange, 200, "application/json", error("no data").toString());
            return;
        }
        JsonObject out = new JsonObject();
        out.addProperty("status", "success");
        out.add("data", data);
        send(exchange, 200, "application/json", out.toString());
    }

    /** A featured section: {contentTypeId, contentId, data: {title, image}} for each entry. */
    private synchronized JsonArray section(String name) {
        JsonArray out = new JsonArray();
        JsonArray entries = content.getAsJsonObject("sections").getAsJsonArray(name);
        if (entries == null) {
            return out;
        }
        for (JsonElement e : entries) {
            String kind = e.getAsJsonArray().get(0).getAsString();
            String id = e.getAsJsonArray().get(1).getAsString();
            JsonObject item = find(items(kind), id);
            if (item == null) {
                continue;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("contentTypeId", content.getAsJsonObject("contentTypes").get(kind).getAsString());
            entry.addProperty("contentId", id);
            entry.add("data", project(item, "title", "image"));
            out.add(entry);
        }
        return out;
    }

    /** Other items of the same kind than content_id, first page of limit. */
    private synchronized JsonArray youMayLike(String type, JsonObject params) {
        String id = contentId(params);
        List<JsonObject> others = new ArrayList<>();
        for (JsonElement e : kind(type)) {
            if (!e.getAsJsonObject().get("id").getAsString().equals(id)) {
                others.add(e.getAsJsonObject());
            }
        }
        return project(page(others, params), "id", "title", "image");
    }

    private synchronized JsonArray listing(String type, JsonObject params) {
        List<JsonObject> matching = new ArrayList<>();
        String category = str(params, "category");
        String show = str(params, "show_id");
        String status = str(params, "status");
        for (JsonElement e : kind(type)) {
            JsonObject item = e.getAsJsonObject();
            if ((category == null || category.equals(str(item, "category")))
                    && (show == null || show.equals(str(item, "show_id")))
                    && (status == null || !item.has("status") || status.equals(str(item, "status")))) {
                matching.add(item);
            }
        }
        if ("tv_shows".equals(type)) {
            return project(page(matching, params), "id", "title", "summary", "isTvShow", "image", "publishDate");
        }
        if ("wallpapers".equals(type) && "mr".equals(str(params, "orderby"))) {
            matching.sort(Comparator.comparing((JsonObject o) -> o.get("id").getAsString()).reversed());
        }
        JsonArray out = project(page(matching, params), "id", "title", "image");
        String typeId = content.getAsJsonObject("contentTypes").has(type)
                ? content.getAsJsonObject("contentTypes").get(type).getAsString()
                : "shows_videos".equals(type) ? content.getAsJsonObject("contentTypes").get("videos").getAsString() : null;
        if (typeId != null) {
            for (JsonElement e : out) {
                e.getAsJsonObject().addProperty("contentTypeId", typeId);
            }
        }
        return out;
    }

    /** One item in full: a list of one for articles and videos, an object for a photo gallery. */
    private synchronized JsonElement detail(String type, String id) {
        JsonObject item = find(kind(type), id);
        if (item == null) {
            return null;
        }
        JsonObject out = item.deepCopy();
        out.remove("color");
        if ("photogallery".equals(type)) {
            out.addProperty("gallery_id", id);
            JsonArray photos = new JsonArray();
            for (JsonElement p : item.getAsJsonArray("photos")) {
                photos.add(project(p.getAsJsonObject(), "id", "title", "image"));
            }
            out.add("photos", photos);
            return out;
        }
        String category = str(item, "category");
        JsonObject categoryDetails = new JsonObject();
        categoryDetails.addProperty("id", category);
        categoryDetails.addProperty("name", categoryName(type, category));
        JsonArray details = new JsonArray();
        details.add(categoryDetails);
        out.add("category_details", details);
        if ("videos".equals(type)) {
            out.addProperty("mtvShowId", str(item, "show_id"));
        } else {
            JsonObject desc = new JsonObject();
            desc.addProperty("desc", str(item, "desc"));
            JsonArray description = new JsonArray();
            description.add(desc);
            out.add("description", description);
            out.remove("desc");
        }
        JsonArray list = new JsonArray();
        list.add(out);
        return list;
    }

    private String categoryName(String type, String category) {
        JsonArray categories = content.getAsJsonObject("categories").getAsJsonArray(type);
        if (categories != null) {
            JsonObject c = find(categories, category);
            if (c != null) {
                return c.get("name").getAsString();
            }
        }
        return category;
    }

    private JsonArray kind(String type) {
        JsonArray items = content.getAsJsonArray("shows_videos".equals(type) ? "videos" : type);
        return items == null ? new JsonArray() : items;
    }

    // ---- discuss.php

    private void discuss(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        String key = params.getOrDefault("section", "") + ":" + params.getOrDefault("id", "");
        JsonArray thread;
        synchronized (this) {
            JsonObject comments = content.getAsJsonObject("comments");
            thread = comments.getAsJsonArray(key);
            if (thread == null) {
                thread = new JsonArray();
                comments.add(key, thread);
            }
            String text = params.get("text");
            if ("POST".equals(exchange.getRequestMethod()) && text != null && !text.trim().isEmpty()) {
                JsonObject comment = new JsonObject();
                comment.addProperty("name", params.getOrDefault("name", "Guest"));
                comment.addProperty("text", text.trim());
                thread.add(comment);
            }
            thread = thread.deepCopy();
        }
        StringBuilder html = new StringBuilder("<html><body><h3>Comments (" + thread.size() + ")</h3><ul>");
        for (JsonElement e : thread) {
            html.append("<li><b>").append(escape(str(e.getAsJsonObject(), "name"))).append("</b>: ")
                    .append(escape(str(e.getAsJsonObject(), "text"))).append("</li>");
        }
        html.append("</ul><form method=\"post\"><input name=\"name\" placeholder=\"Name\"/>")
                .append("<input name=\"text\" placeholder=\"Comment\"/><button>Post</button></form></body></html>");
        send(exchange, 200, "text/html", html.toString());
    }

    // ---- images and audio

    /** The colour of the item (or photo) whose image is named name. */
    private synchronized String colorOf(String name) {
        for (Map.Entry<String, JsonElement> kind : content.entrySet()) {
            if (!kind.getValue().isJsonArray()) {
                continue;
            }
            for (JsonElement e : kind.getValue().getAsJsonArray()) {
                String color = colorOf(e.getAsJsonObject(), name);
                if (color != null) {
                    return color;
                }
                if (e.getAsJsonObject().has("photos")) {
                    for (JsonElement p : e.getAsJsonObject().getAsJsonArray("photos")) {
                        color = colorOf(p.getAsJsonObject(), name);
                        if (color != null) {
                            return color;
                        }
                    }
                }
            }
        }
        return null;
    }

    private static String colorOf(JsonObject item, String name) {
        String image = str(item, "image");
        return image != null && image.endsWith("/images/" + name + "_ls_l.jpg") ? str(item, "color") : null;
    }

    private static byte[] png(String color, String size) throws IOException {
        int w = 160, h = 90;
        switch (size) {
            case "full": w = 1280; h = 720; break;
            case "ls_l": w = 640; h = 360; break;
            case "w_s": w = 240; h = 400; break;
            case "w_m": w = 480; h = 800; break;
            case "w_l": w = 720; h = 1280; break;
            default: break;
        }
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.parseInt(color.substring(1), 16);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** One second of a sine tone, 8 kHz mono 16-bit WAV. */
    private static byte[] tone(int hertz) {
        int rate = 8000, samples = rate;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "RIFF");
        writeInt(out, 36 + samples * 2);
        writeAscii(out, "WAVEfmt ");
        writeInt(out, 16);
        writeShort(out, 1);
        writeShort(out, 1);
        writeInt(out, rate);
        writeInt(out, rate * 2);
        writeShort(out, 2);
        writeShort(out, 16);
        writeAscii(out, "data");
        writeInt(out, samples * 2);
        for (int i = 0; i < samples; i++) {
            writeShort(out, (int) (Math.sin(2 * Math.PI * hertz * i / rate) * 8000));
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        out.writeBytes(s.getBytes(StandardCharsets.US_ASCII));
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        writeShort(out, v & 0xffff);
        writeShort(out, (v >>> 16) & 0xffff);
    }

    private static void writeShort(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >>> 8) & 0xff);
    }

    // ---- helpers

    /** The parts of a multipart/form-data body, by name. */
    static Map<String, String> multipart(HttpExchange exchange) throws IOException {
        Map<String, String> parts = new LinkedHashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.toLowerCase().startsWith("multipart/form-data")) {
            parts.putAll(params(exchange));
            return parts;
        }
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!b.find()) {
            return parts;
        }
        String body = new String(body(exchange), StandardCharsets.UTF_8);
        for (String part : body.split("--" + Pattern.quote(b.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, split));
            if (name.find()) {
                String value = part.substring(split + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                parts.put(name.group(1), value);
            }
        }
        return parts;
    }

    private static List<JsonObject> page(List<JsonObject> items, JsonObject params) {
        int limit = intOf(str(params, "limit"), items.size());
        int page = intOf(str(params, "page"), 1);
        int from = Math.max(0, (page - 1) * limit);
        return from >= items.size() ? new ArrayList<>() : items.subList(from, Math.min(items.size(), from + limit));
    }

    private static JsonArray project(List<JsonObject> items, String... fields) {
        JsonArray out = new JsonArray();
        for (JsonObject item : items) {
            out.add(project(item, fields));
        }
        return out;
    }

    private static JsonArray project(JsonArray items, String... fields) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : items) {
            list.add(e.getAsJsonObject());
        }
        return project(list, fields);
    }

    private static JsonObject project(JsonObject item, String... fields) {
        JsonObject out = new JsonObject();
        for (String f : fields) {
            if (item.has(f)) {
                out.add(f, item.get(f));
            }
        }
        return out;
    }

    private static JsonObject find(JsonArray items, String id) {
        if (items == null || id == null) {
            return null;
        }
        for (JsonElement e : items) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** content_id, with the "ID_" prefix some screens send taken off. */
    private static String contentId(JsonObject params) {
        String id = str(params, "content_id");
        return id != null && id.startsWith("ID_") ? id.substring(3) : id;
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int intOf(String s, int otherwise) {
        try {
            return s == null ? otherwise : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static JsonObject error(String message) {
        JsonObject out = new JsonObject();
        out.addProperty("status", "error");
        out.addProperty("message", message);
        return out;
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
