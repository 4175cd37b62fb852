/*
 * Declares a zone-control device that is an AtlanticPassAPCHeatPump with nothing added.
 */
package com.drarefen.epos.device.overkiz

import org.json.JSONObject

open class AtlanticPassAPCZoneControl(json: JSONObject) : AtlanticPassAPCHeatPump(json)
