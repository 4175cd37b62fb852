/*
 * Callbacks a web view host implements for pairing, vibration, disconnecting and hiding its
 * loader.
 */
package com.drarefen.app.listeners;

public interface OnWebViewCallback {
    void showPairingDialog();

    void vibrate();

    void disconnect();

    void hideLoader();
}
