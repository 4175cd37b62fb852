package com.drarefen.app.configurator;

import com.drarefen.app.models.Protocol;

/**
 * Gives the pairing configurator of a protocol: the shared instance (static getInstance) of the
 * configurator class that the protocol carries.
 */
public class KizyConfiguratorFactory {

    /**
     * Returns null for the entries without a configurator (brands, know_more).
     */
    public static KizyConfigurator getConfigurator(Protocol protocol) {
        Class configuratorClass = protocol.getConfiguratorClass();
        if (configuratorClass == null) {
            return null;
        }
        try {
            return (KizyConfigurator) configuratorClass.getMethod("getInstance").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No configurator instance for " + protocol, e);
        }
    }
}
