package com.drarefen.epos.device.overkiz

import org.json.JSONObject

/**
 * Up/down garage door with a ventilation position; all behaviour comes from RTSDevice.
 */
open class UpDownGarageDoorWithVentilationPosition(jsonObject: JSONObject): RTSDevice(jsonObject)
