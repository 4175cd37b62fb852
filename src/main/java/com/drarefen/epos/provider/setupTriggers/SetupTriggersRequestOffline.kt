/*
 * Applies trigger changes straight to the SetupTriggerManager singleton and then notifies its
 * listeners, so no server is involved. Creating an if-then, delayed or generic trigger first gives
 * it a random 15-character oid. Discrete triggers keep the oid the caller set. Updating an if-then
 * trigger, changing its mode and deleting it all rebuild the whole if-then list from
 * allIfThenTriggers and replace it with setIfThenTriggers. When that list is null, nothing changes
 * and no listener fires. Every method returns 0.
 */
package com.drarefen.epos.provider.setupTriggers

import android.text.TextUtils

import com.drarefen.epos.manager.SetupTriggerManager
import com.drarefen.epos.models.DelayedCommandsSchedulingTrigger
import com.drarefen.epos.models.DiscreteTrigger
import com.drarefen.epos.models.GenericCommandSchedulingTrigger
import com.drarefen.epos.models.SetupTrigger
import com.drarefen.epos.utils.StringUtils

object SetupTriggersRequestOffline : ISetupTriggersRequest {

    override fun createSetupTrigger(trigger: SetupTrigger): Int {
        // Without a server, the trigger gets a locally generated id
        trigger.oid = StringUtils.randomString(15)
        SetupTriggerManager.getInstance().addIfThenTriggerToManager(trigger)
        SetupTriggerManager.getInstance().notifyCreatedListeners()
        return 0
    }

    /**
     * No oid is generated here, so a discrete trigger is stored under whatever oid it already
     * carries.
     */
    override fun createSetupTrigger(trigger: DiscreteTrigger): Int {
        SetupTriggerManager.getInstance().addDiscreteTrigger(trigger)
        SetupTriggerManager.getInstance().notifyCreatedListeners()
        return 0
    }

    override fun createSetupTrigger(trigger: DelayedCommandsSchedulingTrigger): Int {
        trigger.oid = StringUtils.randomString(15)
        SetupTriggerManager.getInstance().addDelaySchedulingTrigger(trigger)
        SetupTriggerManager.getInstance().notifyCreatedListeners()
        return 0
    }

    override fun createSetupTrigger(trigger: GenericCommandSchedulingTrigger): Int {
        trigger.oid = StringUtils.randomString(15)
        // Notifies the created or updated listeners itself
        SetupTriggerManager.getInstance().addOrUpdateGenericTrigger(trigger)
        return 0
    }

    /**
     * Uses the same manager call as creation. Only the notification differs: updated listeners
     * instead of created ones.
     */
    override fun updateSetupTrigger(trigger: DiscreteTrigger): Int {
        SetupTriggerManager.getInstance().addDiscreteTrigger(trigger)
        SetupTriggerManager.getInstance().notifyUpdatedListeners()
        return 0
    }

    override fun updateSetupTrigger(trigger: DelayedCommandsSchedulingTrigger): Int {
        SetupTriggerManager.getInstance().addDelaySchedulingTrigger(trigger)
        SetupTriggerManager.getInstance().notifyUpdatedListeners()
        return 0
    }

    override fun updateSetupTrigger(trigger: GenericCommandSchedulingTrigger): Int {
        // No listener call here, because addOrUpdateGenericTrigger notifies on its own, as in
        // creation.
        SetupTriggerManager.getInstance().addOrUpdateGenericTrigger(trigger)
        return 0
    }

    override fun updateSetupTrigger(trigger: SetupTrigger, updateByTempString: Boolean): Int {

        val instance = SetupTriggerManager.getInstance()
        instance.allIfThenTriggers?.let {

            val triggers = ArrayList<SetupTrigger>()
            // Drops the old entry with the same oid and then appends the new one, so the updated
            // trigger moves to the end. For example, [A, B, C] with B updated gives [A, C, B']. If
            // no entry matches, the trigger is just appended.
            val newList = it.filter { item -> item.oid != trigger.oid }
            triggers.addAll(newList)
            triggers.add(trigger)

            val ins = SetupTriggerManager.getInstance()
            ins.setIfThenTriggers(triggers)
            ins.notifyUpdatedListeners()
        }
        return 0
    }

    override fun updateSetupTriggerMode(type: String, triggerOID: String, mode: String): Int {
        val instance = SetupTriggerManager.getInstance()
        instance.allIfThenTriggers?.let {

            val triggers = java.util.ArrayList<SetupTrigger>()

            val newList = it.filter { item -> item.oid != triggerOID }
            triggers.addAll(newList)

            // If no trigger has triggerOID, the list is rebuilt without changes and the listeners
            // still fire. An empty mode leaves the mode as it is, but the trigger still moves to
            // the end of the list.
            val updateTrigger = it.firstOrNull { item -> item.oid == triggerOID }
            updateTrigger?.let { t ->

                // "2" deactivates the trigger, any other value activates it
                if (!TextUtils.isEmpty(mode)) {
                    if (mode == "2")
                        t.mode = SetupTrigger.TriggerMode.inactive
                    else
                        t.mode = SetupTrigger.TriggerMode.active
                }
                triggers.add(t)
            }

            val ins = SetupTriggerManager.getInstance()
            ins.setIfThenTriggers(triggers)
            ins.notifyUpdatedListeners()
            // Mode changes notify both the updated listeners and the general listeners.
            ins.notifyListeners()
        }

        return 0
    }

    override fun deleteSetupTrigger(type: String, triggerOID: String): Int {
        val instance = SetupTriggerManager.getInstance()
        instance.allIfThenTriggers?.let {

            // Matches on oid alone, not on type, and removes every entry with that oid. If nothing
            // matches, the same contents are stored again and deleted listeners are still
            // notified.
            val newList = it.filter { item -> item.oid != triggerOID }
            val ins = SetupTriggerManager.getInstance()
            ins.setIfThenTriggers(newList)
            ins.notifyDeletedListeners()
        }
        return 0
    }
}
