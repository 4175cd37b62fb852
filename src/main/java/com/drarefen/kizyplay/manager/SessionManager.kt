package com.drarefen.kizyplay.manager

import android.content.Context
import android.content.SharedPreferences

/**
 * init must be called before any other member, or the lateinit fields throw on first access.
 */
object SessionManager {

    private lateinit var shared: SharedPreferences
    private lateinit var edit: SharedPreferences.Editor

    private const val PREF_NAME = "romande-pref"

    const val PREF_SERVER_URL = "pref_server_url"
    const val PREF_NUMBER_SERVER = "pref_number_server"
    const val PREF_TYPE_SERVER = "pref_type_server"
    const val PREF_LOGIN = "pref_login"
    const val PREF_PASSWORD = "pref_password"
    const val PREF_REMEMBER_ME = "pref_remember_me"


    fun init(context: Context) {
        shared = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // A single editor is kept and reused by every save, and each save commits synchronously on
        // the calling thread.
        edit = shared.edit()
    }


    /**
     * save a [value] String with [key]
     */
    fun saveString(key: String, value: String) = edit.putString(key, value).commit()

    /**
     * get String with [key]
     * [defaultValue] return if [key] not found
     *
     */
    fun getString(key: String, defaultValue: String = "") = shared.getString(key, defaultValue)!!


    /**
     * save a [value] Boolean with [key]
     */
    fun saveBoolean(key: String, value: Boolean) = edit.putBoolean(key, value).commit()

    /**
     * get Boolean with [key]
     * [defaultValue] return if [key] not found
     *
     */
    fun getBoolean(key: String, defaultValue: Boolean = false) = shared.getBoolean(key, defaultValue)

    /**
     * save a [value] Integer with [key]
     */
    fun saveInteger(key: String, value: Int) = edit.putInt(key, value).commit()

    /**
     * get Integer with [key]
     * [defaultValue] return if [key] not found
     *
     */
    fun getInteger(key: String, defaultValue: Int = -1) = shared.getInt(key, defaultValue)

    /**
     * save a [value] Long with [key]
     */
    fun saveLong(key: String, value: Long) = edit.putLong(key, value).commit()

    /**
     * get Long with [key]
     * [defaultValue] return if [key] not found
     *
     */
    fun getLong(key: String, defaultValue: Long = -1) = shared.getLong(key, defaultValue)

    /**
     * save a [value] Float with [key]
     */
    fun saveFloat(key: String, value: Float) = edit.putFloat(key, value).commit()

    /**
     * get Float with [key]
     * [defaultValue] return if [key] not found
     *
     */
    fun getFloat(key: String, defaultValue: Float = Float.MAX_VALUE) = shared.getFloat(key, defaultValue)

    /**
     * save a [value] Set<String> with [key]
     */
    fun saveSetString(key: String, value: Set<String>) = edit.putStringSet(key, value).commit()

    /**
     * get Set<String> with [key]
     * [defaultValue] return if [key] not found
     *
     */
    fun getSetString(key: String, defaultValue: Set<String> = emptySet()) = shared.getStringSet(key, defaultValue)


    /**
     * del with [key]
     *
     */
    fun clearKey(key: String) = edit.remove(key).commit()

}
