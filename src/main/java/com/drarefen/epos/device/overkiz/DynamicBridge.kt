/*
 * Joins an OGPDevice, built from the JSON object, with pairing and discovery features and declares
 * no members of its own.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.feature.DiscoveryFeature
import com.drarefen.epos.device.feature.PairingFeature

import org.json.JSONObject

open class DynamicBridge(jsonObject: JSONObject) : OGPDevice(jsonObject), PairingFeature,
    DiscoveryFeature
