/*
 * Callback receiving the number and EPInitMask of a sent request.
 */
package com.drarefen.epos.requests.init

interface EPInitRequestRunnerListener {
    fun onRequestSent(requestNo: Int, mask: EPInitMask)
}
