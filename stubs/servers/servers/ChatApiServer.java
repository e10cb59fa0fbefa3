/*
 * Stands in for the chat SDK's (com.syvelor.icouchapp) REST back end: the hosts api.example,
 * api.companion.example (https), api.service.example, api.tvservice.example, api.tvchat.example (https),
 * service.example, feeds.example, profiles.example, app.example, api.couchfeeds.example,
 * api.tvcompanion.example, api.tvquiz.example and images.example, all on 127.0.0.3 (stubs/hosts).
 * It serves only the calls the SDK makes (path + actid), from the users, chats, timeline feeds, quizzes
 * and images it holds (seeded from stubs/servers/chat-data.json) and changes as the calls come in.
 */
package servers;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatApiServer extends LoopbackServer {

    public static final String ADDRESS = "127.0.0.3";
    private static final String RUNNING = "servers.ChatApiServer.running";
    private static ChatApiServer instance;

    static class User {
        String number, key, name = "", email = "", mobile = "", gender = "0", age = "0";
        String deviceId = "", androidId = "", appVersion = "", city = "", country = "";
        String fbId = "", fbToken = "", fbNotify = "0", username = "";
        boolean guest, blocked, notifyUpdates = true, notifyQuizzes = true, notifyAll = true;
    }

    static class Chat {
        String id, scheduleId, text, mediaUrl = "", date;
        int mediaType = 1, isPost;
        User author;
        Chat parent;
        boolean deleted;
        final Set<User> likes = new HashSet<>();
        final List<String> mentions = new ArrayList<>();
    }

    static class Feed {
        String id, type, activity, progId, progName, progImage = "", header, description, url = "", date;
        final Set<User> likes = new HashSet<>();
        final Map<User, Integer> ratings = new LinkedHashMap<>();
        final List<Reply> replies = new ArrayList<>();
    }

    static class Reply {
        String id, message, date;
        User user;
    }

    static class Quiz {
        String id, scheduleId, type, name, question, date;
        String[] options = new String[4];
        int correct;
        final Map<User, Integer> answers = new LinkedHashMap<>();
    }

    private final Set<String> appKeys = new HashSet<>();
    private JSONObject app = new JSONObject();
    private JSONArray messages = new JSONArray();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Chat> chats = new LinkedHashMap<>();
    private final Map<String, Feed> feeds = new LinkedHashMap<>();
    private final Map<String, Quiz> quizzes = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, Set<User>> checkIns = new HashMap<>();
    private final List<String> actions = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1000;

    public ChatApiServer() throws IOException {
        super(ADDRESS, true);
        load(new File(dataDir(), "chat-data.json"));
    }

    /** Starts the server once per JVM (also across Robolectric sandboxes); it stops at JVM exit. */
    public static synchronized void startOnce() throws IOException {
        if (instance != null || System.getProperty(RUNNING) != null) return;
        ChatApiServer server = new ChatApiServer();
        server.start();
        instance = server;
        System.setProperty(RUNNING, "true");
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
    }

    private static File dataDir() {
        String trustStore = System.getProperty("javax.net.ssl.trustStore");
        return trustStore != null ? new File(trustStore).getParentFile() : new File("stubs/servers");
    }

    // ---------------------------------------------------------------- data

    private void load(File file) throws IOException {
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            JSONArray keys = data.getJSONArray("appKeys");
            for (int i = 0; i < keys.length(); i++) appKeys.add(keys.getString(i));
            app = data.getJSONObject("app");
            messages = data.getJSONArray("messages");
            JSONArray arr = data.getJSONArray("users");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                User u = new User();
                u.number = o.getString("number");
                u.key = o.getString("key");
                u.name = o.optString("name");
                u.mobile = o.optString("mobile");
                u.email = o.optString("email");
                u.gender = o.optString("gender", "0");
                u.age = o.optString("age", "0");
                u.blocked = "1".equals(o.optString("blocked"));
                users.put(u.number, u);
            }
            arr = data.getJSONArray("chats");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                Chat c = new Chat();
                c.id = o.getString("id");
                c.scheduleId = o.getString("scheduleid");
                c.author = users.get(o.getString("user"));
                c.parent = chats.get(o.optString("parent"));
                c.text = o.getString("message");
                c.date = now();
                chats.put(c.id, c);
            }
            arr = data.getJSONArray("feeds");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                Feed f = new Feed();
                f.id = o.getString("id");
                f.type = o.getString("type");
                f.activity = o.getString("activity");
                f.progId = o.getString("progid");
                f.progName = o.getString("progname");
                f.header = o.optString("header");
                f.description = o.optString("description");
                f.url = o.optString("url");
                f.date = now();
                feeds.put(f.id, f);
            }
            arr = data.getJSONArray("quizzes");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                Quiz q = new Quiz();
                q.id = o.getString("id");
                q.scheduleId = o.getString("scheduleid");
                q.type = o.getString("type");
                q.name = o.getString("name");
                q.question = o.getString("question");
                JSONArray opts = o.getJSONArray("options");
                for (int j = 0; j < 4; j++) q.options[j] = opts.optString(j);
                q.correct = o.optInt("correct");
                q.date = now();
                quizzes.put(q.id, q);
            }
            JSONObject imgs = data.getJSONObject("images");
            for (Iterator<String> it = imgs.keys(); it.hasNext(); ) {
                String path = it.next();
                images.put(path, png(Color.decode(imgs.getString(path))));
            }
        } catch (JSONException e) {
            throw new IOException("bad " + file, e);
        }
    }

    private static byte[] png(Color color) throws IOException {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static String now() {
        // the SDK reads chat dates as "dd MMM, hh:mma" at +05:30 (Util.formatRelativeDate)
        SimpleDateFormat f = new SimpleDateFormat("dd MMM, hh:mma", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
        return f.format(new Date());
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    /** A user from a token: the new token (image name, with or without extension) or the old one (number). */
    private User user(String token) {
        if (token == null || token.isEmpty() || "-1".equals(token)) return null;
        int dot = token.indexOf('.');
        String t = dot < 0 ? token : token.substring(0, dot);
        User u = users.get(t);
        if (u != null) return u;
        for (User each : users.values()) if (t.equals(each.key)) return each;
        return null;
    }

    private User newUser(boolean guest) {
        User u = new User();
        u.number = newId();
        byte[] b = new byte[4];
        random.nextBytes(b);
        u.key = "u" + u.number + String.format("%02x%02x%02x%02x", b[0], b[1], b[2], b[3]);
        u.guest = guest;
        users.put(u.number, u);
        return u;
    }

    // ---------------------------------------------------------------- dispatch

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> p = params(exchange);
        if (path.startsWith("/img/")) {
            byte[] img = images.get(path.substring(1));
            if (img == null) send(exchange, 404, "text/plain", "no image " + path);
            else send(exchange, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", img);
            return;
        }
        if (!path.endsWith(".aspx")) {
            send(exchange, 404, "text/plain", "not found " + path);
            return;
        }
        try {
            JSONObject out;
            if (!appKeys.contains(p.get("key"))) {
                out = error("Invalid app key");
            } else {
                int actid = parseInt(p.get("actid"));
                String call = path.substring(path.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
                switch (call) {
                    case "api_signup.aspx": out = signup(actid, p); break;
                    case "api_masters.aspx": out = actid == 3 ? masters(p) : null; break;
                    case "api_timeline.aspx": out = actid == 1 ? timeline(p) : null; break;
                    case "api_activity.aspx": out = feedActivity(actid, p); break;
                    case "api_feeds.aspx": out = feedLists(actid, p); break;
                    case "api_quiz.aspx": out = quiz(actid, p); break;
                    case "api_chats.aspx": out = chatLists(actid, p); break;
                    case "feeds.aspx": out = chatPosts(actid, p); break;
                    case "activity.aspx": out = activity(actid, p); break;
                    case "imageupload.aspx": out = upload(actid, p, exchange); break;
                    default: send(exchange, 404, "text/plain", "not found " + path); return;
                }
                if (out == null) out = error("Unknown actid " + actid);
            }
            send(exchange, 200, "application/json; charset=utf-8", out.toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String flag(boolean b) {
        return b ? "1" : "0";
    }

    private static boolean isSet(String value) {
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    private static String get(Map<String, String> p, String name) {
        String v = p.get(name);
        return v == null ? "" : v;
    }

    private static JSONObject error(String message) throws JSONException {
        return new JSONObject().put("error", new JSONObject().put("message", message));
    }

    private static JSONObject success(String message) throws JSONException {
        return new JSONObject().put("success", new JSONObject().put("message", message));
    }

    private static JSONObject list(List<JSONObject> items) throws JSONException {
        JSONArray arr = new JSONArray();
        for (JSONObject o : items) arr.put(o);
        return new JSONObject().put("data", arr);
    }

    /** One page, counted from the newest; the page itself oldest first (the SDK prepends older pages). */
    private static <T> List<T> page(List<T> oldestFirst, int offset, int size) {
        List<T> newest = new ArrayList<>(oldestFirst);
        Collections.reverse(newest);
        int from = Math.min(Math.max(offset, 0), newest.size());
        int to = size <= 0 ? newest.size() : Math.min(from + size, newest.size());
        List<T> page = new ArrayList<>(newest.subList(from, to));
        Collections.reverse(page);
        return page;
    }

    // ---------------------------------------------------------------- sign-up and settings (api_signup.aspx)

    private JSONObject userJson(User u) throws JSONException {
        return new JSONObject().put("TokenNumber", u.number).put("Image", u.key + ".jpg").put("Name", u.name)
                .put("Email", u.email).put("Mobile", u.mobile).put("DOB", u.age).put("Gender", u.gender)
                .put("IsUpdates", flag(u.notifyUpdates)).put("IsQuizzes", flag(u.notifyQuizzes))
                .put("IsAll", flag(u.notifyAll)).put("TwitterHandle", "");
    }

    private JSONObject signup(int actid, Map<String, String> p) throws JSONException {
        User u = user(p.get("token"));
        switch (actid) {
            case 1: { // verification code for a mobile number
                String mobile = get(p, "mobile");
                if (!mobile.matches("\\+?[0-9]{6,15}")) return error("Invalid mobile number");
                String code = String.format("%04d", random.nextInt(10000));
                codes.put(mobile, code);
                return new JSONObject().put("data", new JSONObject().put("code", code));
            }
            case 2: { // register with a verified mobile; the SDK reads the user at the top level
                String mobile = get(p, "mobile");
                if (!codes.containsKey(mobile)) return error("Mobile number not verified");
                User reg = null;
                for (User each : users.values()) if (!each.guest && mobile.equals(each.mobile)) reg = each;
                if (reg == null) reg = (u != null && u.guest) ? u : newUser(false);
                reg.guest = false;
                reg.mobile = mobile;
                reg.name = get(p, "name");
                reg.email = get(p, "email");
                if (!get(p, "deviceid").isEmpty()) reg.deviceId = get(p, "deviceid");
                codes.remove(mobile);
                return userJson(reg);
            }
            case 21: { // a guest (dummy) user for a device
                String deviceId = get(p, "deviceid");
                if (deviceId.isEmpty()) return error("Device id missing");
                User guest = null;
                for (User each : users.values()) if (each.guest && deviceId.equals(each.deviceId)) guest = each;
                if (guest == null) {
                    guest = newUser(true);
                    guest.deviceId = deviceId;
                }
                return new JSONObject().put("data", new JSONObject().put("TokenNumber", guest.number)
                        .put("Image", guest.key + ".jpg"));
            }
            case 23: { // connect via Facebook
                String fbId = get(p, "facebookid");
                if (fbId.isEmpty()) return error("Facebook id missing");
                User fb = null;
                for (User each : users.values()) {
                    if (!each.guest && (fbId.equals(each.fbId)
                            || (!get(p, "email").isEmpty() && get(p, "email").equalsIgnoreCase(each.email)))) fb = each;
                }
                if (fb == null) fb = (u != null && u.guest) ? u : newUser(false);
                fb.guest = false;
                fb.fbId = fbId;
                fb.name = get(p, "name");
                fb.username = get(p, "username");
                fb.email = get(p, "email");
                if (!get(p, "deviceid").isEmpty()) fb.deviceId = get(p, "deviceid");
                return new JSONObject().put("data", userJson(fb));
            }
            case 25: { // profile
                if (u == null || u.guest) return error("Unknown user");
                int likes = 0, chatCount = 0, polls = 0, comments = 0;
                for (Chat c : chats.values()) {
                    if (c.deleted) continue;
                    if (c.likes.contains(u)) likes++;
                    if (c.author == u) chatCount++;
                }
                for (Feed f : feeds.values()) {
                    if (f.likes.contains(u)) likes++;
                    for (Reply r : f.replies) if (r.user == u) comments++;
                }
                for (Quiz q : quizzes.values()) if (q.answers.containsKey(u)) polls++;
                JSONObject o = new JSONObject().put("Name", u.name).put("Gender", u.gender).put("Age", u.age)
                        .put("Likes", String.valueOf(likes)).put("Chats", String.valueOf(chatCount))
                        .put("Polls", String.valueOf(polls)).put("Comments", String.valueOf(comments));
                return new JSONObject().put("data", new JSONArray().put(o));
            }
            default:
                break;
        }
        if (u == null) return error("Invalid token");
        switch (actid) {
            case 3: u.androidId = get(p, "androidid"); return success("Registration id saved");
            case 4: u.city = get(p, "city"); u.country = get(p, "country"); return success("Location saved");
            case 6: u.gender = get(p, "gender"); u.age = get(p, "age"); return success("Demographics saved");
            case 7: return new JSONObject().put("data", new JSONObject().put("IsUserBlock", flag(u.blocked)));
            case 8: u.appVersion = get(p, "appversion"); return success("App version saved");
            case 10:
                u.notifyUpdates = isSet(p.get("iu"));
                u.notifyQuizzes = isSet(p.get("iq"));
                u.notifyAll = isSet(p.get("ia"));
                return success("Push settings saved");
            case 13:
                if (get(p, "name").trim().isEmpty()) return error("Name missing");
                u.name = get(p, "name");
                return success("Name saved");
            case 14:
                u.fbId = get(p, "fbid");
                u.fbToken = get(p, "fbtoken");
                u.fbNotify = get(p, "fa");
                return success("Facebook credentials saved");
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- app masters (api_masters.aspx)

    private JSONObject masters(Map<String, String> p) throws JSONException {
        JSONObject config = new JSONObject(app.toString());
        User u = user(p.get("token"));
        config.put("DeviceId", u == null ? "" : (u.androidId.isEmpty() ? u.deviceId : u.androidId));
        config.put("UserVersion", u == null ? "" : u.appVersion);
        return new JSONObject().put("app", new JSONArray().put(config)).put("message", new JSONArray(messages.toString()));
    }

    // ---------------------------------------------------------------- timeline (api_timeline, api_activity, api_feeds)

    private static String rating(Feed f, User u) {
        int sum = 0;
        for (int r : f.ratings.values()) sum += r;
        float avg = f.ratings.isEmpty() ? 0 : Math.round(10f * sum / f.ratings.size()) / 10f;
        Integer mine = u == null ? null : f.ratings.get(u);
        return avg + "/" + (mine == null ? 0 : mine) + "/" + f.ratings.size();
    }

    private JSONObject feedJson(Feed f, User u) throws JSONException {
        return new JSONObject().put("FeedId", f.id).put("FeedType", f.type).put("MediaType", f.activity)
                .put("ProId", f.progId).put("ProName", f.progName).put("ProImage", f.progImage)
                .put("Header", "1".equals(f.activity) ? rating(f, u) : f.header)
                .put("Description", f.description).put("Url", f.url).put("DateTime", f.date)
                .put("Likes", String.valueOf(f.likes.size())).put("Replies", String.valueOf(f.replies.size()))
                .put("IsLike", flag(u != null && f.likes.contains(u)));
    }

    private JSONObject timeline(Map<String, String> p) throws JSONException {
        User u = user(p.get("token"));
        List<JSONObject> out = new ArrayList<>();
        List<Feed> all = new ArrayList<>(feeds.values());
        Collections.reverse(all);
        int offset = parseInt(p.get("pageoffset")), size = parseInt(p.get("pagesize"));
        for (int i = Math.max(offset, 0); i < all.size() && (size <= 0 || out.size() < size); i++) {
            out.add(feedJson(all.get(i), u));
        }
        return list(out);
    }

    private JSONObject feedActivity(int actid, Map<String, String> p) throws JSONException {
        User u = user(p.get("token"));
        if (actid == 5) return answer(u, p);
        Feed f = feeds.get(get(p, "feedid"));
        if (f == null) return error("Unknown feed");
        if (u == null) return error("Invalid token");
        switch (actid) {
            case 1: { // feedback / reply to a feed
                if (u.guest) return error("Register to reply");
                if (u.blocked) return error("User is blocked");
                if (get(p, "message").trim().isEmpty()) return error("Message missing");
                Reply r = new Reply();
                r.id = newId();
                r.user = u;
                r.message = get(p, "message");
                r.date = now();
                f.replies.add(r);
                return success("Reply added").put("data", new JSONArray().put(replyJson(f, r)));
            }
            case 2: // like / unlike
                if (isSet(p.get("value"))) f.likes.add(u); else f.likes.remove(u);
                return success("Like saved").put("data", new JSONObject().put("Likes", String.valueOf(f.likes.size())));
            case 7: { // rating 1..5
                int r = parseInt(p.get("rating"));
                if (r < 1 || r > 5) return error("Rating out of range");
                f.ratings.put(u, r);
                return new JSONObject().put("data", new JSONObject().put("rating", rating(f, u)));
            }
            default:
                return null;
        }
    }

    private JSONObject replyJson(Feed f, Reply r) throws JSONException {
        return new JSONObject().put("FeedId", f.id).put("ReplyId", r.id).put("UserId", r.user.key)
                .put("Name", r.user.name).put("Image", r.user.key + ".jpg").put("Message", r.message)
                .put("DateTime", r.date);
    }

    private JSONObject feedLists(int actid, Map<String, String> p) throws JSONException {
        Feed f = feeds.get(get(p, "feedid"));
        if (f == null) return error("Unknown feed");
        int offset = parseInt(p.get("pageoffset")), size = parseInt(p.get("pagesize"));
        List<JSONObject> out = new ArrayList<>();
        if (actid == 2) { // replies
            for (Reply r : page(f.replies, offset, size)) out.add(replyJson(f, r));
            return list(out);
        }
        if (actid == 3) { // who liked a feed (TimelineApi.parseContacts)
            for (User liker : page(new ArrayList<>(f.likes), offset, size)) {
                out.add(new JSONObject().put("Name", liker.name).put("Image", liker.key));
            }
            return list(out);
        }
        return null;
    }

    // ---------------------------------------------------------------- quizzes and polls (api_quiz, api_activity actid 5)

    private JSONObject quizJson(Quiz q) throws JSONException {
        JSONObject o = new JSONObject().put("QuizId", q.id).put("ScheduleId", q.scheduleId).put("Name", q.name)
                .put("Question", q.question).put("DateTime", q.date).put("Type", q.type)
                .put("QuizPlayCount", String.valueOf(q.answers.size()));
        for (int i = 0; i < 4; i++) o.put("Option" + (i + 1), q.options[i]);
        return o;
    }

    private JSONObject quiz(int actid, Map<String, String> p) throws JSONException {
        Quiz q = quizzes.get(get(p, "quizid"));
        if (q == null) return error("Unknown quiz");
        User u = user(p.get("token"));
        if (actid == 2) { // the quiz, with the user's answer (0: none yet)
            Integer mine = u == null ? null : q.answers.get(u);
            return new JSONObject().put("data", new JSONArray().put(quizJson(q).put("AnswerId",
                    String.valueOf(mine == null ? 0 : mine))));
        }
        if (actid == 3) { // result: a poll's percentage per option; a quiz's right (Option2) and
                          // wrong (Option3) percentages and its right option; the play count
            int[] counts = new int[4];
            for (int a : q.answers.values()) if (a >= 1 && a <= 4) counts[a - 1]++;
            boolean isQuiz = "1".equals(q.type);
            JSONObject o = quizJson(q).put("AnswerId", isQuiz ? String.valueOf(q.correct) : "0");
            if (isQuiz) {
                int right = q.correct >= 1 && q.correct <= 4 ? counts[q.correct - 1] : 0;
                counts = new int[]{0, right, q.answers.size() - right, 0};
            }
            for (int i = 0; i < 4; i++) {
                int pct = q.answers.isEmpty() ? 0 : Math.round(100f * counts[i] / q.answers.size());
                o.put("Option" + (i + 1), String.valueOf(pct));
            }
            return new JSONObject().put("data", o);
        }
        return null;
    }

    private JSONObject answer(User u, Map<String, String> p) throws JSONException {
        Quiz q = quizzes.get(get(p, "quizid"));
        if (q == null) return error("Unknown quiz");
        if (u == null) return error("Invalid token");
        int a = parseInt(p.get("answerid"));
        if (a < 1 || a > 4 || q.options[a - 1].isEmpty()) return error("No such option");
        if (q.answers.containsKey(u)) return error("Already answered");
        q.answers.put(u, a);
        return success("Answer saved");
    }

    // ---------------------------------------------------------------- chats (api_chats, feeds.aspx)

    private JSONObject chatJson(Chat c, User viewer) throws JSONException {
        int replies = 0;
        for (Chat each : chats.values()) if (each.parent == c && !each.deleted) replies++;
        return new JSONObject().put("ScheduleId", c.scheduleId).put("FeedId", c.id)
                .put("MediaType", String.valueOf(c.mediaType)).put("MediaUrl", c.mediaUrl)
                .put("Name", c.author.name).put("Image", c.author.key + ".jpg").put("Message", c.text)
                .put("DateTime", c.date).put("LikeCount", String.valueOf(c.likes.size()))
                .put("ReplyCount", String.valueOf(replies)).put("IsLike", flag(viewer != null && c.likes.contains(viewer)))
                .put("Me", flag(viewer != null && viewer == c.author)).put("IsSpam", "0").put("IsFlag", "0");
    }

    private JSONObject chatLists(int actid, Map<String, String> p) throws JSONException {
        User u = user(p.get("token"));
        int offset = parseInt(p.get("offset")), size = parseInt(p.get("pagesize"));
        List<Chat> selected = new ArrayList<>();
        if (actid == 3) { // a room's chats
            for (Chat c : chats.values()) {
                if (!c.deleted && c.parent == null && c.scheduleId.equals(get(p, "scheduleid"))) selected.add(c);
            }
        } else if (actid == 4 || actid == 5) { // replies to a chat / who liked it
            Chat parent = chats.get(get(p, "feedid"));
            if (parent == null || parent.deleted) return error("Unknown chat");
            if (actid == 5) { // ChatRoomApi.parseChatUsers
                List<JSONObject> out = new ArrayList<>();
                for (User liker : page(new ArrayList<>(parent.likes), offset, size)) {
                    out.add(new JSONObject().put("Name", liker.name).put("Image", liker.key + ".jpg")
                            .put("TokenNumber", liker.key));
                }
                return list(out);
            }
            for (Chat c : chats.values()) if (!c.deleted && c.parent == parent) selected.add(c);
        } else {
            return null;
        }
        List<JSONObject> out = new ArrayList<>();
        for (Chat c : page(selected, offset, size)) out.add(chatJson(c, u));
        return list(out);
    }

    private JSONObject chatPosts(int actid, Map<String, String> p) throws JSONException {
        User u = user(p.get("token"));
        if (u == null) return error("Invalid token");
        switch (actid) {
            case 4: { // post a chat, or a reply to feedid
                if (u.guest) return error("Register to chat");
                if (u.blocked) return error("User is blocked");
                int type = parseInt(p.get("type"));
                if (get(p, "message").trim().isEmpty() && type != 2) return error("Message missing");
                Chat c = new Chat();
                if (!get(p, "feedid").isEmpty()) {
                    c.parent = chats.get(get(p, "feedid"));
                    if (c.parent == null || c.parent.deleted) return error("Unknown chat");
                }
                c.id = newId();
                c.scheduleId = get(p, "scheduleid");
                c.author = u;
                c.text = get(p, "message");
                c.mediaType = type == 2 ? 2 : 1;
                c.isPost = parseInt(p.get("ispost"));
                c.date = now();
                chats.put(c.id, c);
                return new JSONObject().put("data", new JSONArray().put(chatJson(c, u)));
            }
            case 5: { // delete own chat
                Chat c = chats.get(get(p, "feedid"));
                if (c == null || c.deleted) return error("Unknown chat");
                if (c.author != u) return error("Not your chat");
                c.deleted = true;
                return success("Chat deleted");
            }
            case 11: { // mentions in a chat
                Chat c = chats.get(get(p, "feedid"));
                if (c == null) return error("Unknown chat");
                c.mentions.add(get(p, "username") + ":" + get(p, "mention"));
                return success("Mentions saved");
            }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- check-in, chat likes, tracking (activity.aspx)

    private JSONObject activity(int actid, Map<String, String> p) throws JSONException {
        User u = user(p.get("token"));
        switch (actid) {
            case 2: { // check in / out of the app (scheduleId -1) or a chat room
                if (u == null) return error("Invalid token");
                String schedule = p.containsKey("scheduleId") ? get(p, "scheduleId") : get(p, "scheduleid");
                Set<User> in = checkIns.computeIfAbsent(schedule, k -> new HashSet<>());
                if (isSet(p.get("checkin"))) in.add(u); else in.remove(u);
                return success("Check-in saved").put("data", new JSONObject().put("Count", String.valueOf(in.size())));
            }
            case 5: { // like / unlike a chat
                if (u == null) return error("Invalid token");
                Chat c = chats.get(p.containsKey("feedId") ? get(p, "feedId") : get(p, "feedid"));
                if (c == null || c.deleted) return error("Unknown chat");
                if (isSet(p.get("like"))) c.likes.add(u); else c.likes.remove(u);
                return success("Like saved").put("data", new JSONObject().put("LikeCount", String.valueOf(c.likes.size())));
            }
            case 8: // user action / tracking event
                if (parseInt(p.get("type")) <= 0) return error("Type missing");
                actions.add(get(p, "type") + ":" + get(p, "updateid") + ":" + (u == null ? "-1" : u.number));
                return success("Action saved");
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- images (imageupload.aspx, /img/...)

    private JSONObject upload(int actid, Map<String, String> p, HttpExchange exchange) throws JSONException, IOException {
        User u = user(p.get("token"));
        if (u == null) return error("Invalid token");
        switch (actid) {
            case 6: { // profile image upload; name = "<user image>.jpg"
                byte[] file = multipartFile(exchange);
                if (file == null) return error("No file");
                images.put("img/profile/" + u.key + ".jpg", file);
                return success("Image saved");
            }
            case 3: // remove the profile image
                return images.remove("img/profile/" + u.key + ".jpg") != null ? success("Image removed") : error("No image");
            case 5: { // image of a posted chat
                Chat c = chats.get(get(p, "feedid"));
                if (c == null || c.author != u) return error("Unknown chat");
                byte[] file = multipartFile(exchange);
                if (file == null) return error("No file");
                c.mediaUrl = "img/feed/" + c.id + ".jpg";
                c.mediaType = 2;
                images.put(c.mediaUrl, file);
                return success("Image saved");
            }
            default:
                return null;
        }
    }

    /** The bytes of the multipart part named "uploadedfile" (util/FileUploader), or null. */
    private static byte[] multipartFile(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return null;
        byte[] delimiter = ("--" + type.substring(b + "boundary=".length()).trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = body(exchange);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0) return null;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
            int next = indexOf(body, concat("\r\n".getBytes(StandardCharsets.ISO_8859_1), delimiter), headersEnd + 4);
            if (next < 0) return null;
            if (headers.contains("name=\"uploadedfile\"")) {
                byte[] file = new byte[next - headersEnd - 4];
                System.arraycopy(body, headersEnd + 4, file, 0, file.length);
                return file.length == 0 ? null : file;
            }
            start = next + 2;
        }
        return null;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] c = new byte[a.length + b.length];
        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
