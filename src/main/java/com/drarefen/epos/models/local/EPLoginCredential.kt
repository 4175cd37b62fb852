/*
 * Holds login settings in two parts: a shared fluent part, whose setters each change and return
 * the same instance, and one data subclass per login type. Each subclass supplies the
 * credential-specific query and its LoginType. All four subclasses build query by appending their
 * own parameters to defaultQuery. validate can be called after the chained setters to log missing
 * values.
 */
package com.drarefen.epos.models.local

import android.util.Log
import com.drarefen.epos.extension.encodeUtf8
import com.drarefen.epos.manager.InitManager
import com.drarefen.epos.models.EPOvkApi

sealed class EPLoginCredential {
    var primaryServer: String = ""
        private set
    var backupServer: String? = null
        private set

    var apiKey: EPOvkApi? = null
        private set

    /**
     * Starts at InitManager.DefaultInitMask(); validate logs an error if it has been set to 0.
     */
    var initMask: Long = InitManager.DefaultInitMask()
        private set
    var cacheInitMask: Long = InitManager.DefaultInitMask()
        private set
    /**
     * Stays NONE until cache() is called; calling cache() without a type sets PREFERENCE.
     */
    var cacheType: InitManager.InitCache = InitManager.InitCache.NONE
        private set

    abstract val query: String
    abstract val loginType: InitManager.LoginType

    /**
     * With an API key of key k and app id a, this yields apiKey=k&applicationId=a&, whose trailing
     * & lets each subclass append its parameters directly. Without a key it is empty, so query
     * starts with the credential itself.
     */
    val defaultQuery
        get() = apiKey?.let { ovkApi ->
            "apiKey=${ovkApi.apiKey}&applicationId=${ovkApi.appId}&"
        } ?: run {
            ""
        }

    @JvmOverloads
    fun serverUrl(primaryServer: String, backupServer: String? = null): EPLoginCredential {
        this.primaryServer = primaryServer
        this.backupServer = backupServer
        return this
    }

    fun apiKeys(apiKey: EPOvkApi): EPLoginCredential {
        this.apiKey = apiKey
        return this
    }

    fun initMask(initMask: Long): EPLoginCredential {
        this.initMask = initMask
        return this
    }

    @JvmOverloads
    fun cache(
        cacheInitMask: Long,
        cacheType: InitManager.InitCache = InitManager.InitCache.PREFERENCE
    ): EPLoginCredential {
        this.cacheInitMask = cacheInitMask
        this.cacheType = cacheType
        return this
    }

    /**
     * Each problem is only written to Log.e under tag Login and the method returns normally; none
     * of these checks throws.
     */
    @Throws(IllegalArgumentException::class)
    open fun validate() {
        if (primaryServer.isEmpty()) {
            Log.e("Login", "primaryServer cannot be empty")
        }

        if (initMask == 0L) {
            Log.e("Login", "initMask cannot be empty. Use [InitManager.DefaultInitMask] or create custom")
        }
    }

    /**
     * Being data classes, equals, hashCode and copy cover only the constructor values. Server,
     * key, mask and cache settings are ignored by equals, and copy resets them to their defaults.
     */
    data class UserIdPassword(val userId: String, val userPassword: String) : EPLoginCredential() {
        /**
         * Both values pass through encodeUtf8 before being joined with &.
         */
        override val query: String
            get() = "$defaultQuery" +
                    "userId=${userId.encodeUtf8()}&" +
                    "userPassword=${userPassword.encodeUtf8()}"

        override val loginType: InitManager.LoginType
            get() = InitManager.LoginType.USER_ID_PASSWORD

        override fun validate() {
            super.validate()
            if (userId.isEmpty() || userPassword.isEmpty()) {
                Log.e("Login", "userId or password cannot be empty")
            }
        }
    }

    data class UserIdSsoToken(val userId: String, val ssoToken: String) : EPLoginCredential() {
        override val query: String
            get() = "$defaultQuery" +
                    "userId=${userId.encodeUtf8()}&" +
                    "ssoToken=${ssoToken.encodeUtf8()}"

        override val loginType: InitManager.LoginType
            get() = InitManager.LoginType.USER_ID_SSO_TOKEN

        override fun validate() {
            super.validate()
            if (userId.isEmpty() || ssoToken.isEmpty()) {
                Log.e("Login", "userId or ssoToken cannot be empty")
            }
        }
    }

    data class AccessToken(val accessToken: String) : EPLoginCredential() {
        /**
         * Example: apiKey k, appId a and token t give apiKey=k&applicationId=a&accessToken=t. The
         * token is inserted as given, without encodeUtf8.
         */
        override val query: String
            get() = "${defaultQuery}accessToken=${accessToken}"

        override val loginType: InitManager.LoginType
            get() = InitManager.LoginType.ACCESS_TOKEN

        override fun validate() {
            super.validate()
            if (accessToken.isEmpty()) {
                Log.e("Login", "accessToken cannot be empty")
            }
        }
    }

    data class Jwt(val jwt: String) : EPLoginCredential() {
        /**
         * As with AccessToken, the jwt is appended unchanged after defaultQuery.
         */
        override val query: String
            get() = "${defaultQuery}jwt=${jwt}"

        override val loginType: InitManager.LoginType
            get() = InitManager.LoginType.JWT

        override fun validate() {
            super.validate()
            if (jwt.isEmpty()) {
                Log.e("Login", "jwt cannot be empty")
            }
        }
    }
}
