package com.drarefen.kizyplay.helpers;

import android.net.wifi.WifiInfo;

public class WifiHelper {
    /**
     * The SSID of the network the phone is on, without the double quotes WifiInfo puts around a
     * UTF-8 name.
     */
    public static String getSsid(WifiInfo p_wifi_info) {
        String ssid = p_wifi_info.getSSID();
        if (ssid.startsWith("\"") && ssid.endsWith("\"") && ssid.length() > 1) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
