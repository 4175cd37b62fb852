/*
 * Process-wide singleton that turns EPRequest objects into Volley StringRequests, queues them and
 * tells registered listeners when each one starts, completes or fails. createInstance must be
 * called before getInstance, and each call replaces the instance and installs a new JVM-wide
 * cookie manager. Each queued request gets an integer id from a counter and is kept in a map until
 * its callback runs; the map lets callbacks rebuild the URL and headers and lets cancelRequest
 * find the Volley tag. The base URL, path, headers and user-agent suffix are read when a request
 * is built and again when a success is reported.
 */
package com.drarefen.epos.requests;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Manage the emission and the reception of the requests
 *
 * Register several listeners
 */
public class EPRequestManager {

    /* constants */
    private final static String LOG_TAG = "Request";
    /**
     * Constant false, so log() never writes; the Log.d call in notifyFailedListeners does not
     * check it and always runs.
     */
    private final static Boolean enableLogs = false;


    /**
     * Listener callbacks receive the id returned by addRequest. In onRequestError, httpCode is -1
     * when there was no network response.
     */
    public interface EPRequestManagerListener {
        void onRequestStarted(int requestId, String url);
        void onRequestComplete(int requestId, byte[] body, String url, Map<String, String> headers);
        void onRequestError(int requestId, EPRequest.Error code, int httpCode, String errorDesc, byte[] body, Map<String,String> headers);
    }

    private RequestQueue m_queue;


    /**
     * Per-attempt timeout in milliseconds, used with zero retries in addRequest.
     */
    private static final int DEFAULT_REQUEST_TIMEOUT = 30000;

    /* instance and timeout */
    private static EPRequestManager m_instance = null;
    /**
     * Guards assigning the next id together with inserting it into the request map, so concurrent
     * addRequest calls get distinct ids.
     */
    private final Object m_mutex = new Object();

    /* cookie */
    private CookieManager m_cookie_manager = null;

    /* global routes and headers */
    private String m_base_user_agent = "";
    private String m_user_agent;
    private String m_base_url;
    private String m_base_path;
    private Map<String,String> m_base_headers;

    /* listeners */
    private List<EPRequestManagerListener> m_listeners;

    /**
     * Starts at 100 and increases by one per request, so the first request is 100 and the next
     * 101.
     */
    private int m_next_request_id;
    /**
     * Holds in-flight requests by id; entries are removed in the response and error callbacks
     * after the listeners have been notified.
     */
    private Map<Integer, EPRequest> m_map_request_by_id;


    private EPRequestManager(final Context context, final HostnameVerifier hostnameVerifier,
                             final SSLSocketFactory socketFactory) {
        super();

        m_cookie_manager = new CookieManager();
        // Sets the process-wide cookie handler used by HttpURLConnection, so every request through
        // the Volley HurlStack shares this cookie store; clearCookies empties it.
        CookieHandler.setDefault(m_cookie_manager);

        if (hostnameVerifier != null && socketFactory != null) {
            m_queue = Volley.newRequestQueue(context, new HurlStack() {
                @Override
                protected HttpURLConnection createConnection(URL url) throws IOException {
                    // Gives each opened connection the supplied verifier and socket factory. An
                    // exception while setting them is printed, and the connection is still
                    // returned.
                    HttpsURLConnection connection = (HttpsURLConnection) super.createConnection(url);
                    try {
                        connection.setHostnameVerifier(hostnameVerifier);
                        connection.setSSLSocketFactory(socketFactory);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return connection;
                }
            });
        }
        else {
            m_queue = Volley.newRequestQueue(context);
        }

        m_base_url = "";
        m_base_headers = new HashMap<>();

        m_listeners = new ArrayList<>();

        m_next_request_id = 100;

        m_map_request_by_id = new HashMap<>();

        m_base_user_agent = "";
        // The system http.agent property becomes the first part of every User-Agent header.
        m_user_agent = System.getProperty("http.agent");

        // This runs after the branch above. When either argument is missing, the queue actually
        // used is the one built here over CustomHurlStack, which replaces the queue created a few
        // lines earlier.
        if (hostnameVerifier == null || socketFactory == null) {
            m_queue = Volley.newRequestQueue(context, new CustomHurlStack());
        }
    }

    private EPRequestManager(final Context context) {
        this(context, null, null);
    }

    public static void createInstance(final Context context, final HostnameVerifier hostnameVerifier,
                                      final SSLSocketFactory socketFactory) {
        m_instance = new EPRequestManager(context, hostnameVerifier, socketFactory);
    }

    public static void createInstance(final Context context) {
        m_instance = new EPRequestManager(context);
    }

    public static EPRequestManager getInstance() {
        return m_instance;
    }

    /* listener manager */
    public void registerListener(EPRequestManagerListener listener) {
        synchronized (m_listeners) {
            if(!m_listeners.contains(listener)) {
                m_listeners.add(listener);
            }
        }
    }

    public void unregisterListener(EPRequestManagerListener listener) {
        synchronized (m_listeners) {
            m_listeners.remove(listener);
        }
    }

    /**
     * The listeners are copied while the lock is held and called after it is released, so a
     * callback can register or unregister listeners without changing the list being iterated.
     */
    private void notifyStartedListener(int a_request_id, String a_url) {
        List<EPRequestManagerListener> listeners = new ArrayList<>();

        synchronized (m_listeners) {
            listeners.addAll(m_listeners);
        }

        for(EPRequestManagerListener listener : listeners) {
            listener.onRequestStarted(a_request_id, a_url);
        }
    }

    private void notifyCompleteListeners(int a_req_id, String response, String url,
                                         Map<String, String> headers) {
        List<EPRequestManagerListener> listeners = new ArrayList<>();

        synchronized (m_listeners) {
            listeners.addAll(m_listeners);
        }

        for(EPRequestManagerListener listener : listeners) {
            // Bytes come from the platform default charset. The headers passed here are the
            // request headers built by buildHeaders, not the response headers.
            listener.onRequestComplete(a_req_id, response.getBytes(), url, headers);
        }
    }

    private void notifyFailedListeners(int a_req_id, EPRequest.Error code, int httpCode, String errorDesc, String body,
                                       Map<String, String> headers) {
        List<EPRequestManagerListener> listeners = new ArrayList<>();

        synchronized (m_listeners) {
            listeners.addAll(m_listeners);
        }

        Log.d("EPRequestManager", "req = "+a_req_id+"\n"+" error = "+code+"\n"+" code = "
                                    +httpCode+"\n"+" detail = "+errorDesc +"\n"+" con = "+body+"\n"+" head = "
                                    +headers);


        for(EPRequestManagerListener listener : listeners) {
            // A null description is passed on as "". The body is never null here because both
            // callers pass either the response text or "".
            listener.onRequestError(a_req_id, code, httpCode, errorDesc != null ? errorDesc : "",
                                    body.getBytes(), headers);
        }
    }


    private void log(String TAG, String msg) {
        if(enableLogs) {
            Log.i(TAG, msg);
        }
    }

    /* base url */
    public void setBaseUrl(String a_base_url) {
        m_base_url = a_base_url;
    }

    public void setBasePath(String a_base_path) {
        m_base_path = a_base_path;
    }

    /* base headers */
    public void addBaseHeader(String a_key, String a_value) {
        m_base_headers.put(a_key, a_value);
    }

    public void addBaseHeader(Map<String,String> a_headers) {
        m_base_headers.putAll(a_headers);
    }


    /* set the user agent to append to the base one */
    public void setUserAgentAppending(String a_app) {
        m_base_user_agent = a_app;
    }

    /* build url */
    private String buildUrl(EPRequest a_request) {
        String url = "";

        if(a_request.getUseBaseUrl() == true) {
            url += m_base_url + "/"+(m_base_path != null ? m_base_path+"/" : "");
        }

        url += a_request.getUrl();
        return url;
    }

    private Map<String,String> buildHeaders(EPRequest a_request) {
        Map<String,String> headers = new HashMap<>();

        /* base headers */
        headers.putAll(m_base_headers);
        // Request headers are added after the base headers, so a key set on the request replaces
        // the base value with the same exact key.
        headers.putAll(a_request.getHeaders());

        // Always overwrites any User-Agent given in headers with the system agent, a space and the
        // suffix. With the default empty suffix, the value ends in a space.
        headers.put("User-Agent", m_user_agent + " " +m_base_user_agent);

        /* remove the content type header */
        for(String key : headers.keySet()) {
            if(key.equalsIgnoreCase("Content-type")) {
                // The break stops iteration right after the removal, which avoids a
                // ConcurrentModificationException on the key set. The removed type reaches Volley
                // only through getBodyContentType.
                headers.remove(key);
                break;
            }
        }


        return headers;
    }

    private String getContentTypeHeader(EPRequest a_request) {
        // A Content-Type in the base headers takes priority over one set on the request, the
        // opposite of the merge order in buildHeaders.
        for(String key : m_base_headers.keySet()) {
            if(key.equalsIgnoreCase("Content-type")) {
                return m_base_headers.get(key);
            }
        }

        for(String key : a_request.getHeaders().keySet()) {
            if(key.equalsIgnoreCase("Content-type")) {
                return a_request.getHeaders().get(key);
            }
        }

        return null;
    }

    /* add a request to the pool */
    public int addRequest(final EPRequest req) {
        final Integer current_request_id;
        synchronized (m_mutex) {
            // Reads and increments the counter under m_mutex, so the id stored in the map is the
            // same one that is returned and captured by the callbacks.
            current_request_id = m_next_request_id;
            m_map_request_by_id.put(current_request_id, req);
            m_next_request_id++;
        }

        log(LOG_TAG, "("+current_request_id+") " + req.getMethod() + " : " + buildUrl(req));

        StringRequest request = new StringRequest(req.getMethod().getVolleyMethod(), buildUrl(req),
                                                  new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                log(LOG_TAG, "("+current_request_id+") OK : " + response);
                // The URL and headers are rebuilt from the current base settings when the response
                // arrives, so a base URL changed after sending is what listeners see.
                notifyCompleteListeners(current_request_id, response,
                                        buildUrl(m_map_request_by_id.get(current_request_id)),
                                        buildHeaders(m_map_request_by_id.get(current_request_id)));
                m_map_request_by_id.remove(current_request_id);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                EPRequest.Error error = EPRequest.Error.unknownError;

                // The checks are ordered so that NoConnectionError, which is a subclass of
                // NetworkError in Volley, is matched before the general NetworkError case.
                if(e instanceof ServerError) {
                    error = EPRequest.Error.serverError;
                }
                else if(e instanceof AuthFailureError) {
                    error = EPRequest.Error.authFailureError;
                }
                else if(e instanceof ParseError) {
                    error = EPRequest.Error.parseError;
                }
                else if(e instanceof NoConnectionError) {
                    error = EPRequest.Error.noConnectionError;
                }
                else if(e instanceof TimeoutError) {
                    error = EPRequest.Error.timeoutError;
                }
                else if(e instanceof NetworkError) {
                    error = EPRequest.Error.networkError;
                }

                // A network response exists when the server answered, for example with a 4xx or
                // 5xx status. Otherwise listeners get code -1, an empty body and null headers.
                if(e.networkResponse != null) {
                    notifyFailedListeners(current_request_id, error, e.networkResponse.statusCode, e.getMessage(),
                                          new String(e.networkResponse.data),
                                          e.networkResponse.headers);
                    log(LOG_TAG, "("+current_request_id+") " + e.networkResponse.statusCode + " // " + e.getMessage() + " : " +
                                 new String(e.networkResponse.data));
                } else {
                    notifyFailedListeners(current_request_id, error, -1, e.getMessage(), "", null);
                    log(LOG_TAG, "("+current_request_id+") " + -1 + " " + e.getMessage());
                }

                m_map_request_by_id.remove(current_request_id);
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // The condition only controls the log line. The stored body, which may be null or
                // empty, is returned for every method.
                if((req.getMethod() == EPRequest.Method.post ||
                    req.getMethod() == EPRequest.Method.put ||
                    req.getMethod() == EPRequest.Method.delete) &&
                    (req.getBodyData() != null && req.getBodyData().length > 0)) {
                        log(LOG_TAG, "("+current_request_id+") " + new String(req.getBodyData()));
                }
                return req.getBodyData();
            }

            @Override
            public Map<String,String> getHeaders() throws AuthFailureError {
                return buildHeaders(req);
            }

            @Override
            public String getBodyContentType() {
                String contentType = getContentTypeHeader(req);
                if(contentType != null) {
                    return contentType;
                }

                // With no Content-Type header on the base or the request, Volley's default
                // form-urlencoded type is used.
                return super.getBodyContentType();
            }
        };

        request.setTag(req.getTag());

        /* fixed timeout, no retry */
        request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_REQUEST_TIMEOUT, 0, 1f));

        m_queue.add(request);

        // Listeners are told the request started only after it is queued, and they receive the
        // same id that addRequest returns.
        notifyStartedListener(current_request_id, buildUrl(req));

        return current_request_id;
    }

    /* cancel request using its request id */
    public void cancelRequest(int request_id) {
        String tag = null;
        // An id that is not in the map, because it was never issued or has already finished,
        // leaves the tag null, and nothing is cancelled.
        for(Integer id : m_map_request_by_id.keySet()) {
            if(id.equals(request_id)) {
                tag = m_map_request_by_id.get(id).getTag();
            }
        }

        if(tag != null) {
            m_queue.cancelAll(tag);
        }
    }

    /**
     * Removes all cookies previously set by the session.
     */
    public void clearCookies() {
        m_cookie_manager.getCookieStore().removeAll();
    }

    /**
     * Remove all default headers
     */
    public void clearBaseHeaders() {
        m_base_headers.clear();
    }
}
