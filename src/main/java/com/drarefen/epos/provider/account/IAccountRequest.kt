/*
 * Declares the account operations a provider may implement, each returning an Int. Every method
 * has a body that returns -1. An implementation therefore overrides only what it supports, and a
 * caller receives -1 for any operation left unimplemented.
 */
package com.drarefen.epos.provider.account

import com.drarefen.epos.models.Account
import com.drarefen.epos.models.EndUser

interface IAccountRequest {
    fun getMainAccount(): Int = -1

    fun checkPassword(userId: String, userPassword: String): Int = -1

    fun createMainAccount(newAccount: Account): Int = -1

    fun createSecondaryAccount(secondaryAccount: Account): Int = -1

    fun getSecondaryUser(secondaryEndUserId: String): Int = -1

    fun getSecondaryUsers(): Int = -1

    fun getJWTToken(): Int = -1

    fun resetPassword(userId: String, email: String): Int = -1

    fun sendAccountActivationEmail(userId: String): Int = -1

    fun updateEndUser(endUser: EndUser): Int = -1

    fun updateMainAccountPassword(oldPassword: String, newPassword: String): Int = -1

    fun validateUserAccount(userId: String, token: String):Int = -1

}
