/*
 * History request contract whose four methods all return -1 unless overridden.
 */
package com.drarefen.epos.provider.history

interface IHistoryRequest {
    fun getHistory(): Int = -1
    fun getNotificationEventsHistory(): Int = -1
    fun getExecutionsHistory(): Int = -1
    fun getDeviceEventHistory(): Int = -1
}
