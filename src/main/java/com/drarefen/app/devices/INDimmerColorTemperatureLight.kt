/*
 * Colour-temperature dimmer light inheriting all INDimmerLight behaviour without changes.
 */
package com.drarefen.app.devices

import org.json.JSONObject

class INDimmerColorTemperatureLight(json: JSONObject) : INDimmerLight(json) {
}
