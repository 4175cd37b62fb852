/*
 * Hands an interactive notification history response, as raw bytes plus its header map, to the
 * shared parser singleton, under the InteractiveNotificationHistory mask.
 */
package com.drarefen.epos.requests.init.runnable.interactiveNotificationHistory

import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

class InitInteractiveNotificationHistoryParseRunnable(
    content: ByteArray,
    headers: Map<String, String>) :
    InitParseRunnable(
        EPInitMask.InteractiveNotificationHistory,
        content,
        headers) {
    override fun processTask(
        content: ByteArray,
        headers: Map<String, String>) {
        // Calls the history variant of the parser, so this mask and this parser method stay
        // paired.
        InitParserManager.getInstance().processInteractiveNotificationsHistory(content, headers)
    }
}
