/*
 * Adds no members; every behaviour is inherited from INDimmerLight.
 */
package com.drarefen.app.devices

import org.json.JSONObject

class INDimmerRGBWColouredLight(json: JSONObject) : INDimmerLight(json)
