/*
 * Builds a new request on each call with EPRequestBuilder, sets its URL segments and returns the
 * Int that send() gives back.
 */
package com.drarefen.epos.provider.history

import com.drarefen.epos.requests.EPRequestBuilder

object HistoryRequestOnline : IHistoryRequest {

    override fun getHistory(): Int {
        return EPRequestBuilder.create()
                .setUrl("history")
                .send()
    }

    override fun getNotificationEventsHistory(): Int {
        // Passes history plus a second segment; the three methods from here on differ only in that
        // segment.
        return EPRequestBuilder.create()
                .setUrl("history", "notificationEvents")
                .send()
    }

    override fun getExecutionsHistory(): Int {
        return EPRequestBuilder.create()
                .setUrl("history", "executions")
                .send()
    }

    override fun getDeviceEventHistory(): Int {
        return EPRequestBuilder.create()
                .setUrl("history", "devicesEvent")
                .send()
    }

}
