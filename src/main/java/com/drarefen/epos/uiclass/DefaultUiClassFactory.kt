/*
 * Builds a UiClass by reflection from a simple class name found in the overkiz package.
 */
package com.drarefen.epos.uiclass

import com.drarefen.epos.enums.DeviceType

class DefaultUiClassFactory : UiClassFactory() {
    @Throws(Exception::class)
    public override fun getUiClass(name: String, deviceType : DeviceType): UiClass {
        // Unknown names throw ClassNotFoundException, which propagates to the caller.
        val c = Class.forName("com.drarefen.epos.uiclass.overkiz.$name")
        val constructor = c.getConstructor(String::class.java, DeviceType::class.java)
        return constructor.newInstance(name, deviceType) as UiClass
    }
}
