package com.drarefen.epos.requests;

import com.android.volley.toolbox.HurlStack;

/**
 * The HTTP stack of every request queue built by EPRequestManager.
 *
 * It passes no socket factory of its own, so each connection takes the process-wide
 * HttpsURLConnection defaults when it is opened: the platform's, which InitManager leaves in place
 * for a local box (setCertificate gives its own to a new EPRequestManager) and restores in
 * removeCertficate. Cookies, such as the session cookie of the login, are kept by the CookieManager
 * that EPRequestManager installs as the default CookieHandler, which HttpURLConnection reads and
 * fills on every request.
 */
public class CustomHurlStack extends HurlStack {

    public CustomHurlStack() {
        super();
    }
}
