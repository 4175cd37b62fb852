/*
 * Lists the action group operations. Each defaults to -1, so implementations override only what
 * they support.
 */
package com.drarefen.epos.provider.actionGroup

import com.drarefen.epos.models.ActionGroup

interface IActionGroupRequest {

    fun getActionGroups(): Int = -1

    fun getActionGroup(oid: String): Int = -1

    fun createActionGroup(actionGroup: ActionGroup): Int = -1

    fun deleteActionGroup(oid: String): Int = -1

    fun updateActionGroup(actionGroup: ActionGroup): Int = -1
}
