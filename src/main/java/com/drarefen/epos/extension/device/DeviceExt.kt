/*
 * Derives read-only views of a Device: pieces of its deviceUrl, lock and status values from its
 * states and attributes, a status color, and the outcome of its latest finished execution. The URL
 * helpers split deviceUrl on "/" and pick one segment, while deviceSubSystem first tries the URI
 * fragment. lockOrigin and priorityLockLevel feed isLockedByTimer, and temperatureMeasuredType
 * tells getTemperatureCelsiusFromState whether to convert from Kelvin.
 */
package com.drarefen.epos.extension.device

import android.text.TextUtils
import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.enums.DeviceStatusColor
import com.drarefen.epos.manager.DashboardManager
import com.drarefen.epos.models.DeviceState
import java.net.URI
import java.net.URISyntaxException

val Device.deviceAddress: String
    get() {
        val deviceURLArray = deviceUrl.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        var deviceAddress = ""
        if (deviceURLArray.size > 3) {
            // An array with fewer than four segments leaves the address empty.
            deviceAddress = deviceURLArray[3].split("#")[0]
        }
        return deviceAddress
    }

val Device.deviceGateway: String
    get() = deviceUrl.let { url ->
        val deviceURLArray = url.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        var gateway = ""
        if (deviceURLArray.isNotEmpty()) {
            // Index 2 is the segment after the double slash, "1234-5678" in the example above.
            gateway = deviceURLArray[2].replace("#.*".toRegex(), "")
        }
        return@let gateway
    }

val Device.deviceNode: String
    get() = deviceUrl.let { url ->
        val deviceURLArray = url.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        var node = ""
        if (deviceURLArray.isNotEmpty()) {
            // Everything from the first # is cut, so "abc#2" gives "abc", and a URL with only a
            // host gives the host.
            node = deviceURLArray[deviceURLArray.size - 1].replace("#.*".toRegex(), "")
        }
        return@let node
    }

val Device.deviceSubSystem: String
    get() {
        var subSystem = ""
        // 优先取 URL 的 fragment，解析失败时再从最后一段路径中按 # 拆分
        try {
            // A URL that parses returns its fragment, "2" in the example, or "" when it has none;
            // the split below runs only when parsing throws.
            val uri = URI(deviceUrl)
            return uri.fragment ?: ""
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }

        val deviceURLArray = deviceUrl.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (deviceURLArray.isNotEmpty()) {
            val node = deviceURLArray[deviceURLArray.size - 1]
            val nodeArray = node.split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (nodeArray.size > 1) {
                subSystem = nodeArray[1]
            }
        }
        return subSystem
    }

/**
 * Both must hold: the origin is LockOriginWind and the level is USER_LEVEL_1.
 */
val Device.isLockedByTimer: Boolean
    get() = lockOrigin === EPOSDevicesStates.LockOrigin.LockOriginWind && priorityLockLevel === EPOSDevicesStates.PriorityLockLevelState.USER_LEVEL_1

val Device.lockTimer: Int
    get() = getValueForDeviceStateName("core:PriorityLockTimerState").let { lockTimerStr ->
        return@let if (!TextUtils.isEmpty(lockTimerStr)) {
            lockTimerStr!!.toInt()
        } else {
            -1
        }
    }

/**
 * Enabled maps to white, or orange if unavailable; disabled maps to gray, or red if unavailable.
 */
val Device.currentDeviceStatusColor: DeviceStatusColor
    get() = if (isEnabled) {
        if (isAvailable) DeviceStatusColor.ColorWhite else DeviceStatusColor.ColorOrange
    } else {
        if (isAvailable) DeviceStatusColor.ColorGray else DeviceStatusColor.ColorRed
    }

val Device.allAreaOIDS: List<String>
    get() = ArrayList<String>().apply {
        addAll(zoneOIDList)
        add(placeOID)
    }

val Device.isStatusStateUnAvailable: Boolean
    get() = "core:StatusState".stateValue(this) == "unavailable"

val Device.lockOrigin: EPOSDevicesStates.LockOrigin
    get() = EPOSDevicesStates.LockOrigin.fromString("io:PriorityLockOriginatorState".stateValue(this))

val Device.priorityLockLevel: EPOSDevicesStates.PriorityLockLevelState
    get() = EPOSDevicesStates.PriorityLockLevelState.fromString("io:PriorityLockLevelState".stateValue(this))

val Device.temperatureMeasuredType: EPOSDevicesStates.TemperatureMeasuredType
    get() = EPOSDevicesStates.TemperatureMeasuredType.fromString("core:MeasuredValueType".attributeValue(this))

val Device.is4TDevice: Boolean
    get() = controllable.endsWith("4TRTSComponent")

val Device.isDIY: Boolean
    get() = "rts:diy".attributeValue(this) == "true"

val Device.isIdentificationAvailable: Boolean
    get() = canApplyCommand("identify")

/**
 * 此方法判断是否device 最后一次的command 执行情况
 */
val Device.isLastExecutionSuccess: Boolean
    get() {
        // The first execution, in DashboardManager's order, whose commands name this device's URL
        // (ignoring case) and whose state is COMPLETED or FAILED decides the result; other states
        // are skipped, and no match gives false.
        DashboardManager.getInstance().allHistoryExecutions.forEach { execution ->
            val touchesThisDevice = execution.getHistoryCommand()?.let { ArrayList(it) }?.any { command ->
                command.deviceUrl.equals(deviceUrl, true)
            }
            if (touchesThisDevice == true) {
                if ("COMPLETED".equals(execution.state, true)) {
                    return true
                }
                if ("FAILED".equals(execution.state, true)) {
                    return false
                }
            }
        }
        return false
    }

/**
 * default return Float.MAX_VALUE
 * try parse state value to float,if occur exception return Float.MAX_VALUE
 */
fun Device.getTemperatureCelsiusFromState(state: DeviceState?, type: EPOSDevicesStates.TemperatureMeasuredType): Float {
    // A null state, a null value and an unparsable value all read as Float.MAX_VALUE.
    val temperature = try {
        state?.value?.toFloat() ?: Float.MAX_VALUE
    } catch (ex: Exception) {
        ex.printStackTrace()
        Float.MAX_VALUE
    }
    // Only KELVIN readings are shifted by KELVIN_OFFSET_TO_CELSIUS.
    return if (type === EPOSDevicesStates.TemperatureMeasuredType.KELVIN) temperature - Device.KELVIN_OFFSET_TO_CELSIUS else temperature
}
