/*
 * Final UiClass subclass, closed to extension, adding no behaviour.
 */
package com.drarefen.epos.uiclass.overkiz

import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.uiclass.UiClass

class GroupConfiguration(name: String, deviceType: DeviceType) : UiClass(name, deviceType)
