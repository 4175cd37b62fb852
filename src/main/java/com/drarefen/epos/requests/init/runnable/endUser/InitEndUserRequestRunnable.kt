/*
 * Issues the end-user request through EPAccountRequest for the EndUser init step and returns its
 * Int result unchanged.
 */
package com.drarefen.epos.requests.init.runnable.endUser

import com.drarefen.epos.provider.account.EPAccountRequest
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitEndUserRequestRunnable : InitRequestRunnable(EPInitMask.EndUser) {

    override fun processTask(): Int {
        return EPAccountRequest.getEndUser()
    }
}
