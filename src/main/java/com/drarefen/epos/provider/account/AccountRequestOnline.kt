/*
 * Sends each account operation to the server through EPRequestBuilder: each method sets the HTTP
 * method, adds a JSON content type to every POST and PUT, assembles the URL from path segments,
 * attaches a body where needed and returns the Int that send gives. Password calls build their
 * JSONObject body here, while account calls use the model's toJSON.
 */
package com.drarefen.epos.provider.account

import com.drarefen.epos.models.Account
import com.drarefen.epos.models.EndUser
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

import org.json.JSONObject

object AccountRequestOnline : IAccountRequest {
    /**
     * The new account's toJSON output is the whole body.
     */
    override fun createSecondaryAccount(secondaryAccount: Account): Int {
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl("enduser", "secondaryAccounts")
                .setPostData(secondaryAccount.toJSON())
                .send()
    }

    override fun getSecondaryUsers(): Int {
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.get)
                .setUrl("enduser", "secondaryAccounts")
                .send()
    }

    /**
     * The user id becomes its own path segment after secondaryAccounts.
     */
    override fun getSecondaryUser(secondaryEndUserId: String): Int {
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.get)
                .setUrl("enduser", "secondaryAccounts", secondaryEndUserId)
                .send()
    }

    /**
     * A POST with the JSON content type but no body; the user id sits in the path before
     * validation.
     */
    override fun sendAccountActivationEmail(userId: String): Int {
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl("enduser", userId, "validation")
                .send()
    }

    /**
     * The token is appended as the last path segment, after validation, rather than sent in a
     * body.
     */
    override fun validateUserAccount(userId: String, token: String): Int {
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl("enduser", userId, "validation", token)
                .send()
    }

    /**
     * No method is set here, so the request uses whatever method the builder defaults to.
     */
    override fun getMainAccount(): Int {
        return EPRequestBuilder.create()
                .setUrl("enduser", "mainAccount")
                .send()
    }

    override fun updateEndUser(endUser: EndUser): Int {
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.put)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl("enduser", "account")
                .setPostData(endUser.toJSON())
                .send()
    }

    override fun resetPassword(userId: String, email: String): Int {
        // The body holds userId and email; if put throws, the trace is printed and the request is
        // still sent with whatever fields made it in.
        val body = JSONObject()

        try {
            body.put("userId", userId)
            body.put("email", email)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The body is passed as a string here, while the two password methods below pass the
        // JSONObject itself; the builder accepts both forms.
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl("enduser", "password", "reset")
                .setPostData(body.toString())
                .send()
    }

    /**
     * Same pattern as resetPassword, with userId and userPassword in the body and the path ending
     * in check.
     */
    override fun checkPassword(userId: String, userPassword: String): Int {
        val body = JSONObject()

        try {
            body.put("userId", userId)
            body.put("userPassword", userPassword)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl("enduser", "password", "check")
                .setPostData(body)
                .send()
    }

    /**
     * Carries both old and new password in one body; no user id is sent, unlike the other password
     * calls.
     */
    override fun updateMainAccountPassword(oldPassword: String, newPassword: String): Int {
        val body = JSONObject()

        try {
            body.put("oldPassword", oldPassword)
            body.put("newPassword", newPassword)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl("enduser", "password")
                .setPostData(body)
                .send()
    }

    /**
     * Posts to the same mainAccount path that getMainAccount reads, with the account's toJSON as
     * body.
     */
    override fun createMainAccount(newAccount: Account): Int {
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl("enduser", "mainAccount")
                .setPostData(newAccount.toJSON())
                .send()
    }

    /**
     * A POST with no body to the jwt createToken path.
     */
    override fun getJWTToken(): Int {
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl("enduser", "jwt", "createToken")
                .send()
    }

}
