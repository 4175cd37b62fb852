/*
 * Simulates preference changes locally while offline. Each method returns -1 at once: create and
 * update apply their effect on a Handler one second later, and delete notifies poll listeners
 * right away.
 */
package com.drarefen.epos.provider.userPreference

import android.os.Handler
import com.drarefen.epos.manager.PollManager
import com.drarefen.epos.manager.UserPreferencesManager
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.models.UserPreference
import com.drarefen.epos.utils.StringUtils

object UserPreferenceRequestOffline : IUserPreferenceRequest {
    override fun getUserPreferences(): Int {
        return -1
    }

    override fun createUserPreference(name: String, value: String): Int {
        // Handler() binds to the calling thread's Looper, so the caller must be on a thread that
        // has one; the block runs about 1000 ms later.
        Handler().postDelayed({
            val userPreference = UserPreference(StringUtils.createUID(), name, value)
            // The new LinkedHashMap keeps the copied entries in order and appends the new
            // preference, keyed by its generated oid, after them.
            val preferencesMap = LinkedHashMap<String, UserPreference>()
            preferencesMap.putAll(UserPreferencesManager.getInstance().allUserPreferences)
            preferencesMap[userPreference.oid] = userPreference
            val manager = UserPreferencesManager.getInstance()
            manager.setUserPreferenceByOidMap(preferencesMap)
            manager.notifyListeners()
        }, 1000)
        return -1
    }

    override fun updateUserPreference(preferenceId: String, value: String): Int {
        Handler().postDelayed({
            // Hands poll listeners an EndUserPreferenceUpdatedEvent carrying the id and value
            // instead of changing UserPreferencesManager directly.
            val eventPoll = EventPoll()
            eventPoll.eventName = "EndUserPreferenceUpdatedEvent"
            eventPoll.preferenceOID = preferenceId
            eventPoll.preferenceValue = value
            PollManager.getInstance().notifyListener(listOf(eventPoll))
        }, 1000)
        return -1
    }

    override fun deleteUserPreference(preferenceId: String): Int {
        // Unlike create and update, this notifies synchronously, before returning -1.
        val eventPoll = EventPoll()
        eventPoll.eventName = "EndUserPreferenceDeletedEvent"
        eventPoll.preferenceOID = preferenceId
        PollManager.getInstance().notifyListener(listOf(eventPoll))
        return -1
    }
}
