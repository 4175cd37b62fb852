/*
 * Declares the same three lifecycle callbacks as EPRequestManager.EPRequestManagerListener, with
 * identical signatures: start with id and URL, completion with body bytes and headers, and failure
 * with error kind, HTTP code and body.
 */
package com.drarefen.epos.requests;

import java.util.Map;

/**
 * Listener called when a request change its state
 */
public interface IEPOSRequestStateChangeListener {
    void onRequestStarted(int requestId, String url);
    void onRequestComplete(int requestId, byte[] body, String url, Map<String, String> headers);
    void onRequestError(int requestId, EPRequest.Error code, int httpCode, String errorDesc, byte[] body, Map<String,String> headers);
}
