package com.drarefen.epos.device.overkiz

import org.json.JSONObject

/**
 * Up down dual curtain
 */
open class UpDownDualCurtain(jsonObject: JSONObject): RTSDevice(jsonObject)
