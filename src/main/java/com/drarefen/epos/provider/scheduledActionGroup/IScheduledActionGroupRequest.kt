/*
 * Contract for scheduling requests; only startGetScheduledActionGroups must be implemented, and
 * every other call returns 0 unless an implementation overrides it.
 */
package com.drarefen.epos.provider.scheduledActionGroup

interface IScheduledActionGroupRequest {

    fun startGetScheduledActionGroups(): Int

    fun createScheduledActionGroup(actionGroupOID: String, utcTimestamp: Long): Int = 0

    fun deleteDelayedScheduledActionGroup(triggerID: String): Int = 0

    fun getDelayedScheduledActionGroup(triggerID: String): Int = 0

    fun getDelayedScheduledActionGroups(): Int = 0

    fun getScheduledActionGroup(triggerID: String): Int = 0
}
