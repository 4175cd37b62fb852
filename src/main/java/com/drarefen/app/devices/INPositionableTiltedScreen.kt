package com.drarefen.app.devices

import org.json.JSONObject

/**
 * A tilted screen that takes every behaviour unchanged from INPositionableScreen.
 */
@Suppress("unused")
class INPositionableTiltedScreen(json: JSONObject) : INPositionableScreen(json)
