package com.drarefen.epos.listeners

import com.drarefen.epos.models.EventPoll

/**
 * Receives event polls that carry failures.
 */
interface FailureEventListener: EPListener {

    /**
     * Function called after a successful event poll
     * @param eventPoll  the event polled.
     */
    fun onFailureEventReceived(eventPoll: EventPoll)
}
