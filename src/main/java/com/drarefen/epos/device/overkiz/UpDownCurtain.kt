/*
 * Names an up/down curtain type that adds nothing to the behaviour of RTSDevice.
 */
package com.drarefen.epos.device.overkiz

import org.json.JSONObject

open class UpDownCurtain(jsonObject: JSONObject): RTSDevice(jsonObject)
