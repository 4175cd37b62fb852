/*
 * Starts the interactive notification init request under the InteractiveNotification mask;
 * processTask's result is the Int returned by the provider's fetch call, passed back directly.
 */
package com.drarefen.epos.requests.init.runnable.interactiveNotification

import com.drarefen.epos.provider.interactiveNotification.EPInteractiveNotificationRequest
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitInteractiveNotificationRequestRunnable : InitRequestRunnable(EPInitMask.InteractiveNotification) {
    override fun processTask() = EPInteractiveNotificationRequest.getInteractiveNotifications()
}
