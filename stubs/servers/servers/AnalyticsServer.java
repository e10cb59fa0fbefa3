/*
 * Stands in for the analytics SDK's back end (com.garvevo.mobilesdk.analytics: http://
 * events.tracking.example/analytic/event, 127.0.0.5 in stubs/hosts). EventDelivery posts one
 * event a request as a JSON object; each is kept, in the order received, and answered 200.
 */
package servers;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AnalyticsServer extends LoopbackServer {

    private final List<JSONObject> events = new ArrayList<>();

    public AnalyticsServer() {
        super("127.0.0.5", false);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod()) || !"/analytic/event".equals(exchange.getRequestURI().getPath())) {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        JSONObject event;
        try {
            event = new JSONObject(new String(body(exchange), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            send(exchange, 400, "text/plain", "not a JSON object");
            return;
        }
        synchronized (this) {
            events.add(event);
            notifyAll();
        }
        send(exchange, 200, "application/json", "{}");
    }

    /** The events received so far, oldest first. */
    public synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    /** Waits up to timeoutMillis for an event whose metric is metric; null if none came. */
    public synchronized JSONObject awaitEvent(String metric, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            for (JSONObject event : events) {
                if (metric.equals(event.optString("metric"))) return event;
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) return null;
            wait(left);
        }
    }
}
