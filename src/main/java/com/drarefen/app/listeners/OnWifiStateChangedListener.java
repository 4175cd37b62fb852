/*
 * Reports a Wi-Fi connection attempt's result: parsed connection content on success, or an error
 * message.
 */
package com.drarefen.app.listeners;

import fr.drarefen.parser.models.ConnectionInputContent;

public interface OnWifiStateChangedListener {
    void onConnectionSuccess(ConnectionInputContent connectionInputContent);

    void onConnectionError(String errorMessage);
}
