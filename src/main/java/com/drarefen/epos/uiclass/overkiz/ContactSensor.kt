/*
 * UiClass subclass matching the (String, DeviceType) constructor the factory looks up.
 */
package com.drarefen.epos.uiclass.overkiz

import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.uiclass.UiClass

open class ContactSensor(name: String, deviceType: DeviceType) : UiClass(name, deviceType)
