/*
 * Hands an interactive notification init response, as raw bytes plus its header map, to the shared
 * parser singleton, under the InteractiveNotification mask passed to the base class.
 */
package com.drarefen.epos.requests.init.runnable.interactiveNotification

import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

class InitInteractiveNotificationParseRunnable(
    content: ByteArray,
    headers: Map<String, String>) :
    InitParseRunnable(
        EPInitMask.InteractiveNotification,
        content,
        headers) {
    override fun processTask(
        content: ByteArray,
        headers: Map<String, String>) {
        // Both arguments are forwarded unchanged to the parser.
        InitParserManager.getInstance().processInteractiveNotifications(content, headers)
    }
}
