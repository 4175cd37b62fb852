/*
 * Holds an auth token and a LocalGateway. Setting the token pushes a JSON Content-Type header and
 * an X-Auth-Token header into EPRequestManager's base headers. A non-empty token is what marks
 * local mode.
 */
package com.drarefen.epos.manager;

import android.text.TextUtils;

import com.drarefen.epos.models.LocalGateway;
import com.drarefen.epos.requests.EPRequestManager;

import java.util.HashMap;
import java.util.Map;

public class LocalGatewayManager {

    private static LocalGatewayManager sInstance;

    private String mToken;
    private LocalGateway mLocalGateway;

    public static LocalGatewayManager getInstance() {
        if (sInstance == null) {
            synchronized (LocalGatewayManager.class) {
                if (sInstance == null)
                    sInstance = new LocalGatewayManager();
            }
        }
        return sInstance;
    }

    public void setToken(String token){
        // Every call adds both headers again; a null token gives X-Auth-Token a null value.
        mToken = token;
        Map<String, String> defaultHeaders = getDefaultHeaders();
        for (String key: defaultHeaders.keySet()) {
            EPRequestManager.getInstance().addBaseHeader(key, defaultHeaders.get(key));
        }
    }

    public String getToken(){
        return mToken;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so local mode is off before any token is set
     * and after clear().
     */
    public boolean isInLocalMode() {
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * Returns a new map on each call, filled with the current mToken.
     */
    public HashMap<String, String> getDefaultHeaders() {
        HashMap<String, String> defaultHeaders = new HashMap<>();
        defaultHeaders.put("Content-Type", "application/json");
        defaultHeaders.put("X-Auth-Token", mToken);
        return defaultHeaders;
    }

    public void setGateway(LocalGateway localGateway){
        this.mLocalGateway = localGateway;
    }

    public LocalGateway getLocalGateway() {
        return mLocalGateway;
    }

    /**
     * Resets only the local fields; headers already added to EPRequestManager are not removed
     * here.
     */
    public void clear() {
        mToken="";
        mLocalGateway = null;
    }
}
