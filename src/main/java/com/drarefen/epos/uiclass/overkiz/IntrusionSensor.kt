/*
 * Open UiClass subclass with no members beyond those of UiClass.
 */
package com.drarefen.epos.uiclass.overkiz

import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.uiclass.UiClass

open class IntrusionSensor(name: String, deviceType: DeviceType) : UiClass(name, deviceType)
