package com.drarefen.epos.models

import org.json.JSONObject

/** Link between a setup user and a third party user. */
class ThirdPartyModelSetupUser(jsonObject: JSONObject) {

    /** The creation time. */
    val creationTime: Long
    /** The last update time. */
    val lastUpdateTime: Long

    /** The id of the user. */
    val userId: String

    /** The oid of setup. */
    val setupOID: String

    /** The model type. */
    val modelType: Int

    /** The id of thirdPartyUser. */
    val thirdPartyUserId: String

    /** The serviceReference --name of the service-- of thirdPartyUser. */
    val serviceReference: String

    /** The oid of the userSetup.*/
    val oid: String

    /**
     * Every field uses an opt getter, so absent keys become 0 or "" and construction never fails
     * on a partial object.
     */
    init {

        this.creationTime = jsonObject.optLong("creationTime")

        this.lastUpdateTime = jsonObject.optLong("lastUpdateTime")

        this.userId = jsonObject.optString("userId")

        this.setupOID = jsonObject.optString("setupOID")

        // modelType is read as an integer; a missing key gives 0.
        this.modelType = jsonObject.optInt("modelType")

        this.thirdPartyUserId = jsonObject.optString("thirdPartyUserId")

        this.serviceReference = jsonObject.optString("serviceReference")

        this.oid = jsonObject.optString("oid")
    }
}
