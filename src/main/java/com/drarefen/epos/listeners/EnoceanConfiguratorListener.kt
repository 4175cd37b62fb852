/*
 * Reports start and stop of Enocean learning, with success and failure variants for each. Start
 * success carries the device list, and a learn timeout has its own callback.
 */
package com.drarefen.epos.listeners

interface EnoceanConfiguratorListener: EPListener {
    fun onEnoceanStartLearnSuccess(devices:List<String>)
    fun onEnoceanStartLearnFail()
    fun onEnoceanStopLearnSuccess()
    fun onEnoceanStopLearnFail()
    fun onEnoceanLearnTimeOut()
}
