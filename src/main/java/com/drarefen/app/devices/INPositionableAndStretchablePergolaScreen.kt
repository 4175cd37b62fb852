/*
 * Stretchable pergola screen handled exactly like the positionable roller shutter.
 */
package com.drarefen.app.devices

import org.json.JSONObject

class INPositionableAndStretchablePergolaScreen(json: JSONObject) : INPositionableRollerShutter(json)
