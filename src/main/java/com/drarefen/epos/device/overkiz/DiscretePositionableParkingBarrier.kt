/*
 * Parking barrier type that adds nothing to the inherited BFTGeneric behaviour.
 */
package com.drarefen.epos.device.overkiz

import org.json.JSONObject

open class DiscretePositionableParkingBarrier(json: JSONObject) : BFTGeneric(json)
