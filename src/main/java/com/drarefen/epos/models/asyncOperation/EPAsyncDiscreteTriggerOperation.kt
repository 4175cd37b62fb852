/*
 * Turns a setup-trigger JSON response into the single trigger whose oid equals currentObjectId. It
 * caches that trigger in the SetupTriggerManager singleton before returning it. The create and
 * update operations share this parsing.
 */
package com.drarefen.epos.models.asyncOperation

import com.drarefen.epos.listeners.EPAsyncSingleOperationListener
import com.drarefen.epos.manager.SetupTriggerManager
import com.drarefen.epos.models.DiscreteTrigger
import com.drarefen.epos.parsers.JSONSetupTriggerParser
import java.io.ByteArrayInputStream

abstract class EPAsyncDiscreteTriggerOperation(
    uuid: String,
    listener: EPAsyncSingleOperationListener,
    objectToHandle: Any
) : EPAsyncSingleOperation(uuid, objectToHandle, listener) {

    override fun parseObject(data: ByteArray): Any? {
        val parser = JSONSetupTriggerParser()
        if (!parser.parse(ByteArrayInputStream(data))) {
            return null
        }

        // A response that parses but is flagged as an error returns the parser's error object
        // rather than null, so the result need not be a DiscreteTrigger.
        if (parser.hasError()) {
            return parser.error
        }

        // Only the first trigger matching the id set in startOperation is used. With no match,
        // nothing is cached and null is returned.
        val disTrigger = parser.getAllDiscreteTriggers().firstOrNull { obj: DiscreteTrigger ->
            obj.oid == currentObjectId
        }
        if (disTrigger != null) {
            SetupTriggerManager.getInstance().addDiscreteTrigger(disTrigger)
            return disTrigger
        }
        return null
    }
}
