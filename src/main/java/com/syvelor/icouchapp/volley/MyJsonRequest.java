/*
 * JsonObjectRequest whose headers and queue priority callers can set. Set both before the request
 * is queued, since Volley reads the priority when ordering its queue and the headers when sending.
 */
package com.syvelor.icouchapp.volley;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyJsonRequest extends JsonObjectRequest {

    private Map headers = new HashMap();
    private Priority priority = null;

    public MyJsonRequest(int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    /**
     * Volley picks GET when jsonRequest is null and POST otherwise.
     */
    public MyJsonRequest(String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
        super(url, jsonRequest, listener, errorListener);
    }

    @Override
    public Map getHeaders() {
        return headers;
    }

    @Override
    public Priority getPriority() {
        // A null field means unset and maps to NORMAL, Volley's own default.
        return (priority != null ? priority : Priority.NORMAL);
    }

    public void setHeader(String name, String value) {
        // Setting the same name again overwrites the earlier value.
        headers.put(name, value);
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

}
