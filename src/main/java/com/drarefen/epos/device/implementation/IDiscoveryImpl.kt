package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Command

/**
 * Mixin for devices that accept the parameterless "discover" command; implementers must be Device
 * subclasses.
 */
interface IDiscoveryImpl {
    companion object {
        const val FEATURE_NAME = "discovery"
    }

    /**
     * Returns the command for the discovering
     */
    fun getCommandForDiscover() = Command("discover")

    /**
     * As a Device to apply the discover feature
     */
    fun applyDiscover(label: String): String? {
        return (this as Device).applyWithCommand(getCommandForDiscover(), label)
    }
}
