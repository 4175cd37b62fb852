/*
 * Stand-in for the Espressif ESP-Touch library (com.espressif.iot.esptouch, SmartConfig Wi-Fi
 * provisioning), which no registry here serves. Not the original library: instead of broadcasting
 * the Wi-Fi credentials it hands them to one box played on this machine (EsptouchBox).
 */
package com.espressif.iot.esptouch;

import java.net.InetAddress;

/** The answer of one box: whether it took the settings, its BSSID and its address. */
public interface IEsptouchResult {
    boolean isSuc();

    String getBssid();

    InetAddress getInetAddress();
}
