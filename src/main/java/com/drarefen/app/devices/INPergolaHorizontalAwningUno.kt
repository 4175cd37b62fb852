/*
 * Horizontal pergola awning variant that inherits all installer behaviour unchanged.
 */
package com.drarefen.app.devices

import org.json.JSONObject

class INPergolaHorizontalAwningUno(json: JSONObject) : INPergolaHorizontalAwning(json)
