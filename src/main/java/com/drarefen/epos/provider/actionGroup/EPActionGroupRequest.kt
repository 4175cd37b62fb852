/*
 * Gives static access to action group operations. On every call, Factory picks
 * ActionGroupRequestOffline or ActionGroupRequestOnline according to EPOSAgent.isOffLine().
 * Results pass through unchanged, so offline calls return -1 while their effect arrives later
 * through ActionGroupManager listeners.
 */
package com.drarefen.epos.provider.actionGroup

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.models.ActionGroup
import com.drarefen.epos.provider.IProvider

class EPActionGroupRequest {
    companion object {
        private object Factory: IProvider<IActionGroupRequest> {
            override fun provide(): IActionGroupRequest = when {
                EPOSAgent.isOffLine() -> ActionGroupRequestOffline
                else -> ActionGroupRequestOnline
            }
        }

        @JvmStatic fun getActionGroups(): Int = Factory.provide().getActionGroups()

        @JvmStatic fun getActionGroup(oid: String): Int = Factory.provide().getActionGroup(oid)

        @JvmStatic fun createActionGroup(actionGroup: ActionGroup): Int = Factory.provide().createActionGroup(actionGroup)

        @JvmStatic fun deleteActionGroup(oid: String): Int = Factory.provide().deleteActionGroup(oid)

        @JvmStatic fun updateActionGroup(actionGroup: ActionGroup): Int =  Factory.provide().updateActionGroup(actionGroup)
    }
}
