package com.drarefen.epos.uiclass.overkiz

import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.uiclass.UiClass

/**
 * Looked up reflectively by the simple name RemoteController; renaming breaks lookup.
 */
open class RemoteController(name: String, deviceType: DeviceType) : UiClass(name, deviceType)
