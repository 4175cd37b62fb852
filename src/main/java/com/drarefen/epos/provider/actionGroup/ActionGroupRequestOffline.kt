/*
 * Simulates action group changes without a server by editing ActionGroupManager's state directly.
 * Each change is posted to a Handler and runs after 3000 ms. It then rebuilds both the group list
 * and the by-id map, and notifies listeners first with the specific event and then generally.
 * Every method returns -1 at once, before the change is applied, so callers learn the outcome only
 * from the listeners.
 */
package com.drarefen.epos.provider.actionGroup

import android.os.Handler
import com.drarefen.epos.manager.ActionGroupManager
import com.drarefen.epos.models.ActionGroup
import com.drarefen.epos.utils.StringUtils

object ActionGroupRequestOffline: IActionGroupRequest {

    override fun getActionGroups(): Int {

        return super.getActionGroups()
    }

    override fun getActionGroup(oid: String): Int {

        return super.getActionGroup(oid)
    }

    override fun createActionGroup(actionGroup: ActionGroup): Int {
        // Handler() binds to the calling thread's Looper, so this must be called on a thread that
        // has one, and the block later runs there.
        Handler().postDelayed({
            // The copy gets a fresh id from StringUtils.createUID, so any id already on the passed
            // group is ignored.
            val returnedActionGroup = actionGroup.copy(
                actionGroupOID = StringUtils.createUID()
            )

            // This map holds every existing group plus the new one, and replaces the by-id map.
            val actionGroupsById: MutableMap<String, ActionGroup> = mutableMapOf()
            // Groups with a null id are keyed as an empty string, so several such groups collapse
            // into one map entry.
            ActionGroupManager.getInstance().getActionGroups().forEach { existingActionGroup ->
                actionGroupsById[existingActionGroup.actionGroupOID ?: ""] = existingActionGroup
            }
            actionGroupsById[returnedActionGroup.actionGroupOID ?: ""] = returnedActionGroup

            ActionGroupManager.getInstance().setActionGroupsByIdMap(actionGroupsById)

            val actionGroups = ActionGroupManager.getInstance().getActionGroups()
            actionGroups.add(returnedActionGroup)
            ActionGroupManager.getInstance().setActionGroups(actionGroups)

            ActionGroupManager.getInstance().notifyListenersForCreation(returnedActionGroup.actionGroupOID ?: "")

            ActionGroupManager.getInstance().notifyListeners()
        }, 3000)

        return -1
    }

    override fun deleteActionGroup(oid: String): Int {
        Handler().postDelayed({
            // With an empty id the state is left as is, but the listeners below are still
            // notified.
            if (oid.isNotEmpty()) {
                val actionGroups: MutableList<ActionGroup> = mutableListOf()
                val actionGroupsById: MutableMap<String, ActionGroup> = mutableMapOf()

                // Every group whose id equals oid is dropped. For groups A, B, C and oid B, the
                // new list is A, C and the map holds A and C.
                ActionGroupManager.getInstance().getActionGroups().filter( {agrp -> agrp.actionGroupOID != oid} ).forEach { actionGroup ->
                    actionGroups.add(actionGroup)
                    actionGroupsById[actionGroup.actionGroupOID ?: ""] = actionGroup
                }

                ActionGroupManager.getInstance().setActionGroups(actionGroups)
                ActionGroupManager.getInstance().setActionGroupsByIdMap(actionGroupsById)
            }

            ActionGroupManager.getInstance().notifyListenersForDeletion(oid)

            ActionGroupManager.getInstance().notifyListeners()
        }, 3000)

        return -1
    }

    override fun updateActionGroup(actionGroup: ActionGroup): Int {
        Handler().postDelayed({
            val actionGroups: MutableList<ActionGroup> = mutableListOf()
            val actionGroupsById: MutableMap<String, ActionGroup> = mutableMapOf()

            ActionGroupManager.getInstance().getActionGroups().forEach { existingActionGroup ->

                if (existingActionGroup.actionGroupOID == actionGroup.actionGroupOID) {
                    actionGroups.add(actionGroup)
                    actionGroupsById[actionGroup.actionGroupOID ?: ""] = actionGroup
                } else {
                    actionGroups.add(existingActionGroup)
                    actionGroupsById[existingActionGroup.actionGroupOID ?: ""] = existingActionGroup
                }
            }

            ActionGroupManager.getInstance().setActionGroups(actionGroups)
            ActionGroupManager.getInstance().setActionGroupsByIdMap(actionGroupsById)

            ActionGroupManager.getInstance().notifyListenersForUpdate(actionGroup.actionGroupOID ?: "")

            ActionGroupManager.getInstance().notifyListeners()
        }, 3000)

        return -1
    }
}
