package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter

interface PrivateFeature: OGPFeature {

    companion object {
        const val FEATURE_NAME = "private"

        /**
         * Entry n-1 holds private n; keep both lists ten long and in the same order.
         */
        val PRIVATE_STATES = listOf("core:Private1State", "core:Private2State", "core:Private3State", "core:Private4State", "core:Private5State", "core:Private6State", "core:Private7State", "core:Private8State", "core:Private9State", "core:Private10State")
        /**
         * Entry n-1 pairs with the same index in PRIVATE_STATES, e.g. index 3 reads
         * "core:Private3".
         */
        val PRIVATE_ATTRIBUTES = listOf("core:Private1", "core:Private2", "core:Private3", "core:Private4", "core:Private5", "core:Private6", "core:Private7", "core:Private8", "core:Private9", "core:Private10")
    }

    /**
     * Get the current value for the given private index.
     *
     * @param index [Int] A private index between 1 and 10.
     * @param device [Device] The device to read, this feature itself by default.
     *
     * @return [String]
     */
    fun getPrivateAttribute(index: Int, device: Device = this as Device): String? = PRIVATE_ATTRIBUTES[index - 1].attributeValue(device)

    /**
     * Get the state value for the given private index.
     *
     * @param index [Int] A private index between 1 and 10.
     * @param device [Device] The device to read, this feature itself by default.
     *
     * @return [String]
     */
    fun getPrivateState(index: Int, device: Device = this as Device): String? = PRIVATE_STATES[index - 1].stateValue(device)

    /**
     * Get the command to set a private for the given private value and send the command to the device.
     *
     * @param private [String] Private command value.
     * @param label [String] Label of the command.
     * @param device [Device] The device to send the command to, this feature itself by default.
     *
     * @return [String]
     */
    fun applyPrivate(private: String, label: String?, device: Device = this as Device): String? {
        // The command is built first, then sent through the given device with the optional label.
        return device.applyWithCommand(getCommandForPrivate(private), label)
    }

    /**
     * Get the command to set a private for the given private value.
     *
     * @param private [String] Private command value.
     *
     * @return [Command]
     */
    fun getCommandForPrivate(private: String): Command = Command("sendPrivate").apply {
        // The value goes out unchanged as a single BLOB parameter of "sendPrivate".
        addParameter(CommandParameter(private, CommandParameter.Type.BLOB))
    }
}
