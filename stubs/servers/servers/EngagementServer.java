/*
 * Stands in for the engagement SDK's back end (com.norvonia.android.sdk, Constants.getEndpoint:
 * api.engagement.example, 127.0.0.4 in stubs/hosts, https and http). CommsManager posts the
 * queue there as a JSON array of events; each event is kept, in the order received. Events of a
 * device without an ID ("g") get a new one, which the answer {"g": ...} hands back, as the SDK
 * expects; a known device gets its own ID back.
 */
package servers;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class EngagementServer extends LoopbackServer {

    private final List<JSONObject> events = new ArrayList<>();
    private final List<String> deviceIds = new ArrayList<>();

    public EngagementServer() {
        super("127.0.0.4", true);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod()) || !"/a1".equals(exchange.getRequestURI().getPath())) {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        JSONArray queue;
        try {
            queue = new JSONArray(new String(body(exchange), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            send(exchange, 400, "text/plain", "not a JSON array");
            return;
        }
        String deviceId = null;
        synchronized (this) {
            for (int i = 0; i < queue.length(); i++) {
                JSONObject event = queue.optJSONObject(i);
                if (event == null) continue;
                events.add(event);
                if (event.optString("g", "").length() > 0) deviceId = event.optString("g");
            }
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
                deviceIds.add(deviceId);
            }
            notifyAll();
        }
        try {
            send(exchange, 200, "application/json", new JSONObject().put("g", deviceId).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The events received so far, oldest first. */
    public synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    /** The device IDs this server handed out. */
    public synchronized List<String> assignedDeviceIds() {
        return new ArrayList<>(deviceIds);
    }

    /** Waits up to timeoutMillis for an event whose evtName is name; null if none came. */
    public synchronized JSONObject awaitEvent(String name, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            for (JSONObject event : events) {
                if (name.equals(event.optString("evtName"))) return event;
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) return null;
            wait(left);
        }
    }
}
