/*
 * Stand-in for the Espressif ESP-Touch library (com.espressif.iot.esptouch, SmartConfig Wi-Fi
 * provisioning), which no registry here serves. Not the original library: instead of broadcasting
 * the Wi-Fi credentials it hands them to one box played on this machine (EsptouchBox).
 */
package com.espressif.iot.esptouch;

/** Told of each box that took the Wi-Fi settings, as soon as it answers. */
public interface IEsptouchListener {
    void onEsptouchResultAdded(IEsptouchResult result);
}
