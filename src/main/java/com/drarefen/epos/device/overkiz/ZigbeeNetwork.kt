package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONArray
import org.json.JSONObject

/**
 * This class is used by zigbee network
 */
open class ZigbeeNetwork(obj: JSONObject) : Device(obj) {

  /**
   * Method used to get representation of [com.drarefen.epos.device.overkiz.ZigbeeNetwork] state via a list of commands
   * @param commandList a [List] of [Command] to make the representation of [com.drarefen.epos.device.overkiz.ZigbeeNetwork] state
   * @return a [List] of [DeviceState] contains the [com.drarefen.epos.device.overkiz.ZigbeeNetwork] states
   */
  override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = emptyList()

  /**
   * Refreshes the binding table
   */
  fun refreshBindingTable(label: String): String? =
    applyWithCommand(DeviceCommandUtils.getCommandForRefreshBindingTable(), label, false)

  /**
   * Refreshes the routing table
   */
  fun refreshRoutingTable(label: String): String? =
    applyWithCommand(DeviceCommandUtils.getCommandForRefreshRoutingTable(), label, false)

  /**
   * Get binding table state
   *
   * @return [String] that represents json array
   */
  fun getBindingTable(): String? =
    "zigbee:BindingTableState".stateValue(this)


  /**
   * Get the Zigbee cluster from the binding table
   *
   * @return [Int]
   */
  fun getCluster(): Int =
    getAttribute<Number>(KEY_CLUSTER, -1).toInt()

  /**
   * Get all devices source address linked to a channel. -1 means you want all addresses, no matter
   * which channel is used
   *
   * @param channel [Int] the channel where we want the devices linked to
   * @return [Map] of [String] to [List]<[String]> key is the source address and the values is the
   * list of all destination address where we can communicate
   */
  fun getBindedDevicesAddress(channel: Int = -1): Map<String, List<String>> {
    val bindedDevices: MutableMap<String, MutableList<String>> = mutableMapOf()

    // A missing state and an empty string both give an empty map.
    getBindingTable()?.let { binding_table: String ->
      if (binding_table.isEmpty()) {
        return bindedDevices
      }

      // Any parse error, such as an entry without src_ep, stops the loop but keeps the entries
      // already read, so the result may be partial.
      try {
        val array = JSONArray(binding_table)
        for (i in 0 until array.length()) {
          val obj = array.getJSONObject(i)
          val currentChannel = obj.getInt(KEY_CHANNEL)
          val sourceAddress = obj.getString(KEY_SOURCE_ADDRESS)
          val destinationAddress = obj.getString(KEY_DESTINATION_ADDRESS)
          // -1 acts as a wildcard, so a real channel -1 cannot be asked for on its own.
          if (channel == -1 || channel == currentChannel) {
            if (bindedDevices[sourceAddress] == null) {
              bindedDevices[sourceAddress] = mutableListOf()
            }
            // Duplicate bindings keep one destination per source; list order follows the first
            // time each destination appears.
            if (bindedDevices[sourceAddress]?.contains(destinationAddress) == false) {
              bindedDevices[sourceAddress]?.add(destinationAddress)
            }
          }
        }
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }

    return bindedDevices
  }

  /**
   * Retrieve an attribute from the first [JSONObject] inside array
   *
   * @param key Note the attribute key
   * @param valueIfNotFound Note the value to return if the attribute is not found
   * @param <T> MUST match what you are expecting to retrieve
   *
   * @return [T]
   */
  private fun <T> getAttribute(key: String, valueIfNotFound: T): T {
    // Only the first entry of the binding table is read, so an attribute set only on later entries
    // is never seen.
    getBindingTable()?.let { bindingTable ->
      try {
        val array = JSONArray(bindingTable)
        // isNull(0) is true for an empty array as well, so an empty table falls back to
        // valueIfNotFound.
        if (!array.isNull(0)) {
          val firstObject = array.getJSONObject(0)

          // The cast is unchecked; a value of another type fails at the caller, such as toNumber
          // in getCluster, not here.
          return firstObject.opt(key) as T? ?: valueIfNotFound
        }
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
    return valueIfNotFound
  }

  companion object {
    private const val KEY_CLUSTER = "cluster"
    /**
     * The channel is read from the source endpoint field of each binding entry.
     */
    private const val KEY_CHANNEL = "src_ep"
    private const val KEY_SOURCE_ADDRESS = "src_addr"
    private const val KEY_DESTINATION_ADDRESS = "dest_addr"
  }
}
