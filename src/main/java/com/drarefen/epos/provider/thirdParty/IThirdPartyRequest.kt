/*
 * Declares the three third-party requests; each returns an Int and defaults to -1 unless an
 * implementation overrides it.
 */
package com.drarefen.epos.provider.thirdParty

interface IThirdPartyRequest {
    fun getActivatedThirdPartyModels(): Int = -1

    fun getSecurityStatusThirdParty(modelName: String): Int = -1

    fun unlockThirdPartySecurityAction(modelName: String): Int = -1
}
