package com.drarefen.epos.provider.thirdParty

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.provider.IProvider

/**
 * Facade whose static calls pick the online or offline third party request implementation on every
 * call.
 */
class EPThirdPartyRequest {
    companion object {
        object Factory: IProvider<IThirdPartyRequest> {
            override fun provide(): IThirdPartyRequest {
                // Checked on each provide() call, so a switch between offline and online mode
                // applies to the next request without rebuilding anything.
                return if (EPOSAgent.isOffLine()) {
                    ThirdPartyRequestOffline
                } else {
                    ThirdPartyRequestOnline
                }
            }
        }

        /**
         * Get all third party activated models
         * @return the result of sending the request ; -1 when offline
         */
        @JvmStatic
        fun getActivatedThirdPartyModels(): Int {
            // Offline mode never reaches the server and always returns -1.
            return Factory.provide().getActivatedThirdPartyModels()
        }

        /**
         * Get the third party security unlock status by model
         * @param modelName The name of the model
         * @return the result of sending the request ; -1 when offline
         */
        @JvmStatic
        fun getSecurityStatusThirdParty(modelName: String): Int {
            return Factory.provide().getSecurityStatusThirdParty(modelName)
        }


        /**
         * Unlock the third party security status
         * @param modelName The name of the model
         * @return the result of sending the request ; -1 when offline
         */
        @JvmStatic
        fun unlockThirdPartySecurityAction(modelName: String): Int {
            return Factory.provide().unlockThirdPartySecurityAction(modelName)
        }
    }
}
