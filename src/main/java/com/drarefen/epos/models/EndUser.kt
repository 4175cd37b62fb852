/*
 * An end-user profile that converts to and from JSON for sending, and is Serializable. The JSON
 * constructor reads allowUseOfEmailForCommercialPurpose from the key "commercialMailAgreement",
 * and toJSON writes it back under that same key. toJSON always writes userId, title, locale and
 * the two flags. It writes the other strings only when they are non-empty, so empty fields are
 * left out rather than sent blank.
 */
package com.drarefen.epos.models

import com.drarefen.epos.sendable.Sendable
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

data class EndUser(
    val userId: String = "",
    val title: Int = 1,
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val phoneNumber: String = "",
    val mobilePhone: String = "",
    val locale: String = "fr",
    val templateName: String = "",
    val oid: String = "",
    val emailValidated: Boolean = false,
    val allowUseOfEmailForCommercialPurpose: Boolean = false
) :
    Sendable, Serializable {

    constructor(jsonObject: JSONObject) : this(
        userId = jsonObject.optString("userId"),
        title = jsonObject.optString("title", "1").toInt(),
        firstName = jsonObject.optString("firstName"),
        lastName = jsonObject.optString("lastName"),
        email = jsonObject.optString("email"),
        phoneNumber = jsonObject.optString("phoneNumber"),
        mobilePhone = jsonObject.optString("mobilePhone"),
        locale = jsonObject.optString("locale"),
        templateName = jsonObject.optString("templateName"),
        oid = jsonObject.optString("oid"),
        emailValidated = jsonObject.optBoolean("emailValidated"),
        allowUseOfEmailForCommercialPurpose = jsonObject.optBoolean("commercialMailAgreement")
    )

    override fun toJSON(): JSONObject = JSONObject().apply {
        try {
            put("userId", userId)
            put("title", title)
            put("locale", locale)
            put("commercialMailAgreement", allowUseOfEmailForCommercialPurpose)
            put("emailValidated", emailValidated)

            if (phoneNumber.isNotEmpty()) {
                put("phoneNumber", phoneNumber)
            }
            if (mobilePhone.isNotEmpty()) {
                put("mobilePhone", mobilePhone)
            }
            if (templateName.isNotEmpty()) {
                put("templateName", templateName)
            }
            if (oid.isNotEmpty()) {
                put("oid", oid)
            }
            if (firstName.isNotEmpty()) {
                put("firstName", firstName)
            }
            if (lastName.isNotEmpty()) {
                put("lastName", lastName)
            }
            if (email.isNotEmpty()) {
                put("email", email)
            }
        } catch (e: JSONException) {
            // A JSONException is only printed. The object filled up to that point is still
            // returned.
            e.printStackTrace()
        }
    }
}
