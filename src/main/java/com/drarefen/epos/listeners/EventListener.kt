package com.drarefen.epos.listeners

import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.requests.EPRequest

/**
 * Fetch errors default to no action, so only event reception must be implemented.
 */
interface EventListener: EPListener {

    /**
     * Function called after a successful event poll
     * @param eventPoll  the event polled.
     */
    fun onEventReceived(eventPoll: EventPoll)
    fun onFetchError(error: EPRequest.Error, code: Int, details: String) {}
}
