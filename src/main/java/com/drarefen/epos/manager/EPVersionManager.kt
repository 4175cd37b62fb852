/*
 * Fetches the server's protocol version through the shared request manager and reports it to one
 * listener. A single lazily built instance registers for request callbacks in initialize and
 * unregisters in clear. checkVersion starts at most one request at a time, tracked by
 * checkRequestID. The completion and error callbacks act only on that id: they store the version
 * in VERSION_BOX, reset the id and notify the listener.
 */
package com.drarefen.epos.manager

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestManager
import org.json.JSONException
import org.json.JSONObject

class EPVersionManager : EPOSManager, EPRequestManager.EPRequestManagerListener {
    companion object {
        private const val PROTOCOL_VERSION = "protocolVersion"
        //---------------------------------- Keep this updated on an update !----------------------------------
        const val VERSION_API = "2018.5.5"

        @Volatile
        private var INSTANCE: EPVersionManager? = null

        /**
         * Returns the SINGLETON instance of the manager.
         *
         * @return Instance.
         */
        @JvmStatic
        val instance: EPVersionManager
            get() {
                // Double-checked locking reads the volatile field once outside the lock, and the
                // second check inside it stops two threads from each building an instance.
                var instance = INSTANCE
                if (instance == null) {
                    synchronized(this) {
                        instance = INSTANCE
                        if (instance == null) {
                            instance = EPVersionManager()
                            INSTANCE = instance
                        }
                    }
                }
                return instance!!
            }
    }

    /**
     * -1 means no version check is in flight.
     */
    private var checkRequestID = -1
    /**
     * Stays "0" until a response parses, and initialize and clear reset it to "0".
     */
    var VERSION_BOX = "0"
    var listener: Listener? = null

    override fun initialize() {
        this.checkRequestID = -1
        this.VERSION_BOX = "0"
        EPRequestManager.getInstance().registerListener(this)
    }

    override fun clear() {
        this.checkRequestID = -1
        this.VERSION_BOX = "0"
        EPRequestManager.getInstance().unregisterListener(this)
    }

    fun checkVersion(listener: Listener? = null) {
        // A call while a check is pending starts no second request but still replaces the
        // listener, so only the latest listener hears the result.
        if (this.checkRequestID == -1) {
            checkRequestID = EPOSAgent.getEPOSRequestManagerFactory().requestManager.startGetApiVersion()
        }
        this.listener = listener
    }

    override fun onRequestStarted(request_id: Int, path: String?) {
        // Not used.
    }

    override fun onRequestComplete(request_id: Int, content: ByteArray?, path: String?, headers: MutableMap<String, String>?) {
        // Callbacks for other request ids are ignored.
        if (checkRequestID == request_id) {
            if (content != null) {
                try {
                    val json = JSONObject(String(content, Charsets.UTF_8))
                    // A missing key still overwrites the stored version.
                    val protocolVersion: String = json.optString(PROTOCOL_VERSION)
                    VERSION_BOX = protocolVersion
                } catch (e: JSONException) {
                    // An unparsable body keeps the last known version.
                }
            }
            // Cleared before notifying, so the listener can start a new check at once.
            checkRequestID = -1

            listener?.onCheckedVersion(VERSION_BOX)
        }
    }

    override fun onRequestError(request_id: Int, error_code: EPRequest.Error?, code: Int, detail: String?, content: ByteArray?, headers: MutableMap<String, String>?) {
        if (checkRequestID == request_id) {
            // An error keeps the last known version and reports it.
            checkRequestID = -1

            listener?.onCheckedVersion(VERSION_BOX)
        }
    }

    interface Listener {
        fun onCheckedVersion(version: String)
    }
}
