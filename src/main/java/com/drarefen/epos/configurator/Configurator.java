/*
 * Base for the configurators, giving each a protected ready-or-busy state.
 */
package com.drarefen.epos.configurator;

public class Configurator {

   protected ConfiguratorState currentState;

    enum ConfiguratorState {
        ConfiguratorStateReady,
        ConfiguratorStateBusy,
    }
}
