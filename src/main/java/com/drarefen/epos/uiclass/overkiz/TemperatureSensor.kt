package com.drarefen.epos.uiclass.overkiz

import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.uiclass.UiClass

/**
 * Looked up reflectively by the simple name TemperatureSensor; renaming breaks lookup.
 */
open class TemperatureSensor(name: String, deviceType: DeviceType) : UiClass(name, deviceType)
