/*
 * A plain subclass of RTSDevice4T with no members of its own.
 */
package com.drarefen.epos.device.overkiz

import org.json.JSONObject

open class RTSGeneric4T(json: JSONObject) : RTSDevice4T(json)
