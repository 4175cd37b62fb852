/*
 * Automatic door type that adds nothing to the inherited BFTGeneric behaviour.
 */
package com.drarefen.epos.device.overkiz

import org.json.JSONObject

open class DiscretePositionableAutomaticDoor(json: JSONObject) : BFTGeneric(json)
