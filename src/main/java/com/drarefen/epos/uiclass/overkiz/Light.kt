package com.drarefen.epos.uiclass.overkiz

import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.uiclass.UiClass

/**
 * Looked up reflectively by the simple name Light; renaming breaks lookup.
 */
open class Light(name: String, deviceType: DeviceType) : UiClass(name, deviceType)
