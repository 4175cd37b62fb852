/*
 * Fluent builder that fills one EPRequest and hands it to the EPRequestManager singleton. Each
 * setter forwards to the wrapped request and returns the builder so calls can be chained. send()
 * needs EPRequestManager.createInstance to have run first; otherwise getInstance() returns null
 * and the call throws a NullPointerException. The returned integer is the manager's request id,
 * which is used for cancelling and to match listener callbacks.
 */
package com.drarefen.epos.requests;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Create a request
 * The request can be sent by the method .send()
 */
@SuppressWarnings("unused")
public class EPRequestBuilder {
    public final static String CONTENT_TYPE_URL_ENCODED_UTF8="application/x-www-form-urlencoded; charset=UTF-8";
    public final static String CONTENT_TYPE_JSON="application/json";
    public final static String CONTENT_TYPE_JSON_UTF8="application/json; charset=UTF-8";

    private EPRequest m_request;

    /**
     * Private, so builders come only from create(), and each one owns a fresh request.
     */
    private EPRequestBuilder() {
        m_request = new EPRequest();
    }


    public static EPRequestBuilder create() {
        return new EPRequestBuilder();
    }

    public EPRequestBuilder setMethod(EPRequest.Method a_method) {
        m_request.setMethod(a_method);
        return this;
    }

    public EPRequestBuilder setUrl(String a_url) {
        m_request.setUrl(a_url);
        return this;
    }

    /**
     * Joins the parts with "/" and adds no leading or trailing slash: ("users", "42") gives
     * "users/42", and no parts give "".
     */
    public EPRequestBuilder setUrl(String... a_url_parts) {
        StringBuilder url = new StringBuilder();

        boolean first = true;
        for(String s : a_url_parts) {
            if(!first) {
                url.append("/");
            }
            url.append(s);
            first = false;
        }

        setUrl(url.toString());
        return this;
    }

    /**
     * Same joining as the varargs overload, for callers that already hold a list.
     */
    public EPRequestBuilder setUrl(List<String> a_url) {
        StringBuilder url = new StringBuilder();

        boolean first = true;
        for(String s : a_url) {
            if(!first) {
                url.append("/");
            }
            url.append(s);
            first = false;
        }

        setUrl(url.toString());
        return this;
    }

    public EPRequestBuilder setUseBaseUrl(boolean a_use_base) {
        m_request.setUseBaseUrl(a_use_base);
        return this;
    }

    public EPRequestBuilder setPostData(byte[] a_data) {
        m_request.setBodyData(a_data);
        return this;
    }

    public EPRequestBuilder setPostData(String a_data) {
        m_request.setBodyData(a_data);
        return this;
    }

    public EPRequestBuilder setPostData(JSONObject json) {
        m_request.setBodyData(json);
        return this;
    }

    public EPRequestBuilder setPostData(JSONArray json) {
        m_request.setBodyData(json);
        return this;
    }

    public EPRequestBuilder addHeader(String a_key, String a_value) {
        m_request.addHeader(a_key, a_value);
        return this;
    }

    /**
     * Stored as an ordinary header; the manager later strips Content-Type from the sent headers
     * and uses it as the body content type instead.
     */
    public EPRequestBuilder headerContentTypeJsonUtf8() {
        m_request.addHeader("Content-Type", CONTENT_TYPE_JSON_UTF8);
        return this;
    }

    public EPRequestBuilder headerContentTypeJson() {
        m_request.addHeader("Content-Type", CONTENT_TYPE_JSON);
        return this;
    }

    /**
     * Returns the wrapped instance itself, so later setter calls on this builder still change the
     * built request.
     */
    public EPRequest build() {
        return m_request;
    }

    public int send() {
        return send(m_request);
    }

    /**
     * Can queue a request other than the one this builder holds.
     */
    public int send(EPRequest request) {
        return EPRequestManager.getInstance().addRequest(request);
    }
}
