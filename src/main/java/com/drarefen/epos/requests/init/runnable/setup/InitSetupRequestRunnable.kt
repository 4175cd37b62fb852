/*
 * Starts the Setup init request under the Setup mask by calling the device provider with a null
 * URL argument and returning its Int result directly.
 */
package com.drarefen.epos.requests.init.runnable.setup

import com.drarefen.epos.provider.device.EPDeviceRequest
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitSetupRequestRunnable : InitRequestRunnable(EPInitMask.Setup) {
    override fun processTask(): Int =
        EPDeviceRequest.startGetSetupRequestWithDeviceURLOrNull(null)
}
