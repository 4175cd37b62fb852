/*
 * Callbacks for account operations. Both outcomes carry the nullable user id and gateway, and
 * failures also pass an AccountManager error plus a non-null error string and code.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.manager.AccountManager

interface AccountListener:EPListener {
    fun onAccountSuccess(userId: String?, gateway: String?)

    fun onAccountError(
        userId: String?,
        gateway: String?,
        error: AccountManager.AccountError?,
        errorString: String,
        errorCode: String
    )
}
