package com.drarefen.epos.listeners

/**
 * Sensor history values requests callBack listener
 * 
 */
interface SensorHistoryValuesManagerListener : EPListener{
    /**
     * Called when an history value is received
     */
    fun onHistoryValueReceived(deviceUrl:String, stateName:String)

    /**
     * Called when an daily history value is received
     */
    fun onDailyHistoryValueReceived(deviceUrl:String, stateName:String)

    /**
     * Called when an monthly history value is received
     */
    fun onMonthlyHistoryValueReceived(deviceUrl:String, stateName:String)

    /**
     * Called when an error occured while requesting the value
     */
    fun onRequestError(deviceUrl:String)
}
