/*
 * Routes every account operation through a provider chosen at call time. The private Factory
 * returns AccountRequestOffline when EPOSAgent.isOffLine() is true and AccountRequestOnline
 * otherwise. Each static method forwards its arguments to that object and returns its Int
 * unchanged. Because the choice is made on every call, a change of the offline state takes effect
 * on the next call, and there is no cached instance to reset. @JvmStatic lets Java callers write
 * EPAccountRequest.method() without going through Companion.
 */
package com.drarefen.epos.provider.account

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.models.Account
import com.drarefen.epos.models.EndUser
import com.drarefen.epos.provider.IProvider

class EPAccountRequest {

    companion object {

        private object Factory: IProvider<IAccountRequest> {
            override fun provide(): IAccountRequest = when {
                EPOSAgent.isOffLine() -> AccountRequestOffline
                else -> AccountRequestOnline
            }
        }

        /**
         * Forwards to getMainAccount, not to a provider method named getEndUser.
         */
        @JvmStatic fun getEndUser(): Int = Factory.provide().getMainAccount()

        @JvmStatic fun checkPassword(userId: String, userPassword: String): Int = Factory.provide().checkPassword(userId, userPassword)

        @JvmStatic fun createMainAccount(newAccount: Account): Int = Factory.provide().createMainAccount(newAccount)

        @JvmStatic fun createSecondaryAccount(secondaryAccount: Account): Int = Factory.provide().createSecondaryAccount(secondaryAccount)

        @JvmStatic fun getSecondaryUser(secondaryEndUserId: String): Int = Factory.provide().getSecondaryUser(secondaryEndUserId)

        @JvmStatic fun getSecondaryUsers(): Int = Factory.provide().getSecondaryUsers()

        @JvmStatic fun getJWTToken(): Int = Factory.provide().getJWTToken()

        @JvmStatic fun resetPassword(userId: String, email: String): Int = Factory.provide().resetPassword(userId, email)

        @JvmStatic fun sendAccountActivationEmail(userId: String): Int = Factory.provide().sendAccountActivationEmail(userId)

        @JvmStatic fun updateEndUser(endUser: EndUser): Int = Factory.provide().updateEndUser(endUser)

        @JvmStatic fun updateMainAccountPassword(oldPassword: String, newPassword: String): Int =  Factory.provide().updateMainAccountPassword(oldPassword, newPassword)

        @JvmStatic fun validateUserAccount(userId: String, token: String): Int = Factory.provide().validateUserAccount(userId, token)
    }
}
