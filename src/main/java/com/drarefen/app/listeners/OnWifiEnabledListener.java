/*
 * Single callback invoked once Wi-Fi has been enabled.
 */
package com.drarefen.app.listeners;

public interface OnWifiEnabledListener {
    void onWifiEnabled();
}
