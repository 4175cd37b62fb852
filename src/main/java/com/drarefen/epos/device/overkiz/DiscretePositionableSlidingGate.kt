/*
 * Sliding gate type that adds nothing to the inherited BFTGeneric behaviour.
 */
package com.drarefen.epos.device.overkiz

import org.json.JSONObject

open class DiscretePositionableSlidingGate(json: JSONObject) : BFTGeneric(json)
