/*
 * Volley request that sends an optional JSON string body as UTF-8 and turns the response body into
 * a responseClass object with Gson. parseNetworkResponse runs on a Volley worker thread and yields
 * the object or a ParseError; deliverResponse then hands a success object to the listener on the
 * main thread.
 */
package com.syvelor.icouchapp.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class GsonRequest extends Request {

    private Class responseClass;
    /**
     * Nothing here adds to this map, so the request carries no extra headers.
     */
    private Map headers = new HashMap();
    private final Response.Listener listener;
    private final String requestBody;
    /**
     * Evaluates to "application/json; charset=utf-8", matching the encoding getBody uses.
     */
    private static final String CONTENT_TYPE = String.format("application/json; charset=%s", "utf-8");

    private Gson gson = new Gson();

    public GsonRequest(int method, String url, Class responseClass, String requestBody, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.responseClass = responseClass;
        this.listener = listener;
        this.requestBody = requestBody;
    }

    @Override
    protected void deliverResponse(Object response) {
        listener.onResponse(response);
    }

    @Override
    public byte[] getBody() {
        try {
            // A null body gives null, which Volley sends as no body.
            return requestBody == null ? null : requestBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        return CONTENT_TYPE;
    }

    @Override
    public Map getHeaders() {
        return headers;
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        Response result = null;
        try {

            // The charset comes from the Content-Type header; Volley's parseCharset falls back to
            // ISO-8859-1 when none is given.
            String json = new String(response.data,HttpHeaderParser.parseCharset(response.headers));

            // Cache metadata is derived from the response headers so Volley can answer repeats
            // from its cache.
            return Response.success(gson.fromJson(json,responseClass), HttpHeaderParser.parseCacheHeaders(response));
        }
        catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        }
        catch (JsonSyntaxException e) {
            result = Response.error(new ParseError(e));
        }
        // Reached only through one of the catches, so result is an error response here.
        return result;

    }
}
