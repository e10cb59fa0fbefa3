/*
 * StringRequest with a settable header map and queue priority, both applied when Volley sends and
 * orders the request.
 */
package com.syvelor.icouchapp.volley;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class MyStringRequest extends StringRequest{

    private Map headers = new HashMap();
    private Priority priority = null;


    public MyStringRequest(int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Map getHeaders() {
        return headers;
    }

    @Override
    public Priority getPriority() {
        // Unset priority falls back to NORMAL.
        return (priority != null ? priority : Priority.NORMAL);
    }

    public void setHeader(String name, String value) {
        // A repeated name replaces its earlier value.
        headers.put(name, value);
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

}
