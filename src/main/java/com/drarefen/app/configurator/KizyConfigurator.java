/*
 * Base for the pairing flows: a subclass starts pairing for a device URL, reports the outcome
 * through one registered listener, and supplies a drawable and a string resource to show for the
 * flow. Registering a listener replaces any earlier one, and the notify helpers do nothing while
 * none is registered.
 */
package com.drarefen.app.configurator;

import java.util.List;

public abstract class KizyConfigurator {
    private KizyConfiguratorListener m_listener = null;

    public final void registerListener(KizyConfiguratorListener listener) {
        m_listener = listener;
    }

    public final void unregisterListener() {
        m_listener = null;
    }

    /**
     * device_urls may be null, since the IO key flows pass null on success.
     */
    protected final void notifyFinishedListener(List<String> device_urls) {
        if(m_listener != null) {
            m_listener.pairingFinished(device_urls);
        }
    }

    protected final void notifyFailedListener(final String error) {
        if(m_listener != null) {
            m_listener.pairingFailed(error);
        }
    }

    protected final void notifyPairingServerError(final String error) {
        if(m_listener != null) {
            m_listener.pairingFailedServerError(error);
        }
    }

    public interface KizyConfiguratorListener {
        void pairingFinished(List<String> device_urls);
        void pairingFailed(final String error);
        void pairingFailedServerError(final String error);
    }

    public abstract void startPairing(String deviceURL);
    public abstract int getImageDevice();
    public abstract int getInstructionString();
}
