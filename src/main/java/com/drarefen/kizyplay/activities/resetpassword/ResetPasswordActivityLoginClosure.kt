/*
 * Reacts to InitManager outcomes for the closure's owner activity. Success restores the button and
 * moves to the new-password step, while an error restores it and shows a failure message. Each
 * outcome unregisters this listener, so it reacts once; ready and progress events are ignored.
 */
package com.drarefen.kizyplay.activities.resetpassword

import com.google.android.material.snackbar.Snackbar
import com.drarefen.epos.listeners.InitListener
import com.drarefen.epos.manager.InitManager
import com.drarefen.kizyplay.R

class ResetPasswordActivityLoginClosure internal constructor(private val closure: ResetPasswordActivityOnCreateClosure) : InitListener {

    override fun onReadyToLaunch() {}

    override fun onInitSuccess() {
        closure.owner.showButton(true)
        InitManager.getInstance().unregisterListener(this)
        closure.owner.switchToNewPassword()
    }

    override fun onInitError(error: InitManager.InitError?) {
        closure.owner.showButton(true)
        InitManager.getInstance().unregisterListener(this)
        Snackbar.make(closure.owner.root, R.string.error_change_password_failed, Snackbar.LENGTH_SHORT).show()
    }

    override fun onProgress(initMask: InitManager.AppInitMask) {}
}
