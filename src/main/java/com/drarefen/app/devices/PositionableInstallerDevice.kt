package com.drarefen.app.devices

import com.drarefen.epos.models.Command

interface PositionableInstallerDevice : InstallerDevice {

    /**
     * Returns the current position of the device
     */
    val currentPosition: Int

    /**
     * Defaults to this instance; nullable so callers can test for positioning support.
     */
    val positionableDevice: PositionableInstallerDevice?
        get() = this

    /**
     * Returns the expected Command for the specified position
     */
    fun getIconStateCommand(progress: Int): Command

    fun setCurrentPosition(position: Int, label: String) : String
}
