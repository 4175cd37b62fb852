/*
 * Static entry points for setup trigger operations, mirroring the secret requests: each call asks
 * Factory, at call time, for the offline or online ISetupTriggersRequest and forwards its
 * arguments to the matching method. Create and update come in overloads per trigger type. Kotlin
 * and Java pick one from the argument's declared type at compile time, and that choice is carried
 * straight through to the same-typed overload on the interface. Results come back as the
 * implementation's Int, untouched.
 */
package com.drarefen.epos.provider.setupTriggers

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.models.DelayedCommandsSchedulingTrigger
import com.drarefen.epos.models.DiscreteTrigger
import com.drarefen.epos.models.GenericCommandSchedulingTrigger
import com.drarefen.epos.models.SetupTrigger
import com.drarefen.epos.provider.IProvider

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class EPSetupTriggersRequest {

    companion object {

        @JvmStatic
        fun getSetupTriggers(): Int {
            return Factory.provide().getSetupTriggers()
        }

        @JvmStatic
        fun createSetupTrigger(trigger: SetupTrigger): Int {
            return Factory.provide().createSetupTrigger(trigger)
        }

        @JvmStatic
        fun createSetupTrigger(trigger: DiscreteTrigger): Int {
            return Factory.provide().createSetupTrigger(trigger)
        }

        @JvmStatic
        fun createSetupTrigger(trigger: DelayedCommandsSchedulingTrigger): Int {
            return Factory.provide().createSetupTrigger(trigger)
        }

        @JvmStatic
        fun createSetupTrigger(trigger: GenericCommandSchedulingTrigger): Int {
            return Factory.provide().createSetupTrigger(trigger)
        }

        @JvmStatic
        @JvmOverloads
        fun updateSetupTrigger(trigger: SetupTrigger, updateByTempString: Boolean = false): Int {
            return Factory.provide().updateSetupTrigger(trigger, updateByTempString)
        }

        /**
         * Only the SetupTrigger update carries updateByTempString; the typed overloads below have
         * no such flag.
         */
        @JvmStatic
        fun updateSetupTrigger(trigger: DiscreteTrigger): Int {
            return Factory.provide().updateSetupTrigger(trigger)
        }

        @JvmStatic
        fun updateSetupTrigger(trigger: DelayedCommandsSchedulingTrigger): Int {
            return Factory.provide().updateSetupTrigger(trigger)
        }

        @JvmStatic
        fun updateSetupTrigger(trigger: GenericCommandSchedulingTrigger): Int {
            return Factory.provide().updateSetupTrigger(trigger)
        }

        @JvmStatic
        fun testDiscreteTrigger(triggerOID: String, targetValue: String): Int {
            return Factory.provide().testDiscreteTrigger(triggerOID, targetValue)
        }

        @JvmStatic
        fun testSetupTrigger(trigger: SetupTrigger): Int {
            return Factory.provide().testSetupTrigger(trigger)
        }

        @JvmStatic
        fun deleteSetupTrigger(type: String, triggerOID: String): Int {
            return Factory.provide().deleteSetupTrigger(type, triggerOID)
        }

        @JvmStatic
        fun updateSetupTriggerMode(type: String, triggerOID: String, mode: String): Int {
            return Factory.provide().updateSetupTriggerMode(type, triggerOID, mode)
        }

        /**
         * Picks the implementation from EPOSAgent.isOffLine() each time provide() runs; both
         * results are singleton objects, so no new instance is created per call.
         */
        object Factory : IProvider<ISetupTriggersRequest> {

            override fun provide(): ISetupTriggersRequest {
                return if (EPOSAgent.isOffLine()) {
                    SetupTriggersRequestOffline
                } else {
                    SetupTriggersRequestOnline
                }
            }
        }
    }
}
