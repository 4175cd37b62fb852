package com.drarefen.epos.device.overkiz

import org.json.JSONObject

/**
 * Four-state up/down garage door, driven by the cycle and stop commands of RTSDevice4T.
 */
open class UpDownGarageDoor4T(jsonObject: JSONObject): RTSDevice4T(jsonObject)
