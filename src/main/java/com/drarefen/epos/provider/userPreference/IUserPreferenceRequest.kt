/*
 * Declares the user preference requests; only getUserPreferences has a default of -1, so
 * implementations must supply the other three.
 */
package com.drarefen.epos.provider.userPreference

interface IUserPreferenceRequest {
    fun createUserPreference(name: String, value: String): Int

    fun updateUserPreference(preferenceId: String, value: String): Int

    fun deleteUserPreference(preferenceId: String): Int

    fun getUserPreferences(): Int = -1
}
