/*
 * Sends the user preference requests online through EPRequestBuilder and returns the Int from
 * send(); names and values pass through encodeSegment, while preference ids are used as given.
 */
package com.drarefen.epos.provider.userPreference

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import java.net.URLEncoder

object UserPreferenceRequestOnline : IUserPreferenceRequest {
    /**
     * URLEncoder uses form encoding, where a space becomes '+', so each '+' is swapped for %20; a
     * literal '+' is already %2B and is left intact. Example: 'dark mode' gives 'dark%20mode'.
     */
    private fun encodeSegment(segment: String): String =
        URLEncoder.encode(segment, "UTF-8").replace("+", "%20")

    override fun createUserPreference(name: String, value: String): Int {
        // Name and value are path segments and are UTF-8 encoded here, like the third party
        // model name.
        return EPRequestBuilder.create()
            .setUrl("enduser", "preferences", encodeSegment(name), encodeSegment(value))
            .setMethod(EPRequest.Method.post)
            .send()
    }

    override fun updateUserPreference(preferenceId: String, value: String): Int {
        return EPRequestBuilder.create()
            .setUrl("enduser", "preferences", preferenceId, encodeSegment(value))
            .setMethod(EPRequest.Method.put)
            .send()
    }

    /**
     * Passes a null body typed as String? along with the DELETE method.
     */
    override fun deleteUserPreference(preferenceId: String): Int {
        return EPRequestBuilder.create()
            .setUrl("enduser", "preferences", preferenceId)
            .setMethod(EPRequest.Method.delete)
            .setPostData(null as String?)
            .send()
    }

    override fun getUserPreferences(): Int {
        return EPRequestBuilder.create()
            .setUrl("enduser", "preferences")
            .send()
    }
}
