package com.drarefen.epos.provider.userPreference

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

object UserPreferenceRequestOnline : IUserPreferenceRequest {
    override fun createUserPreference(name: String, value: String): Int {
        // Name and value are path segments and are not UTF-8 encoded here, unlike the third party
        // model name.
        return EPRequestBuilder.create()
            .setUrl("enduser", "preferences", name, value)
            .setMethod(EPRequest.Method.post)
            .send()
    }

    override fun updateUserPreference(preferenceId: String, value: String): Int {
        return EPRequestBuilder.create()
            .setUrl("enduser", "preferences", preferenceId, value)
            .setMethod(EPRequest.Method.put)
            .send()
    }

    override fun deleteUserPreference(preferenceId: String): Int {
        return EPRequestBuilder.create()
            .setUrl("enduser", "preferences", preferenceId)
            .setMethod(EPRequest.Method.delete)
            .setPostData(null as String?)
            .send()
    }

    override fun getUserPreferences(): Int {
        // No method is set, so the builder's default method applies.
        return EPRequestBuilder.create()
            .setUrl("enduser", "preferences")
            .send()
    }
}
