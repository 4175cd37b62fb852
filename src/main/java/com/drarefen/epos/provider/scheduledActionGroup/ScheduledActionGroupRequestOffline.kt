/*
 * Schedules action groups locally, without the server, by timing them through an Android Handler.
 * createScheduledActionGroup builds an entry with a new triggerId, adds it to DashboardManager's
 * scheduled list and posts a delayed task that hands the entry to handler. The handler starts the
 * group only if the entry is still in that list. deleteDelayedScheduledActionGroup rebuilds the
 * list without the given triggerId, and this is how a pending run gets skipped. Listing is not
 * supported here: startGetScheduledActionGroups returns -1 and the other calls keep the
 * interface's 0.
 */
package com.drarefen.epos.provider.scheduledActionGroup

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.manager.ActionGroupManager
import com.drarefen.epos.manager.DashboardManager
import com.drarefen.epos.models.ScheduledActionGroup
import com.drarefen.epos.utils.StringUtils

/**
 * Offline implementation of the scheduled actionGroup
 */
object ScheduledActionGroupRequestOffline : IScheduledActionGroupRequest {

    /**
     * Runs a scheduled group that is still in the dashboard's scheduled list, as the offline request
     * manager does: the entry leaves the list before its group starts.
     */
    private val handler = Handler { msg ->
        val scheduledActionGroup = msg.obj as ScheduledActionGroup
        if (DashboardManager.getInstance().scheduled?.contains(scheduledActionGroup) == true) {
            DashboardManager.getInstance().removeScheduledActionGroup(scheduledActionGroup)
            DashboardManager.getInstance().notifyScheduledEvent()
            EPOSAgent.getEPOSRequestManagerFactory().requestManager.startActionGroupRequestWithOID(scheduledActionGroup.actionGroupOID)
        }
        true
    }

    //Scheduled actionGroup
    private const val MSG_SCHEDULED_EXECUTION = 11
    /**
     * handler never reads msg.what, so both codes lead to the same run.
     */
    private const val MSG_WEEK_SCHEDULED_EXECUTION = 12

    override fun createScheduledActionGroup(actionGroupOID: String, utcTimestamp: Long): Int {
        val actionGroup = ActionGroupManager.getInstance().getActionGroupById(actionGroupOID)

        if (actionGroup != null) {
            // New actionGroup scheduled
            val scheduledActionGroup = ScheduledActionGroup(
                actionGroupOID,
                actionGroup.actionGroupName,
                "Delayed execution",
                "", utcTimestamp
            )

            //Generated triggerID
            scheduledActionGroup.triggerId = StringUtils.createUID()

            // Milliseconds from now to the target time; a timestamp 5000 ms ahead gives 5000,
            // while a past timestamp is clamped to 0 below so the task runs as soon as the queue
            // allows.
            var delay = utcTimestamp - System.currentTimeMillis()

            if (delay < 0) {
                delay = 0
            }

            // The delayed run is posted only if the dashboard accepted the entry, but the
            // dashboard is notified either way.
            if (DashboardManager.getInstance().addScheduledActionGroup(scheduledActionGroup)) {
                Handler().postDelayed({
                    val msg: Message =
                        if ("Weekly planning" == scheduledActionGroup.executionType) {
                            ScheduledActionGroupRequestOffline.handler.obtainMessage(
                                MSG_WEEK_SCHEDULED_EXECUTION,
                                scheduledActionGroup
                            )
                        } else {
                            ScheduledActionGroupRequestOffline.handler.obtainMessage(
                                MSG_SCHEDULED_EXECUTION,
                                scheduledActionGroup
                            )
                        }

                    ScheduledActionGroupRequestOffline.handler.sendMessageDelayed(
                        msg,
                        0L
                    )
                }, delay)
            }

            DashboardManager.getInstance().notifyScheduledEvent()

            // 0 means the action group exists and an entry was built; the -1 below means no action
            // group has that OID.
            return 0  //All OK
        }

        return -1
    }

    override fun deleteDelayedScheduledActionGroup(triggerID: String): Int {
        val list: MutableList<ScheduledActionGroup> = ArrayList()
        val scheduledActionGroupList: List<ScheduledActionGroup> =
            DashboardManager.getInstance().scheduled

        // An empty triggerID leaves the list untouched and still reports 0.
        if (TextUtils.isEmpty(triggerID)) {
            return 0
        }

        for (actionGroup in scheduledActionGroupList) {
            val actionGroupTriggerId: String = actionGroup.triggerId

            // Keeps every entry whose triggerId differs; ids [a, b, a] with triggerID a leave [b].
            if (actionGroupTriggerId.isEmpty() || actionGroupTriggerId != triggerID) {
                list.add(actionGroup)
            }
        }

        // Once the list is replaced, a pending handler run for a removed entry finds nothing and
        // skips it.
        DashboardManager.getInstance().setScheduledActionGroup(list)
        EPScheduledActionGroupRequest.getInstance().addScheduledActionGroup(list)
        DashboardManager.getInstance().notifyScheduledEvent()

        return 0
    }

    override fun startGetScheduledActionGroups(): Int = -1
}
