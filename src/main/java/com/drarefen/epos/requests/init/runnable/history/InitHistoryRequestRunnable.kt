/*
 * Starts the History init request under the History mask; processTask returns the Int given back
 * by the history provider call.
 */
package com.drarefen.epos.requests.init.runnable.history

import com.drarefen.epos.provider.history.EPHistoryRequest
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitHistoryRequestRunnable : InitRequestRunnable(EPInitMask.History) {
    override fun processTask() = EPHistoryRequest.getHistory()
}
