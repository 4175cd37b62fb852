/*
 * Boiler type that reuses AtlanticPassAPCHeatPump unchanged but accepts only non-null JSON.
 */
package com.drarefen.epos.device.overkiz

import org.json.JSONObject

open class AtlanticPassAPCBoiler(json: JSONObject)
    : AtlanticPassAPCHeatPump(json)
