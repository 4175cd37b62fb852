package com.drarefen.epos.device.overkiz

import org.json.JSONObject

/**
 * Up/down venetian blind; all behaviour comes from RTSDevice.
 */
open class UpDownVenetianBlind(jsonObject: JSONObject): RTSDevice(jsonObject)
