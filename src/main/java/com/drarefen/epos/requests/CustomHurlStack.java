package com.drarefen.epos.requests;

import com.android.volley.toolbox.HurlStack;

/**
 * The HTTP stack of every request queue built by EPRequestManager.
 *
 * It passes no socket factory of its own, so each connection takes the process-wide
 * HttpsURLConnection defaults when it is opened: the hostname verifier and SSL socket factory set by
 * InitManager for a local box (setCertificate) or reset by removeCertficate. Cookies, such as the
 * session cookie of the login, are kept by the CookieManager that EPRequestManager installs as the
 * default CookieHandler, which HttpURLConnection reads and fills on every request.
 */
public class CustomHurlStack extends HurlStack {

    public CustomHurlStack() {
        super();
    }
}
