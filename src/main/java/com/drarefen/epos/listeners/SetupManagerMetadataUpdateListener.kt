/*
 * Signals metadata update success or failure; does not extend EPListener.
 */
package com.drarefen.epos.listeners

interface SetupManagerMetadataUpdateListener {
    fun onMetadataUpdated()

    fun onMetadataUpdateFail()
}
