package com.drarefen.epos.listeners

/**
 * A listener that can be used to detect if the renaming of a device or a delete fail
 * 
 */
interface RenameDeviceFailListener :  EPListener {
    /**
     * Called in case of errors
     */
    fun onDeleteRenameFail(deviceUrl :String)
}
