/*
 * Pairing step callbacks for discovering actuators, propagating the transfer key, reverting to a
 * key and sending the system key, each with a success and an error variant.
 */
package com.drarefen.epos.listeners

interface IOConfiguratorPairingListener: EPListener {
    fun onDiscoverActuactorsSuccess(devices:List<String>)
    fun onDiscoverActuactorsFail(error:String)
    fun onPropagateTransferKeySuccess()
    /**
     * This is the only method here with an empty default body, so implementers may leave it out.
     */
    fun onPropagateTransferKeyFail(error: String) {}
    fun onRevertToKeySuccess()
    fun onRevertToKeyError(error: String)
    fun onSendSystemKeySuccess()
    fun onSendSystemKeyError(error: String)
}
