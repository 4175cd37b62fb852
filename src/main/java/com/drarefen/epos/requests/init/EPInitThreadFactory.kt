package com.drarefen.epos.requests.init

import java.util.concurrent.ThreadFactory

/**
 * Thread factory naming its threads "EP-Thread-N";
 * the counter restarts whenever a new factory is created.
 */
class EPInitThreadFactory : ThreadFactory {
    /**
     * Resets the shared counter, so numbering restarts at 1 for each new factory; factories
     * created at the same time share one counter.
     */
    init {
        THREAD = 0
    }

    override fun newThread(r: Runnable): Thread {
        // The counter is not synchronized; threads created at the same time by different factories
        // may get duplicate names.
        THREAD++
        return Thread(r, "EP-Thread-$THREAD")
    }

    companion object {
        private var THREAD = 0
    }
}
