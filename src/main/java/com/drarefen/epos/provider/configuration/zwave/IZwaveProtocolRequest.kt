package com.drarefen.epos.provider.configuration.zwave

/**
 * Every method defaults to -1, so an implementation that does not override a call reports it as
 * unsupported instead of failing.
 */
interface IZwaveProtocolRequest {
    /**
     * Method that starts the inclusion mode of a Z-Wave gateway
     * @param gatewayId is the gateway name
     * @return the ResponseCode got
     */
    fun startZWaveInclusionModeWithGatewayId(gatewayId: String): Int = -1

    /**
     * Method that starts the inclusion mode of a Z-Wave gateway
     * @param gatewayId is the gateway name
     * @param timeout is the timeout of the mode
     * @return the ResponseCode got
     */
    fun startZWaveInclusionModeWithGatewayId(gatewayId: String, timeout: Int): Int = -1

    /**
     * Method that stop the inclusion mode of a Z-Wave gateway
     * @param gatewayId is the gateway name
     * @return the ResponseCode got
     */
    fun stopZWaveInclusionModeWithGatewayId(gatewayId: String): Int = -1

    /**
     * Method that starts the exclusion mode of a Z-Wave gateway
     * @param gatewayId is the gateway name
     * @return the ResponseCode got
     */
    fun startZWaveExclusionModeWithGatewayId(gatewayId: String): Int = -1

    /**
     * Method that starts the exclusion mode of a Z-Wave gateway
     * @param gatewayId is the gateway name
     * @param timeout is the timeout of the mode
     * @return the ResponseCode got
     */
    fun startZWaveExclusionModeWithGatewayId(gatewayId: String, timeout:Int): Int = -1

    /**
     * Method that stop the exclusion mode of a Z-Wave gateway
     * @param gatewayId is the gateway name
     * @return the ResponseCode got
     */
    fun stopZWaveExclusionModeWithGatewayId(gatewayId: String): Int = -1

    /**
     * Method that starts the inclusion mode of a Z-Wave gateway
     * @param gatewayId is the gateway name
     * @param timeout is the timeout of the mode
     * @return the ResponseCode got
     */
    fun startZWaveInclusionMode(gatewayId: String, timeout: Int): Int = -1

    /**
     * Method that starts the exclusion mode of a Z-Wave gateway
     * @param gatewayId is the gateway name
     * @param timeout is the timeout of the mode
     * @return the ResponseCode got
     */
    fun startZWaveExclusionMode(gatewayId: String, timeout: Int): Int = -1


    /**
     * Method that stop the inclusion mode of a Z-Wave gateway
     * @param gatewayId is the gateway name
     * @return the ResponseCode got
     */
    fun stopZWaveInclusionMode(gatewayId: String): Int = -1


    /**
     * Method that stop the exclusion mode of a Z-Wave gateway
     * @param gatewayId is the gateway name
     * @return the ResponseCode got
     */
    fun stopZWaveExclusionMode(gatewayId: String): Int = -1

    /**
     * Method that associate a node id to a group id
     * @param gatewayId is the gateway name
     * @param nodeId is the serial id of the device
     * @param groupId is the serial id of the group
     * @return the ResponseCode got
     */
    fun startZwaveAssociateNodeWithGroup(gatewayId: String, nodeId: String ,groupId: String): Int =
        -1

    /**
     * Method that checks if the node is failing
     * @param nodeId is the node id
     * @param gatewayId is the gateway name
     */
    fun startZwaveIsFailing(gatewayId: String, nodeId: String): Int = -1
}
