/*
 * Sends each reference-data query as a request under the "reference" path and returns whatever Int
 * send() yields.
 */
package com.drarefen.epos.provider.referenceData

import com.drarefen.epos.extension.encodeUtf8
import com.drarefen.epos.requests.EPRequestBuilder

internal object ReferenceDataRequestOnline : IReferenceDataRequest {

    /**
     * Get the controllables' definition corresponding to specified type.
     */
    override fun getControllableDefinition(controllableName: String): Int {
        // The controllable name is passed through encodeUtf8 before it becomes the last URL
        // segment; no HTTP method is set, so the builder's default applies.
        return EPRequestBuilder.create()
                .setUrl("reference", "controllable", controllableName.encodeUtf8())
                .send()
    }

    override fun getControllableTypes(): Int {
        return EPRequestBuilder.create()
                .setUrl("reference", "controllableTypes")
                .send()
    }

    override fun getProtocolTypes(): Int {
        return EPRequestBuilder.create()
                .setUrl("reference", "protocolTypes")
                .send()
    }

    override fun getTimezones(): Int {
        return EPRequestBuilder.create()
                .setUrl("reference", "timezones")
                .send()
    }
}
