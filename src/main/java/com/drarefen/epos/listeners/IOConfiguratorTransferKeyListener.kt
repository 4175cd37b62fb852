/*
 * Reports transfer key success, or an error string.
 */
package com.drarefen.epos.listeners

interface IOConfiguratorTransferKeyListener: EPListener {
    fun onTransferKeySuccess()
    fun onTransferKeyError(error:String)
}
