/*
 * Every override calls the interface default, so each history request returns -1 without building
 * or sending a request.
 */
package com.drarefen.epos.provider.history

object HistoryRequestOffline : IHistoryRequest {
    override fun getHistory(): Int = super.getHistory()
    override fun getNotificationEventsHistory(): Int = super.getNotificationEventsHistory()
    override fun getExecutionsHistory(): Int = super.getExecutionsHistory()
    override fun getDeviceEventHistory(): Int = super.getDeviceEventHistory()
}
