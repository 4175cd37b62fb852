/*
 * Stand-in for the Espressif ESP-Touch library (com.espressif.iot.esptouch, SmartConfig Wi-Fi
 * provisioning), which no registry here serves. Not the original library: instead of broadcasting
 * the Wi-Fi credentials it hands them to one box played on this machine (EsptouchBox).
 */
package com.espressif.iot.esptouch;

/**
 * The one box this stand-in plays, on this machine (it answers from the loopback address). It
 * keeps the Wi-Fi settings it was last sent. A test can take it away with
 * {@link #setPresent setPresent(false)}: the task then finds no box.
 */
public final class EsptouchBox {
    /** The box's BSSID (its station MAC), as its answer reports it. */
    public static final String BSSID = "18fe34a1b2c3";

    private static volatile boolean sPresent = true;
    private static volatile String sSsid;
    private static volatile String sBssid;
    private static volatile String sPassword;

    private EsptouchBox() {
    }

    /** For tests only: false takes the box away (no box answers), true puts it back. */
    public static void setPresent(boolean present) {
        sPresent = present;
    }

    /** The SSID of the access point the box was last told to join, or null. */
    public static String getSsid() {
        return sSsid;
    }

    /** The BSSID of the access point the box was last told to join, or null. */
    public static String getApBssid() {
        return sBssid;
    }

    /** The Wi-Fi password the box was last sent, or null. */
    public static String getPassword() {
        return sPassword;
    }

    /** The box takes the settings; false when there is no box to take them. */
    static boolean receive(String ssid, String bssid, String password) {
        if (!sPresent) {
            return false;
        }
        sSsid = ssid;
        sBssid = bssid;
        sPassword = password;
        return true;
    }
}
