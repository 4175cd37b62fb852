/*
 * Reports key generation success, or failure with an error string.
 */
package com.drarefen.epos.listeners

interface IOConfiguratorGenerateKeyListener: EPListener {
    fun onGenerateKeySuccess()
    fun onGenerateKeyFailed(error:String)
}
