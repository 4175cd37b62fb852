package com.drarefen.epos.models

import com.drarefen.epos.sendable.Sendable

import org.json.JSONObject

/**
 * Secret is an object used to store authentication information between users and the setup
 *
 * An example of a Secret with the value of a Device:
 * - label = "Gekkota z-wave lock"
 * - userId = the name of the user using this lock
 * - targetType = Device
 * - targetId = Device.uri of the lock
 * - exclusive = true
 * - scopeName = "PINAC" // scope name of the lock
 * - secretType = "PIN" // type of the secret for a lock
 * - secretValue = "8899" // the pin code itself
 */
class Secret : Sendable {
    /**
     * The type of the secret
     */
    var secretType: String = ""
    /**
     * The user id is the user name of epOS as a String
     * It can also be used to store the user's name in the lock
     */
    var userId: String = ""
    var label: String = ""
    /**
     * See [SecretTargetType] for the authorized values
     */
    var targetType: String = ""
    /**
     * The id of the target depend on the targetType.
     * For setup, the targetId is the setup OID
     * For device, the targetId is the device URI
     * For action group it is the oid of the action group
     */
    var targetId: String = ""

    /**
     * true if only one secret can exist with the same targetId, the same scopeName and the same type
     */
    var exclusive: Boolean = false
    /**
     * Name of the scope of the secret. Needed for a target type DEVICE (it is the device scope name).
     * For example it is the name PINAC with a PIN scope.
     */
    var scopeName: String = ""

    /**
     * Set value of the secret.
     */
    var secretValue: String = ""

    /** The setup OID set when getting a secret */
    var setupOid: String = ""

    /** The OID set when getting a secret
     * oid can not be set by user and will be set by the server
     */
    var oid: String = ""
        private set

    enum class SecretTargetType constructor(val value: String) {
        SETUP("SETUP"),
        DEVICE("DEVICE"),
        ACTION_GROUP("ACTION_GROUP")
    }

    constructor(jsonObject: JSONObject) {
        this.userId = jsonObject.optString("userId")
        // The JSON key is "setupOID", with capitals, while the property is setupOid.
        this.setupOid = jsonObject.optString("setupOID")
        this.label = jsonObject.optString("label")
        this.targetType = jsonObject.optString("targetType")
        this.targetId = jsonObject.optString("targetId")
        this.exclusive = jsonObject.optBoolean("exclusive")
        this.scopeName = jsonObject.optString("scopeName")

        // The oid is only ever filled from server JSON; its setter is private, and toJSON never
        // sends it or setupOid.
        this.oid = jsonObject.optString("oid")
        // The type and value arrive nested under "secret"; without that object both stay empty.
        val secret = jsonObject.optJSONObject("secret")
        if (secret != null) {
            this.secretType = secret.optString("type")
            this.secretValue = secret.optString("value")
        }

    }

    /**
     * Nothing sets exclusive here, so it stays false unless it is assigned afterwards.
     */
    constructor(label: String, userId: String, scopeName: String, targetType: SecretTargetType, targetId: String, secretType: String, secretValue: String) {
        this.label = label
        this.userId = userId
        this.scopeName = scopeName
        this.targetType = targetType.value
        this.targetId = targetId
        this.secretType = secretType
        this.secretValue = secretValue
    }

    /**
     * Skips empty strings so that unset fields are left out of the JSON rather than sent as "".
     */
    private fun putSafe(obj: JSONObject, key: String, value: String) {
        if (value.length > 0)
            obj.put(key, value)
    }

    override fun toJSON(): JSONObject {
        val obj = JSONObject()

        this.putSafe(obj, "userId", this.userId)
        this.putSafe(obj, "label", this.label)
        // targetType and exclusive are always written, even when targetType is empty, unlike the
        // fields guarded by putSafe.
        obj.put("targetType", this.targetType)
        this.putSafe(obj, "targetId", this.targetId)
        obj.put("exclusive", this.exclusive)
        this.putSafe(obj, "scopeName", this.scopeName)

        // set the secret object
        val secret = JSONObject()
        this.putSafe(secret, "type", this.secretType)
        this.putSafe(secret, "value", this.secretValue)
        obj.put("secret", secret)
        return obj
    }
}
