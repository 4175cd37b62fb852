package com.drarefen.epos.listeners

import com.drarefen.epos.models.EventPoll

/**
 * Interface that must be implemented to receive media renderer events
 */
interface MediaRendererManagerListener : EPListener {
    /**
     * Called when a media renderer event is received
     * @param eventName the name of the event
     * @param poll the received event
     */
    fun onMediaRendererEvent(eventName: String, poll: EventPoll)
}
