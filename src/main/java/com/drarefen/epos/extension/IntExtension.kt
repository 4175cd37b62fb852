package com.drarefen.epos.extension

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestManager

/**
 * Processes the request inside the int value and executes the
 * success or error callbacks when the request is resolved.
 * @param success the success callback will return the content of the response.
 * @param error the error callback will return the error code and the error detail.
 */
fun Int.request(
    success: String.() -> Unit = {},
    error: EPRequest.Error?.(detail: String) -> Unit = { _ -> }
) {
    // The listener sees every request, so it filters by this id and removes itself on the first
    // completion or error, firing at most one callback.
    EPRequestManager.getInstance().registerListener(
        object : EPRequestManager.EPRequestManagerListener {
            override fun onRequestComplete(
                requestId: Int,
                content: ByteArray?,
                path: String?,
                headers: MutableMap<String, String>?
            ) {
                if (requestId == this@request) {
                    EPRequestManager.getInstance().unregisterListener(this)
                    // A null body is passed to success as an empty string rather than skipped.
                    success(content?.let { String(it) } ?: "")
                }
            }

            override fun onRequestStarted(requestId: Int, path: String?) {
            }

            override fun onRequestError(
                requestId: Int,
                errorCode: EPRequest.Error?,
                code: Int,
                detail: String?,
                content: ByteArray?,
                headers: MutableMap<String, String>?
            ) {
                if (requestId == this@request) {
                    EPRequestManager.getInstance().unregisterListener(this)
                    // The error receiver may be null; the detail, or an empty string, is passed in
                    // the detail slot.
                    errorCode.error(detail ?: "")
                }
            }
        }
    )
}
