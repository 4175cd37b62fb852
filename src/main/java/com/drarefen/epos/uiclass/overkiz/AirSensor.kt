/*
 * UiClass subclass with no own behaviour, built by name and device type.
 */
package com.drarefen.epos.uiclass.overkiz

import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.uiclass.UiClass

open class AirSensor(name: String, deviceType: DeviceType) : UiClass(name, deviceType)
