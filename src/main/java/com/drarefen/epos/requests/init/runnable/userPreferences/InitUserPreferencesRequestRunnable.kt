package com.drarefen.epos.requests.init.runnable.userPreferences

import com.drarefen.epos.provider.userPreference.EPUserPreferenceRequest
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

/**
 * Initialization Request userPreferences settings Runnable task.
 */
class InitUserPreferencesRequestRunnable : InitRequestRunnable(EPInitMask.UserPreferences) {
    /**
     * Task to execute on Background
     */
    override fun processTask(): Int {
        // The result of the user preferences request is returned as is, with no fallback when it
        // fails.
        return EPUserPreferenceRequest.getUserPreferences()
    }
}
