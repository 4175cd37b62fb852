package com.drarefen.epos.listeners

import com.drarefen.epos.manager.InitManager

/**
 * Initialization callbacks: ready-to-launch, progress updates, and final success or error.
 */
interface InitListener: EPListener {
    /**
     * Method called by [InitManager] when it has setup all managers and request a server login
     */
    fun onInitSuccess()

    /**
     * Method called by [InitManager] when the lib initialization failed
     */
    fun onInitError(error:InitManager.InitError?)

    /**
     * Method called by [InitManager] to update the progress level
     */
    fun onProgress(initMask: InitManager.AppInitMask)

    /**
     * Method called by [InitManager] when it has retrieved all manager and is ready to log to the
     * cloud and the gateway
     */
    fun onReadyToLaunch()
}
