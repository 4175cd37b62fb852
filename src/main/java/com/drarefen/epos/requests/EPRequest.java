/*
 * Plain data holder for one HTTP request: method, URL, a flag for prefixing the manager's base
 * URL, body bytes, headers and a random tag. EPRequestBuilder fills it, and EPRequestManager reads
 * it when it builds the Volley request and when it reports results.
 */
package com.drarefen.epos.requests;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Request item
 */
public class EPRequest {
    /**
     * Failure categories that EPRequestManager picks from the class of the Volley error it
     * receives; unknownError covers any other class.
     */
    public enum Error {
        networkError,
        serverError,
        authFailureError,
        parseError,
        noConnectionError,
        timeoutError,
        unknownError
    }

    public enum Method {
        get(0),
        post(1),
        put(2),
        delete(3);

        /**
         * These integers match Volley's Request.Method constants (GET 0, POST 1, PUT 2, DELETE 3),
         * so the manager passes them straight to StringRequest.
         */
        private int value;
        private Method(int value) {
            this.value = value;
        }

        public int getVolleyMethod() {
            return value;
        }
    }

    private Method m_method;
    private boolean m_use_base;
    private String m_url;

    private byte[] m_body_data;
    private Map<String,String> m_headers;
    private String m_tag;

    public EPRequest() {
        m_method = Method.get;
        m_url = "";
        // By default the URL is relative, and the manager puts its base URL and path in front of
        // it.
        m_use_base = true;
        // Starts as an empty array rather than null, so a request that never gets a body sends
        // zero bytes.
        m_body_data = new byte[0];
        m_headers = new HashMap<>();
        // A random UUID is unique per request, so the manager can cancel just this request through
        // Volley's cancelAll(tag).
        m_tag = UUID.randomUUID().toString();
    }

    public void setMethod(Method a_method) {
        m_method = a_method;
    }

    public void setUrl(String a_url) {
        m_url = a_url;
    }

    public void setUseBaseUrl(boolean a_use_base) {
        m_use_base = a_use_base;
    }

    public void addHeader(String a_key, String a_value) {
        m_headers.put(a_key, a_value);
    }

    public void setBodyData(byte[] a_data) {
        m_body_data = a_data;
    }

    public void setBodyData(String a_data) {
        if(a_data == null) {
            // A null string clears the body to null rather than to an empty array; otherwise the
            // bytes come from the platform default charset.
            setBodyData((byte[])null);
        }
        else {
            setBodyData(a_data.getBytes());
        }
    }

    public void setBodyData(JSONObject json) {
        // A null JSON value leaves the current body unchanged, unlike the null String overload.
        if(json != null) {
            setBodyData(json.toString());
        }
    }

    public void setBodyData(JSONArray json) {
        if(json != null) {
            setBodyData(json.toString());
        }
    }

    public Method getMethod() {
        return m_method;
    }

    public String getUrl() {
        return m_url;
    }

    public boolean getUseBaseUrl() {
        return m_use_base;
    }

    public byte[] getBodyData() {
        return m_body_data;
    }

    public Map<String,String> getHeaders() {
        // Returns the live map, so changes made by callers affect the request.
        return m_headers;
    }

    public String getTag() {
        return m_tag;
    }

    @Override
    public String toString() {
        return m_method.toString() + " : " + m_url;
    }

}
