/*
 * Reads the paired micro module low-battery state and checks whether the controllable name
 * contains "MicroModule", ignoring case.
 */
package com.drarefen.epos.extension.device

import com.drarefen.epos.device.Device

fun Device.getMicroModuleLowBatteryState(): String? = getValueForDeviceStateName("io:PairedMicroModuleWithLowBatteryState")

val Device.isMicroModuleControllable: Boolean
    get() = controllable.contains("MicroModule", true)
