/*
 * Sliding door type that adds nothing to the inherited BFTGeneric behaviour.
 */
package com.drarefen.epos.device.overkiz

import org.json.JSONObject

open class DiscretePositionableSlidingDoor(json: JSONObject) : BFTGeneric(json)
