/*
 * Hands a Secrets init response, as raw bytes plus its header map, to the shared parser singleton,
 * under the Secrets mask passed to the base class.
 */
package com.drarefen.epos.requests.init.runnable.secrets

import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

class SecretsParseRunnable(
    content: ByteArray,
    headers: Map<String, String>) :
    InitParseRunnable(
        EPInitMask.Secrets,
        content,
        headers) {
    override fun processTask(
        content: ByteArray,
        headers: Map<String, String>) {
        // Both arguments are forwarded unchanged.
        InitParserManager.getInstance().processSecrets(content, headers)
    }
}
