/*
 * Sliding garage door on the RTSDevice4T base, adding no members.
 */
package com.drarefen.epos.device.overkiz

import org.json.JSONObject

open class OpenCloseSlidingGarageDoor4T(jsonObject: JSONObject) : RTSDevice4T(jsonObject)
