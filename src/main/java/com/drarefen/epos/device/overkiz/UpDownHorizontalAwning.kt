package com.drarefen.epos.device.overkiz

import org.json.JSONObject

/**
 * Up/down horizontal awning; all behaviour comes from RTSDevice.
 */
open class UpDownHorizontalAwning(jsonObject: JSONObject): RTSDevice(jsonObject)
