package com.drarefen.app.devices.view

import android.content.DialogInterface

/**
 * Stateless, so one shared instance serves every dialog. It only dismisses and leaves the activity
 * running.
 */
internal object INSwimmingPoolRollerShutterViewDismissClosure:DialogInterface.OnClickListener{
    /**
     * This method will be invoked when a button in the dialog is clicked.
     *
     * @param dialog The dialog that received the click.
     * @param which  The button that was clicked (e.g.
     *               [DialogInterface.BUTTON1]) or the position
     * of the item clicked.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

}
