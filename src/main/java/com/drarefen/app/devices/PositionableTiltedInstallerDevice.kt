package com.drarefen.app.devices

import com.drarefen.epos.models.Command

interface PositionableTiltedInstallerDevice : InstallerDevice {

    /**
     * Returns the current position of the device
     */
    fun getCurrentPosition(): Int

    /**
     * Returns the current orientation of the device
     */
    fun getCurrentSlateOrientationInterface(): Int

    /**
     * Returns the maximum orientation available
     */
    fun getMaxOrientation(): Int = 180

    /**
     * Takes a position and a slate orientation together, with orientation expected within zero to
     * getMaxOrientation().
     */
    fun setCurrentPosition(position: Int, slateOrientation: Int, label: String) : String

    /**
     * Defaults to this instance; nullable so callers can test for tilt support.
     */
    fun getPositionableTiltedDevice(): PositionableTiltedInstallerDevice? = this

    /**
     * Returns the expected Command for the specified position and orientation
     */

    fun getIconStateCommand(progress: Int, orientation: Int): Command
}
