/*
 * Stores key-value strings and a last-login time in private SharedPreferences files, reached
 * through one lazily created shared instance. Writes and getCache use the file named by fileName,
 * while the last-login checks open the file named after the gateway id. With no context, writes
 * are skipped and reads return empty strings.
 */
package com.drarefen.epos.requests.init

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.manager.EPOSManager
import java.util.Calendar
import kotlin.jvm.JvmStatic

internal class EPInitCacheManager : EPOSManager{
    /**
     * Shared by every caller of the singleton and reset by clear; getCache only logs on the
     * default name and still reads it.
     */
    var fileName = DEFAULT_FILE_NAME

    override fun initialize() {

    }

    override fun clear() {
        fileName = DEFAULT_FILE_NAME
    }

    fun setCache(key: String, value: String) {
        getSharedPreferences(fileName)?.edit()?.putString(key, value)?.apply()
    }

    fun getCache(key: String): String {
        if (fileName == DEFAULT_FILE_NAME) {
            Log.e("Cache", "Give specific cache file name")
        }
        return getSharedPreferences(fileName)?.getString(key,"") ?: ""
    }

    fun setLastLogin(timeInMilliSeconds: Long) {
        // Decimal text for toLong later; only seen by the checks when fileName equals that gateway
        // id.
        getSharedPreferences(fileName)?.edit()?.putString(TAG_LAST_LOGIN, "$timeInMilliSeconds")?.apply()
    }

    // Valid when the stored last login is more recent than now minus maxCacheTimeInDays
    fun isLastLoginValid(gatewayId: String, maxCacheTimeInDays: Int): Boolean {
        val lastLogin = getLastLogin(gatewayId)
        return if (lastLogin.isNotEmpty()) {
            val lastLoginCal = Calendar.getInstance().apply { timeInMillis = lastLogin.toLong()}
            val latestCal = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -maxCacheTimeInDays) }
            // With 30 days and a login 10 days ago, the cutoff is earlier than the login, so true.
            latestCal.timeInMillis < lastLoginCal.timeInMillis
        } else false
    }

    fun isCacheAvailable(gatewayId: String) = getLastLogin(gatewayId).isNotEmpty()

    private fun getSharedPreferences(fileName: String): SharedPreferences? = EPOSAgent.getContext()?.getSharedPreferences(fileName, Context.MODE_PRIVATE)

    private fun getLastLogin(gatewayId: String) = getSharedPreferences(gatewayId)?.getString(TAG_LAST_LOGIN,"") ?: ""

    companion object{
        const val DEFAULT_FILE_NAME = "cache"
        const val TAG_LAST_LOGIN = "lastLogin"

        @JvmStatic
        val instance : EPInitCacheManager by lazy {
            EPInitCacheManager()
        }
    }
}
