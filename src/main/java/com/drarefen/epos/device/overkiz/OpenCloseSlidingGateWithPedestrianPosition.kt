/*
 * Sliding gate with pedestrian position, adding nothing to RTSDevice.
 */
package com.drarefen.epos.device.overkiz

import org.json.JSONObject

open class OpenCloseSlidingGateWithPedestrianPosition(jsonObject: JSONObject) :
    RTSDevice(jsonObject)
