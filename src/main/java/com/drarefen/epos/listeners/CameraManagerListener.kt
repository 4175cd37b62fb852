/*
 * Reports, for a device URL, whether receiving pictures went ok.
 */
package com.drarefen.epos.listeners

interface CameraManagerListener: EPListener {
    fun onPicturesReceived(deviceUrl:String, wentOk:Boolean)
}
