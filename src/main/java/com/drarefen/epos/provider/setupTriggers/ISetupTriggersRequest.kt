/*
 * Operations a setup trigger backend may support, each with a default body that returns -1, so an
 * implementing object only needs to override the ones it handles and any it leaves out answers -1.
 */
package com.drarefen.epos.provider.setupTriggers

import com.drarefen.epos.models.DelayedCommandsSchedulingTrigger
import com.drarefen.epos.models.DiscreteTrigger
import com.drarefen.epos.models.GenericCommandSchedulingTrigger
import com.drarefen.epos.models.SetupTrigger

interface ISetupTriggersRequest {
    fun getSetupTriggers(): Int {
        return -1
    }

    fun createSetupTrigger(trigger: SetupTrigger): Int {
        return -1
    }

    fun createSetupTrigger(trigger: DiscreteTrigger): Int {
        return -1
    }

    fun createSetupTrigger(trigger: DelayedCommandsSchedulingTrigger): Int {
        return -1
    }

    fun createSetupTrigger(trigger: GenericCommandSchedulingTrigger): Int {
        return -1
    }

    /**
     * The default of false lives here; an override cannot redeclare it, so callers through this
     * interface who omit the flag get false whatever the implementation.
     */
    fun updateSetupTrigger(trigger: SetupTrigger, updateByTempString: Boolean = false): Int {
        return -1
    }

    fun updateSetupTrigger(trigger: DiscreteTrigger): Int {
        return -1
    }

    fun updateSetupTrigger(trigger: DelayedCommandsSchedulingTrigger): Int {
        return -1
    }

    fun updateSetupTrigger(trigger: GenericCommandSchedulingTrigger): Int {
        return -1
    }

    fun testDiscreteTrigger(triggerOID: String, targetValue: String): Int {
        return -1
    }

    fun testSetupTrigger(trigger: SetupTrigger): Int {
        return -1
    }

    fun deleteSetupTrigger(type: String, triggerOID: String): Int {
        return -1
    }

    fun updateSetupTriggerMode(type: String, triggerOID: String, mode: String): Int {
        return -1
    }
}
