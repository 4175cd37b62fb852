package com.drarefen.epos.device.overkiz

import org.json.JSONObject

/**
 * Up/down exterior venetian blind; all behaviour comes from RTSDevice.
 */
open class UpDownExteriorVenetianBlind(jsonObject: JSONObject): RTSDevice(jsonObject)
