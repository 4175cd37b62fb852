package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.attribute
import com.drarefen.epos.extension.device.parseNodeTypes
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter

/**
 * An interface for device which must be piloted for pairing to gateway
 * example : gateway
 */
interface IPairingImpl {

    /**
     * Function to call to apply pairing to gateway
     * @param nodeType the node type of the device to pair
     * @return a queryId to track action progress
     */
    fun applyPair(nodeType: String, label: String?): String? {
        // The this-as-Device cast requires implementers to be Device subclasses; otherwise this
        // throws ClassCastException.
        return (this as Device).applyWithCommand(getCommandForPair(nodeType), label)
    }

    /**
     * Function to get specific [Command] for pairing the gateway to a new device
     * @param nodeType the node type of the device to pair
     */
    fun getCommandForPair(nodeType: String): Command {
        return Command("pair").apply {
            // The node type is the single string parameter of the pair command, sent as given with
            // no check against supportedNodeTypes.
            addParameter(CommandParameter(nodeType, CommandParameter.Type.STRING))
        }
    }

    /**
     * Get the supported types for pairing
     * Available type in gateways response
     */
    val supportedNodeTypes: List<String>
        get() {
            // The raw attribute value goes straight to parseNodeTypes, so its handling of a
            // missing attribute decides what an unpaired gateway reports.
            val attributeValue = "core:SupportedNodeTypes".attribute(this as Device)
            return attributeValue.parseNodeTypes()
        }

    /**
     * FEATURE_NAME is a compile-time constant, so changing it changes the feature key in every
     * caller.
     */
    companion object {
        /**
         * Feature name of this trait
         */
        const val FEATURE_NAME: String = "pairing"
    }
}
