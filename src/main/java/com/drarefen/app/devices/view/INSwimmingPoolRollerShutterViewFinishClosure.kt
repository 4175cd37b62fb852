package com.drarefen.app.devices.view

import android.app.Activity
import android.content.DialogInterface

/**
 * Dialog button handler that closes the dialog and then ends the hosting activity, so pressing it
 * leaves the screen entirely.
 */
internal class INSwimmingPoolRollerShutterViewFinishClosure(private val activity: Activity):DialogInterface.OnClickListener{

    /**
     * This method will be invoked when a button in the dialog is clicked.
     *
     * @param dialog The dialog that received the click.
     * @param which  The button that was clicked (e.g.
     *               [DialogInterface.BUTTON1]) or the position
     * of the item clicked.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
        // Runs after the cancel so the dialog is closed before its activity goes.
        activity.finish()
    }

}
