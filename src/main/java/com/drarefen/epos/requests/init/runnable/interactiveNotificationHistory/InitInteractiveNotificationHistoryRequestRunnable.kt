/*
 * Starts the interactive notification history init request under its own mask and returns the
 * provider's Int result directly.
 */
package com.drarefen.epos.requests.init.runnable.interactiveNotificationHistory

import com.drarefen.epos.provider.interactiveNotification.EPInteractiveNotificationRequest
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitInteractiveNotificationHistoryRequestRunnable : InitRequestRunnable(EPInitMask.InteractiveNotificationHistory) {
    /**
     * Uses the same provider object as the plain interactive notification request, but calls its
     * history fetch.
     */
    override fun processTask() = EPInteractiveNotificationRequest.getInteractiveNotificationHistory()
}
