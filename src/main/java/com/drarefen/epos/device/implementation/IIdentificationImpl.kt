package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.models.Command

/**
 * Mixin reading identification attributes and sending identify or rename commands; every default
 * casts this to Device.
 */
interface IIdentificationImpl {
    companion object {
        const val FEATURE_NAME = "identification"
    }

    /**
     * Retrieves the manufacturer of the device.
     *
     * @return The name of the device's manufacturer as a string, or null if not available.
     */
    fun getManufacturer(): String? {
        // Each getter returns null when the attribute is not present on the device, so callers
        // must handle absent metadata.
        return "core:Manufacturer".attributeValue(this as Device)
    }

    /**
     * Retrieves the manufacturer reference of the device.
     *
     * @return The manufacturer reference as a string, or null if it is not available.
     */
    fun getManufacturerReference(): String? {
        return "core:ManufacturerReference".attributeValue(this as Device)
    }

    /**
     * Returns the device's technology label
     */
    fun getTechnology(): String? {
        // Returns null when the device has no "core:Technology" attribute.
        return "core:Technology".attributeValue(this as Device)
    }

    /**
     * Returns the serial number of the device.
     *
     * @return the serial number as a String, or null if not available.
     */
    fun getSerialNumber(): String? {
        return "core:SerialNumber".attributeValue(this as Device)
    }

    /**
     * Returns the sub-type of the device.
     *
     * @return the sub-type of the device as a string, or null if not available.
     */
    fun getSubtype(): String? {
        // The attribute key is "core:SubType" with a capital T, unlike the method name; the key
        // must match exactly.
        return "core:SubType".attributeValue(this as Device)
    }

    /**
     * Retrieves the Subset Id of the device.
     *
     * @return The Subset Id of the device, or null if not available.
     */
    fun getSubsetId(): String? {
        return "core:SubsetId".attributeValue(this as Device)
    }

    /**
     * Returns the command for the identification feature
     */
    fun getCommandForIdentify(): Command = DeviceCommandUtils.getCommandForIdentify()

    /**
     * Returns the identification command for the Name feature
     */
    fun getCommandForName(name: String): Command = DeviceCommandUtils.getNameCommand(name)

    /**
     * As a Device to apply the identification feature
     */
    fun applyIdentify(label: String): String? {
        // Throws ClassCastException if the implementing class is not a Device.
        return (this as Device).applyWithCommand(getCommandForIdentify(), label)
    }

    /**
     * As a Device to apply the name feature
     */
    fun applySetName(name: String, label: String): String? {
        // The name is put into the command by DeviceCommandUtils.getNameCommand; this method does
        // no validation or trimming of its own.
        return (this as Device).applyWithCommand(getCommandForName(name), label)
    }
}
