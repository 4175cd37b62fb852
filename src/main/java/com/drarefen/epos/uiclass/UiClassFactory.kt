/*
 * Abstract source that resolves a UiClass from a name and device type.
 */
package com.drarefen.epos.uiclass

import com.drarefen.epos.enums.DeviceType

abstract class UiClassFactory {
    @Throws(Exception::class)
    abstract fun getUiClass(name: String, deviceType : DeviceType): UiClass
}
