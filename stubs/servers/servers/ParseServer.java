/*
 * Replacement of Parse's REST API (api.parse.com, 127.0.0.6 in stubs/hosts) for the watermark SDK,
 * as the real Parse Android SDK (parse-android 1.10.3) calls it: queries on classes (POST with
 * "_method":"GET", or GET) with where ($gt/$gte/$lt/$lte/$ne or equality) and limit, anonymous
 * sign-up (POST /1/users), user updates with "Add" operations (PUT /1/users/<id>, session token
 * checked), and installations (POST/PUT /1/classes/_Installation). It holds the rows it is given
 * (put) and those the SDK creates. It never serves the licence class Settings: every request on it
 * is refused, so the SDK's licence check always fails.
 */
package servers;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseServer extends LoopbackServer {
    public static final String ADDRESS = "127.0.0.6";
    static final String LICENCE_CLASS = "Settings";

    private final Map<String, Map<String, JSONObject>> classes = new LinkedHashMap<>();
    private int nextId = 1;

    public ParseServer() {
        super(ADDRESS, true);
    }

    /** Adds a row to a class (as a Parse dashboard would); returns its objectId. */
    public synchronized String put(String className, JSONObject row) throws JSONException {
        if (LICENCE_CLASS.equals(className)) {
            throw new IllegalArgumentException("the licence class is never held");
        }
        String id = newId();
        JSONObject stored = new JSONObject(row.toString());
        stored.put("objectId", id);
        stored.put("createdAt", now());
        stored.put("updatedAt", now());
        table(className).put(id, stored);
        return id;
    }

    /** The rows of a class as stored now. */
    public synchronized List<JSONObject> rows(String className) {
        return new ArrayList<>(table(className).values());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
        String method = exchange.getRequestMethod();
        try {
            JSONObject body = new JSONObject("POST".equals(method) || "PUT".equals(method) ? readBody(exchange) : "{}");
            if (body.has("_method")) {
                method = body.getString("_method");
            } else if ("GET".equals(method)) {
                for (Map.Entry<String, String> param : params(exchange).entrySet()) {
                    body.put(param.getKey(), param.getValue());
                }
            }
            if (path.length < 2 || !"1".equals(path[0])) {
                error(exchange, 404, 100, "unknown path");
            } else if ("classes".equals(path[1]) && path.length >= 3) {
                if (LICENCE_CLASS.equals(path[2])) {
                    error(exchange, 403, 119, "the licence class is not served");
                } else if (path.length == 3 && "GET".equals(method)) {
                    send(exchange, 200, "application/json", find(path[2], body).toString());
                } else if (path.length == 3 && "POST".equals(method)) {
                    send(exchange, 201, "application/json", create(path[2], body).toString());
                } else if (path.length == 4 && "PUT".equals(method)) {
                    update(exchange, path[2], path[3], body, false);
                } else {
                    error(exchange, 400, 107, "unsupported call");
                }
            } else if ("users".equals(path[1]) && path.length == 2 && "POST".equals(method)) {
                signUp(exchange, body);
            } else if ("users".equals(path[1]) && path.length == 3 && "PUT".equals(method)) {
                update(exchange, "_User", path[2], body, true);
            } else {
                error(exchange, 400, 107, "unsupported call");
            }
        } catch (JSONException e) {
            error(exchange, 400, 107, "invalid JSON: " + e.getMessage());
        }
    }

    private synchronized JSONObject find(String className, JSONObject query) throws JSONException {
        Object whereValue = query.opt("where");
        JSONObject where = whereValue instanceof JSONObject ? (JSONObject) whereValue
                : new JSONObject(whereValue == null ? "{}" : whereValue.toString());
        int limit = query.has("limit") ? Integer.parseInt(query.get("limit").toString()) : 100;
        JSONArray results = new JSONArray();
        for (JSONObject row : table(className).values()) {
            if (results.length() < limit && matches(row, where)) {
                results.put(row);
            }
        }
        return new JSONObject().put("results", results);
    }

    private static boolean matches(JSONObject row, JSONObject where) throws JSONException {
        for (Iterator<String> keys = where.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object condition = where.get(key);
            Object value = row.opt(key);
            if (condition instanceof JSONObject) {
                JSONObject ops = (JSONObject) condition;
                for (Iterator<String> names = ops.keys(); names.hasNext(); ) {
                    String op = names.next();
                    if (!compare(op, value, ops.get(op))) {
                        return false;
                    }
                }
            } else if (value == null || !equal(value, condition)) {
                return false;
            }
        }
        return true;
    }

    private static boolean compare(String op, Object value, Object operand) {
        if ("$ne".equals(op)) {
            return value == null || !equal(value, operand);
        }
        if (!(value instanceof Number) || !(operand instanceof Number)) {
            return false;
        }
        int order = Double.compare(((Number) value).doubleValue(), ((Number) operand).doubleValue());
        if (value instanceof Long || value instanceof Integer) {
            order = Long.compare(((Number) value).longValue(), ((Number) operand).longValue());
        }
        switch (op) {
            case "$gt": return order > 0;
            case "$gte": return order >= 0;
            case "$lt": return order < 0;
            case "$lte": return order <= 0;
            default: return false;
        }
    }

    private static boolean equal(Object value, Object operand) {
        if (value instanceof Number && operand instanceof Number) {
            return ((Number) value).doubleValue() == ((Number) operand).doubleValue();
        }
        return value.toString().equals(operand.toString());
    }

    private synchronized JSONObject create(String className, JSONObject fields) throws JSONException {
        JSONObject row = new JSONObject(fields.toString());
        String id = newId();
        row.put("objectId", id);
        row.put("createdAt", now());
        row.put("updatedAt", row.get("createdAt"));
        table(className).put(id, row);
        return new JSONObject().put("objectId", id).put("createdAt", row.get("createdAt"));
    }

    private synchronized void signUp(HttpExchange exchange, JSONObject fields) throws IOException, JSONException {
        JSONObject anonymous = fields.optJSONObject("authData") == null ? null
                : fields.getJSONObject("authData").optJSONObject("anonymous");
        if (anonymous == null) {
            error(exchange, 400, 201, "only anonymous sign-up is served");
            return;
        }
        JSONObject row = new JSONObject(fields.toString());
        String id = newId();
        row.put("objectId", id);
        row.put("username", "anon" + id);
        row.put("sessionToken", "r:" + UUID.randomUUID().toString().replace("-", ""));
        row.put("createdAt", now());
        row.put("updatedAt", row.get("createdAt"));
        table("_User").put(id, row);
        JSONObject answer = new JSONObject().put("objectId", id).put("username", row.get("username"))
                .put("sessionToken", row.get("sessionToken")).put("createdAt", row.get("createdAt"));
        send(exchange, 201, "application/json", answer.toString());
    }

    /** Applies the fields (values or "Add"/"Delete" operations) to a stored row. */
    private synchronized void update(HttpExchange exchange, String className, String id, JSONObject fields,
                                     boolean needsSession) throws IOException, JSONException {
        JSONObject row = table(className).get(id);
        if (row == null) {
            error(exchange, 404, 101, "object not found for update");
            return;
        }
        if (needsSession && !row.optString("sessionToken").equals(exchange.getRequestHeaders().getFirst("X-Parse-Session-Token"))) {
            error(exchange, 401, 209, "invalid session token");
            return;
        }
        for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = fields.get(key);
            if (value instanceof JSONObject && "Add".equals(((JSONObject) value).optString("__op"))) {
                JSONArray list = row.optJSONArray(key) == null ? new JSONArray() : row.getJSONArray(key);
                JSONArray objects = ((JSONObject) value).getJSONArray("objects");
                for (int i = 0; i < objects.length(); i++) {
                    list.put(objects.get(i));
                }
                row.put(key, list);
            } else if (value instanceof JSONObject && "Delete".equals(((JSONObject) value).optString("__op"))) {
                row.remove(key);
            } else {
                row.put(key, value);
            }
        }
        row.put("updatedAt", now());
        send(exchange, 200, "application/json", new JSONObject().put("updatedAt", row.get("updatedAt")).toString());
    }

    private Map<String, JSONObject> table(String className) {
        return classes.computeIfAbsent(className, name -> new LinkedHashMap<>());
    }

    private String newId() {
        return String.format("obj%07d", nextId++);
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return text.isEmpty() ? "{}" : text;
        }
    }

    private static void error(HttpExchange exchange, int status, int code, String message) throws IOException {
        try {
            send(exchange, status, "application/json", new JSONObject().put("code", code).put("error", message).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
