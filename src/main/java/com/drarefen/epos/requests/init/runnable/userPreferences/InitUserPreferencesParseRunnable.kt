/*
 * Handles the user-preferences step of initialization by passing a fetched response body and its
 * headers to the parser manager's preference handler, under the UserPreferences mask.
 */
package com.drarefen.epos.requests.init.runnable.userPreferences

import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

/**
 * Initialization Parse userPreferences Runnable task.
 */
class InitUserPreferencesParseRunnable(content: ByteArray, headers: Map<String, String>) : InitParseRunnable(
    EPInitMask.UserPreferences, content, headers
) {
    /**
     * Task to execute on Background
     */
    override fun processTask(content: ByteArray, headers: Map<String, String>) {
        // The bytes and headers are handed over as received, so any decoding of the preferences
        // happens inside processUserPreference.
        InitParserManager.getInstance().processUserPreference(content, headers)
    }
}
