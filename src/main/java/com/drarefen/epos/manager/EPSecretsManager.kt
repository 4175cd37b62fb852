/*
 * Keeps an in-memory map of secrets keyed by oid and starts create, update, delete and fetch
 * requests for them through EPSecretRequest and the shared EPRequestManager. Each start method
 * sends a request, keeps its integer id, and registers a listener that ignores events for other
 * ids and unregisters itself on the first completion or error for its own id. Create and update
 * chain into startGetSecrets on success, so the caller hears back only after the list has been
 * refetched. SCOPE_NAME must be set before any fetch, including those chained from create and
 * update.
 */
package com.drarefen.epos.manager

import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.Secret
import com.drarefen.epos.parsers.JSONOidParser
import com.drarefen.epos.provider.secret.EPSecretRequest
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestManager
import java.io.ByteArrayInputStream

internal class EPSecretsManager: EPOSManager{

    /**
     * Keyed by oid, so adding a secret whose oid is already present replaces the earlier entry.
     */
    private val secrets = HashMap<String, Secret>()

    companion object {
        /**
         * @description :
         * Scope used when fetching secrets. Ex: Google.smarthome
         */
        @JvmField
        var SCOPE_NAME = ""

        // Volatile so a thread reading the instance outside the lock sees the write made inside
        // it.
        @Volatile
        private var cachedInstance: EPSecretsManager? = null

        // Returns the cached instance when set; otherwise it builds one under the companion's lock
        // and caches it.
        @JvmStatic
        fun getInstance() =
            cachedInstance ?: synchronized(this) {
                EPSecretsManager().also { cachedInstance = it }
            }
    }

    override fun initialize(){

    }

    override fun clear() {
        secrets.clear()
    }

    /**
     * Clears first, then adds in list order, so with duplicate oids the later secret wins; an
     * empty list leaves the map empty.
     */
    fun setSecrets(list: ArrayList<Secret>) {
        this.secrets.clear()
        for (s in list) {
            addSecretToManager(s)
        }
    }

    fun addSecretToManager(secret: Secret) {
        secrets[secret.oid] = secret
    }

    /**
     * Returns the map's live values view, so later changes to the map show through it.
     */
    fun getSecrets(): Collection<Secret> = secrets.values

    internal fun removeSecret(secretOid: String) {
        secrets.remove(secretOid)
    }

    /**
     * Returns the request id at once; the optional callback runs later, from the request manager's
     * listener.
     */
    fun startCreateSecret(secret: Secret, callback: ((success: Boolean, error: EPError?)->Unit)? = null): Int{
        val requestId = EPSecretRequest.createSecret(secret)
        EPRequestManager.getInstance().registerListener(object: EPRequestManager.EPRequestManagerListener {
            override fun onRequestStarted(requestId: Int, requestName: String?) {
                // not implemented
            }

            override fun onRequestComplete(
                request: Int,
                content: ByteArray,
                requestName: String?,
                headers: Map<String, String>?
            ) {
                // The listener receives every request's events, so it acts only on its own id and
                // unregisters before reporting so it fires once.
                if (request == requestId) {
                    EPRequestManager.getInstance().unregisterListener(this)
                    val parser = JSONOidParser()
                    val bais = ByteArrayInputStream(content)
                    // A parsed oid response triggers a refetch, and the callback then gets true
                    // with no error whatever the refetch result; a failed parse gives false with a
                    // null error.
                    if (parser.parse(bais)) {
                        startGetSecrets { secrets, error -> callback?.invoke(true, null) }
                    } else callback?.invoke(false, null)
                }
            }

            override fun onRequestError(
                request: Int,
                error: EPRequest.Error,
                errorCode: Int,
                requestName: String?,
                message: ByteArray?,
                headers: Map<String, String>?
            ) {
                if (request == requestId) {
                    EPRequestManager.getInstance().unregisterListener(this)
                    // The error carries only the numeric code as a string and the request name;
                    // the response body is not passed on.
                    callback?.invoke(false, EPError(errorCode.toString(), requestName))
                }
            }
        })
        return requestId
    }

    fun startUpdateSecret(secret: Secret, callback: (success: Boolean, error: EPError?)->Unit): Int {
        val requestId = EPSecretRequest.updateSecret(secret)
        EPRequestManager.getInstance().registerListener(object : EPRequestManager.EPRequestManagerListener {
            override fun onRequestStarted(requestId: Int, requestName: String?) {
                // not implemented
            }

            override fun onRequestComplete(
                request: Int,
                content: ByteArray,
                requestName: String?,
                headers: Map<String, String>?
            ) {
                if (request == requestId) {
                    EPRequestManager.getInstance()
                        .unregisterListener(this)
                    // The response body is not inspected, so any completion counts as success once
                    // the refetch returns.
                    startGetSecrets { secrets, error -> callback.invoke(true, null) }
                }
            }

            override fun onRequestError(
                request: Int,
                error: EPRequest.Error,
                errorCode: Int,
                requestName: String?,
                message: ByteArray?,
                headers: Map<String, String>?
            ) {
                if (request == requestId) {
                    EPRequestManager.getInstance()
                        .unregisterListener(this)
                    callback.invoke(false, EPError(errorCode.toString(), requestName))
                }
            }
        })
        return requestId
    }

    /**
     * Sends the delete request only; no listener is registered and the local map is left unchanged
     * here.
     */
    fun startDeleteSecret(secretOid: String): Int = EPSecretRequest.deleteSecret(secretOid)

    fun startGetSecrets(callback: ((secrets: List<Secret>, error: EPError?)->Unit)? = null): Int {
        // Throws synchronously, before any request is sent, when the scope is empty.
        if (SCOPE_NAME.isNullOrEmpty()){
            throw  IllegalArgumentException("set a valid scope Name. Ex: Google.smarthome")
        }

        val requestId = EPSecretRequest.getSecrets(SCOPE_NAME)

        EPRequestManager.getInstance().registerListener(object: EPRequestManager.EPRequestManagerListener {
            override fun onRequestStarted(requestId: Int, requestName: String?) {
                // not implemented
            }

            override fun onRequestComplete(
                request: Int,
                content: ByteArray?,
                requestName: String?,
                headers: Map<String, String>?
            ) {
                if (request == requestId) {
                    EPRequestManager.getInstance().unregisterListener(this)
                    // Non-null content is processed together with the headers by
                    // InitParserManager, then the callback gets a copied list of the map's values;
                    // null content gives an empty list with no error.
                    content?.also {
                        InitParserManager.getInstance().processSecrets(it, headers)
                        callback?.invoke(getSecrets().toList(), null)
                    }?: run { callback?.invoke(emptyList(), null) }
                }
            }

            override fun onRequestError(
                request: Int,
                error: EPRequest.Error,
                errorCode: Int,
                requestName: String?,
                message: ByteArray?,
                headers: Map<String, String>?
            ) {
                if (request == requestId) {
                    EPRequestManager.getInstance().unregisterListener(this)
                    // On failure the callback gets an empty list plus the error, and the map is
                    // left as it was.
                    callback?.invoke(emptyList(), EPError(errorCode.toString(), requestName))
                }
            }


        })

        return requestId
    }

}
