/*
 * Reports whether adding gateways succeeded, with an error string on failure.
 */
package com.drarefen.epos.listeners

interface BFTConfiguratorAddGatewayListener: EPListener {
    fun onGatewaysAdded()
    fun onGatewaysAddFail(error:String)
}
