package com.drarefen.epos.provider.userPreference

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.provider.IProvider

/**
 * Facade for end user preference requests; the offline implementation simulates the server by
 * updating local state or emitting poll events.
 */
class EPUserPreferenceRequest {
    companion object {
        object Factory: IProvider<IUserPreferenceRequest> {
            override fun provide(): IUserPreferenceRequest {
                // Evaluated per call, so each request follows the current offline state.
                return if (EPOSAgent.isOffLine()) {
                    UserPreferenceRequestOffline
                } else {
                    UserPreferenceRequestOnline
                }
            }
        }

        /**
         * Create a preference for the enduser
         * @param name The name of preference
         * @param value The associate value
         * @return the result of sending the request ; -1 when offline
         */
        @JvmStatic
        fun createUserPreference(name: String, value: String): Int {
            // Offline, the new preference appears about one second later through the manager
            // listeners, not through this return value.
            return Factory.provide().createUserPreference(name, value)
        }

        /**
         * Update preference of the enduser
         * @param preferenceId The id of preference
         * @param value The associate value
         * @return the result of sending the request ; -1 when offline
         */
        @JvmStatic
        fun updateUserPreference(preferenceId: String, value: String): Int {
            // Offline, the change arrives as a simulated update event about one second later.
            return Factory.provide().updateUserPreference(preferenceId, value)
        }

        /**
         * Delete preference of the enduser
         * @param preferenceId The id of preference
         * @return the result of sending the request ; -1 when offline
         */
        @JvmStatic
        fun deleteUserPreference(preferenceId: String): Int {
            // Offline, the deleted event is delivered synchronously before this returns.
            return Factory.provide().deleteUserPreference(preferenceId)
        }

        /**
         * Get all preferences of the enduser
         * @return the result of sending the request ; -1 when offline
         */
        @JvmStatic
        fun getUserPreferences(): Int {
            return Factory.provide().getUserPreferences()
        }
    }
}
