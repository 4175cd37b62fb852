/*
 * Stand-in for the Espressif ESP-Touch library (com.espressif.iot.esptouch, SmartConfig Wi-Fi
 * provisioning), which no registry here serves. Not the original library: instead of broadcasting
 * the Wi-Fi credentials it hands them to one box played on this machine (EsptouchBox).
 */
package com.espressif.iot.esptouch;

import java.util.List;

/** Sends the Wi-Fi settings to the boxes around and collects their answers. */
public interface IEsptouchTask {
    void setEsptouchListener(IEsptouchListener listener);

    /**
     * Sends the settings and waits for up to {@code expectTaskResultCount} boxes. Returns the boxes
     * that answered, or one unsuccessful result when none did.
     */
    List<IEsptouchResult> executeForResults(int expectTaskResultCount);
}
