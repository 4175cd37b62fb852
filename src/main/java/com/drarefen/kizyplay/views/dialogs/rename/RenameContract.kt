/*
 * Declares the view side of renaming: close ends the dialog, cancelled or not.
 */
package com.drarefen.kizyplay.views.dialogs.rename

import com.drarefen.kizyplay.base.BaseContract

interface RenameContract : BaseContract {

    fun close(cancel: Boolean)

}
