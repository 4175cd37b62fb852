/*
 * Delivers discovered EPBFTGateway objects on success, or an error string on failure.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.models.EPBFTGateway

interface BFTConfiguratorGatewaysDiscoverListener: EPListener {
    fun onGatewaysDiscoverSuccess(gateways:List<EPBFTGateway>)
    fun onGatewaysDiscoverFail(error:String)
}
