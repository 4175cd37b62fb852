/*
 * Classifies a Device by its controllable text: Platinum and MicroModule match case-insensitive
 * substrings, while the zigbee and ramses checks are case-sensitive.
 */
package com.drarefen.epos.extension.device

import com.drarefen.epos.device.Device

fun Device.isControllablePlatinum(): Boolean = controllable.contains("Platinum", true)

fun Device.isControllableMicroModule(): Boolean = controllable.contains("MicroModule", true)

fun Device.isZigbeeGroup(): Boolean = controllable.startsWith("zigbee:Group")

fun Device.isEvoHomeZoneSensor(): Boolean = controllable.equals("ramses:EvoHomeZoneSensor")
