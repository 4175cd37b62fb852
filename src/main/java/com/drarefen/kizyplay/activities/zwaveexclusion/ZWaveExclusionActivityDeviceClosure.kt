package com.drarefen.kizyplay.activities.zwaveexclusion

import com.drarefen.epos.device.Device
import kotlin.reflect.KMutableProperty0

/**
 * Bound reference to the activity's device property.
 */
internal class ZWaveExclusionActivityDeviceClosure(
    activity: ZWaveExclusionActivity
) : KMutableProperty0<Device> by activity::device
