package fr.drarefen.epos_plus.extension

import com.drarefen.epos.listeners.AccountCheckPasswordListener
import com.drarefen.epos.listeners.AccountDeletionListener
import com.drarefen.epos.listeners.AccountListener
import com.drarefen.epos.listeners.AccountValidationListener
import com.drarefen.epos.manager.AccountManager
import com.drarefen.epos.models.Account
import com.drarefen.epos.models.CheckPasswordResult
import com.drarefen.epos.models.EndUser
import com.drarefen.epos.models.UserLocation

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Start a check password operation as an Rx Single.
 *
 * @param userId userId for which to start the operation
 * @param password to check
 *
 * @return single that emit the result of the check password
 */
fun AccountManager.startCheckPasswordRx(userId: String, password: String): Single<CheckPasswordResult> {
    // The request starts again on each subscription, and nothing is cancelled when the subscriber
    // disposes.
    return Single.create {emitter ->
        startCheckPassword(userId, password, object: AccountCheckPasswordListener {
            override fun onCheckPasswordSucceeded(result: CheckPasswordResult?) {
                // A success callback with a null result still ends the Single as an error, so
                // subscribers only ever see a non-null result.
                result?.let {
                    emitter.onSuccess(it)
                } ?: emitter.onError(Throwable("result null"))
            }

            override fun onCheckPasswordFailed() {
                // The failure callback carries no details, so the error message is empty.
                emitter.onError(Throwable(""))
            }
        })
    }
}

/**
 * Start an account creation as an Rx Completable.
 *
 * @param endUser end user to create the account for
 * @param password password for the new user
 * @param gatewayId Gateway ID for which the user need to be created
 * @param location geo-localisation of the new user
 * @param applicationId application ID for the new user
 * @param label label of the new user
 * @param template Account template of the new user
 *
 * @return completable that emit a completed when the operation complete or an error if a failure occurs
 */
fun AccountManager.startCreateMainAccountRx(
    endUser: EndUser,
    password: String,
    gatewayId: String,
    location: UserLocation,
    applicationId: String,
    label: String,
    template: Account.AccountTemplate
): Completable {
    return Completable.create {
        // The listener is registered before the creation starts so that a callback arriving
        // straight away is not missed.
        registerListener(object: AccountListener {
            override fun onAccountSuccess(userId: String?, gatewayId: String?) {
                // Unregistering first stops this listener from reacting to later account events
                // once the Completable has finished.
                unregisterListener(this)
                it.onComplete()
            }

            override fun onAccountError(
                userId: String?,
                gatewayId: String?,
                error: AccountManager.AccountError?,
                errorString: String,
                errorCode: String
            ) {
                unregisterListener(this)
                // Only errorString is passed on; error and errorCode are dropped, so callers
                // cannot tell failure kinds apart.
                it.onError(Throwable(errorString))
            }
        })
        // Any account success or error reported to registered listeners ends this Completable,
        // even one for another user or gateway, since the callback arguments are not checked.
        startCreateMainAccount(endUser, password, gatewayId, location, applicationId, label, template)
    }
}

/**
 * Start an account unlock request as a Completable.
 *
 * @param userId userId of the account to unlock
 * @param token activation token to unlock the account
 *
 * @return completable that emit a completed when the operation complete or an error if a failure occurs
 */
fun AccountManager.requestAccountUnlockRx(userId: String, token: String): Completable {
    return Completable.create {
        requestAccountUnlock(userId, token, object: AccountValidationListener {
            // Validation email callbacks do not belong to an unlock request and are left empty on
            // purpose.
            override fun onRequestValidationEmailFailed() {
            }

            override fun onRequestValidationEmailSuccess() {
            }

            override fun onRequestAccountUnlockFailed() {
                it.onError(Throwable())
            }

            override fun onRequestAccountUnlockSuccess(validated: Boolean) {
                // A request that succeeds but reports validated = false is still treated as a
                // failure.
                if (validated) {
                    it.onComplete()
                }
                else {
                    it.onError(Throwable())
                }
            }
        })
    }
}

/***
 * Start an account deletion as a Rx Completable.
 *
 * @return a completable that emit a completed when the operation is complete and that emit an error if a failure occurs during the operation
 */
fun AccountManager.deleteMainAccountRx(): Completable {
    // If there is no current end user, the deletion is started with a null userId.
    return Completable.create {emitter ->
        startDeleteMainAccount(endUser?.userId, object: AccountDeletionListener {
            override fun onDeleteSuccess() {
                emitter.onComplete()
            }

            override fun onDeleteError() {
                emitter.onError(Throwable("Error"))
            }

        })
    }
}
