/*
 * Gives this window type the tilted window's installer behaviour without changes.
 */
package com.drarefen.app.devices

import org.json.JSONObject

class INPositionableWindow(json: JSONObject): INPositionableTiltedWindow(json)
