package com.drarefen.epos.models

import com.drarefen.epos.sendable.Sendable

import org.json.JSONObject

data class Account(
    val endUser: EndUser
) : Sendable {
    /**
     * Account label
     */
    var label = ""

    /**
     * Account password
     */
    var password = ""

    /**
     * Gateway id
     */
    var gatewayId = ""

    /**
     * String, Optional<br></br>
     * Application id to which account point
     */
    var applicationId = ""

    /**
     * String, Optional<br></br>
     * Account template name, specifies the role of an account<br></br>
     * Ex: templateName = <br></br>
     * "FullAccessEndUserTemplate"<br></br>
     * "ReadAndExecuteEndUserTemplate"<br></br>
     */
    private var templateName = ""

    var userLocation: UserLocation? = null

    /**
     * Initialize a new account for endUser's user with specific gateway
     * @param endUser EndUser user who owns account(s)
     * @param password Password authentication
     * @param gatewayId Gateway id on which authenticate
     * @param userLocation Location of the user
     */
    constructor(
        endUser: EndUser,
        password: String,
        gatewayId: String,
        userLocation: UserLocation
    ) : this(endUser) {
        this.password = password
        this.gatewayId = gatewayId
        this.userLocation = userLocation
    }

    /**
     * Initialize a new account for endUser's user with specific gateway
     * @param endUser EndUser user who owns account(s)
     * @param gatewayId Gateway id on which authenticate
     * @param userLocation Location of the user
     */
    constructor(
        endUser: EndUser,
        gatewayId: String,
        userLocation: UserLocation
    ) : this(endUser) {
        // The password stays empty here, so toJSON omits the "password" key for accounts built
        // this way.
        this.gatewayId = gatewayId
        this.userLocation = userLocation

    }

    /**
     * Initialize a new account
     * @param endUser EndUser user who owns account(s)
     * @param password Password authentication
     * @param label Label name to recognizing account
     * @param accountTemplate Type of account
     */
    constructor(endUser: EndUser, password: String, label: String, accountTemplate: AccountTemplate) : this(endUser) {
        this.password = password
        this.label = label
        // Stores the enum's wire value, e.g. ReadOnly becomes "ReadOnlyAccessEndUserTemplate", not
        // the constant name.
        this.templateName = accountTemplate.toString()
    }

    /**
     * Set an account type template
     * @param template AccountTemplate type of account
     */
    fun setTemplate(template: AccountTemplate) {
        templateName = template.toString()
    }

    /**
     * Optional fields are written only when non-empty, so an empty string and an unset value both
     * leave the key out of the JSON. The endUser entry is always written.
     */
    override fun toJSON(): JSONObject {
        val json = JSONObject()

        // Optional data
        if (templateName.isNotEmpty()) {
            json.put("templateName", templateName)
        }
        if (label.isNotEmpty()) {
            json.put("label", label)
        }
        if (applicationId.isNotEmpty()) {
            json.put("applicationId", applicationId)
        }

        json.put("endUser", endUser.toJSON())
        if (password.isNotEmpty()) {
            json.put("password", password)
        }
        if (gatewayId.isNotEmpty()) {
            json.put("gatewayId", gatewayId)
        }
        // A null location leaves the "location" key out, while a present one is nested as its own
        // JSON object.
        userLocation?.apply {
            json.put("location", this.toJSON())
        }
        return json
    }

    enum class AccountTemplate(private val value: String) {
        FullAccess("FullAccessEndUserTemplate"),
        ReadAndExecute("ReadAndExecuteEndUserTemplate"),
        ReadOnly("ReadOnlyAccessEndUserTemplate"),
        Minimal("MinimalAccessEndUserTemplate");

        /**
         * toString returns the wire value, which is what setTemplate and toJSON send and what
         * fromString matches against.
         */
        override fun toString(): String {
            return value
        }

        companion object {
            /**
             * Case-insensitive lookup by template name, [FullAccess] when none matches
             */
            fun fromString(in_data: String?): AccountTemplate {
                // Unknown, empty or null input all fall back to FullAccess, so a failed lookup
                // grants the widest template rather than failing.
                val default = FullAccess
                for (n in values()) {
                    // The null check sits inside the loop, so a null input runs every iteration
                    // and ends on the default.
                    if (in_data != null && in_data.equals(n.toString(), ignoreCase = true)) {
                        return n
                    }
                }
                return default
            }
        }
    }

}
