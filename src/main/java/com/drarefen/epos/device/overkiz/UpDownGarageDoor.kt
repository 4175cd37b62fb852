package com.drarefen.epos.device.overkiz

import org.json.JSONObject

/**
 * Up/down garage door; all behaviour comes from RTSDevice.
 */
open class UpDownGarageDoor(jsonObject: JSONObject): RTSDevice(jsonObject)
