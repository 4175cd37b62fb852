package com.drarefen.epos.device.overkiz

import org.json.JSONObject

/**
 * Up/down swinging shutter; all behaviour comes from RTSDevice.
 */
open class UpDownSwingingShutter(jsonObject: JSONObject): RTSDevice(jsonObject)
