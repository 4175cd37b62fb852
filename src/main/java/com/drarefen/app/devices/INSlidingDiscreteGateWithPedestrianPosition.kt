/*
 * A sliding discrete gate that inherits all its behaviour from
 * INPositionableGateWithPedestrianPosition unchanged.
 */
package com.drarefen.app.devices

import org.json.JSONObject

class INSlidingDiscreteGateWithPedestrianPosition(jsonObject: JSONObject) :
    INPositionableGateWithPedestrianPosition(jsonObject)
