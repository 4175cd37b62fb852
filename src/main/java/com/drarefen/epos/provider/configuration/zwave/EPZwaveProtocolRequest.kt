/*
 * Static Z-Wave gateway commands that Java can call through @JvmStatic: starting and stopping
 * inclusion or exclusion, associating a node with a group, and checking whether a node is failing.
 * Each call asks Factory for an IZwaveProtocolRequest at that moment, so the offline or online
 * choice follows EPOSAgent's current state. The call then forwards its arguments unchanged and
 * returns that implementation's Int result.
 */
package com.drarefen.epos.provider.configuration.zwave

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.provider.IProvider

class EPZwaveProtocolRequest {
    companion object {
        @JvmStatic
        fun startZWaveInclusionModeWithGatewayId(gatewayId: String): Int {
            return Factory.provide().startZWaveInclusionModeWithGatewayId(gatewayId)
        }

        /**
         * This timeout overload is a separate interface method, so an implementation can treat it
         * differently from the one-argument form.
         */
        @JvmStatic
        fun startZWaveInclusionModeWithGatewayId(gatewayId: String, timeout: Int): Int {
            return Factory.provide().startZWaveInclusionModeWithGatewayId(gatewayId, timeout)
        }

        @JvmStatic
        fun stopZWaveInclusionModeWithGatewayId(gatewayId: String): Int {
            return Factory.provide().stopZWaveInclusionModeWithGatewayId(gatewayId)
        }

        @JvmStatic
        fun startZWaveExclusionModeWithGatewayId(gatewayId: String): Int {
            return Factory.provide().startZWaveExclusionModeWithGatewayId(gatewayId)
        }

        @JvmStatic
        fun startZWaveExclusionModeWithGatewayId(gatewayId: String, timeout: Int): Int {
            return Factory.provide().startZWaveExclusionModeWithGatewayId(gatewayId, timeout)
        }

        @JvmStatic
        fun stopZWaveExclusionModeWithGatewayId(gatewayId: String): Int {
            return Factory.provide().stopZWaveExclusionModeWithGatewayId(gatewayId)
        }

        /**
         * The plain and WithGatewayId forms are distinct interface methods, and neither calls the
         * other here.
         */
        @JvmStatic
        fun startZWaveInclusionMode(gatewayId: String, timeout: Int): Int {
            return Factory.provide().startZWaveInclusionMode(gatewayId, timeout)
        }

        @JvmStatic
        fun startZWaveExclusionMode(gatewayId: String, timeout: Int): Int {
            return Factory.provide().startZWaveExclusionMode(gatewayId, timeout)
        }

        @JvmStatic
        fun stopZWaveInclusionMode(gatewayId: String): Int {
            return Factory.provide().stopZWaveInclusionMode(gatewayId)
        }

        @JvmStatic
        fun stopZWaveExclusionMode(gatewayId: String): Int {
            return Factory.provide().stopZWaveExclusionMode(gatewayId)
        }

        @JvmStatic
        fun startZwaveAssociateNodeWithGroup(
            gatewayId: String,
            nodeId: String,
            groupId: String
        ): Int {
            return Factory.provide().startZwaveAssociateNodeWithGroup(gatewayId, nodeId, groupId)
        }

        @JvmStatic
        fun startZwaveIsFailing(
            gatewayId: String,
            nodeId: String
        ): Int {
            return Factory.provide().startZwaveIsFailing(gatewayId, nodeId)
        }

        /**
         * EPOSAgent.isOffLine() is checked on every provide(). The offline class overrides
         * nothing, so offline each command returns the interface default of -1.
         */
        object Factory : IProvider<IZwaveProtocolRequest> {
            override fun provide(): IZwaveProtocolRequest {
                return if(EPOSAgent.isOffLine()) {
                    ZwaveProtocolRequestOffline.getInstance()
                } else {
                    ZwaveProtocolRequestOnline.instance
                }
            }
        }
    }
}
