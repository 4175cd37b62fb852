/*
 * RGB coloured dimmer that inherits all of INDimmerLight's behaviour unchanged.
 */
package com.drarefen.app.devices

import org.json.JSONObject

class INDimmerRGBColouredLight(json: JSONObject) : INDimmerLight(json) {

}
