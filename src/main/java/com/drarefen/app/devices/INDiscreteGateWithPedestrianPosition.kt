/*
 * Adds no members; it passes the JSON to INPositionableGateWithPedestrianPosition and inherits
 * everything.
 */
package com.drarefen.app.devices

import org.json.JSONObject

class INDiscreteGateWithPedestrianPosition(json: JSONObject) :
    INPositionableGateWithPedestrianPosition(json)
