/*
 * Reuses the venetian blind installer behaviour for this device type without changes.
 */
package com.drarefen.app.devices

import org.json.JSONObject

class INPositionableVenetianBlindUno(json: JSONObject) :
    INPositionableVenetianBlind(json)
