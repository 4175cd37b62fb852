/*
 * Holds fixed timeouts, 8000 ms for connecting and 10000 ms for the socket, and reports cookie
 * storage as on. The constructor keeps only the user-agent suffix; the context, port and protocol
 * are accepted but not stored.
 */
package com.drarefen.epos.requests;

import android.content.Context;

@SuppressWarnings("unused")
@Deprecated
public class EPOSRequestSettingsHandler {

    private static final Class<EPOSRequestSettingsHandler> TAG = EPOSRequestSettingsHandler.class;

    /**
     * Set only by the constructor and never read in this class.
     */
    private String mUserAgentAppeding = "";
    final static public int CONNECTION_TIMEOUT = 8000;
    final static public int SOCKET_TIMEOUT = 1000 * 10;

    public EPOSRequestSettingsHandler(Context context, int port, String protocol, String userAgentAppending) {
        super();
        mUserAgentAppeding = userAgentAppending;
    }

    public int getConnectionTimeout() {
        return CONNECTION_TIMEOUT;
    }

    public int getSocketTimeout() {
        return SOCKET_TIMEOUT;
    }

    public boolean useCookieStore() {
        return true;
    }

}
