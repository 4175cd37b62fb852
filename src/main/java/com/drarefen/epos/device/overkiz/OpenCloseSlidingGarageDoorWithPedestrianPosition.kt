/*
 * Sliding garage door type that adds nothing to its RTSDevice base.
 */
package com.drarefen.epos.device.overkiz

import org.json.JSONObject

open class OpenCloseSlidingGarageDoorWithPedestrianPosition(jsonObject: JSONObject) : RTSDevice(jsonObject)
