/*
 * Answers every third-party request with -1 at once and sends nothing; EPThirdPartyRequest picks
 * this object while EPOSAgent reports offline.
 */
package com.drarefen.epos.provider.thirdParty

object ThirdPartyRequestOffline : IThirdPartyRequest {
    override fun getActivatedThirdPartyModels(): Int {
        return -1
    }

    override fun getSecurityStatusThirdParty(modelName: String): Int {
        return -1
    }

    override fun unlockThirdPartySecurityAction(modelName: String): Int {
        return -1
    }
}
