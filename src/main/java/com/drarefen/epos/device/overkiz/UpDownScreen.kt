package com.drarefen.epos.device.overkiz

import org.json.JSONObject

/**
 * Up/down screen; all behaviour comes from RTSDevice.
 */
open class UpDownScreen(jsonObject: JSONObject): RTSDevice(jsonObject)
