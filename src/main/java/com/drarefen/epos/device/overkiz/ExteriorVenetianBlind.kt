package com.drarefen.epos.device.overkiz

import org.json.JSONObject

/**
 * EPOS Exterior Venetian Blind device class
 *
 * Constructor
 * @param json Exterior Venetian Blind Json
 */
open class ExteriorVenetianBlind(json: JSONObject) : PositionableExteriorVenetianBlind(json)
