/*
 * Offline secret handling that works only against the local EPSecretsManager instance and returns
 * a fixed code per operation instead of a server result.
 */
package com.drarefen.epos.provider.secret

import com.drarefen.epos.manager.EPSecretsManager
import com.drarefen.epos.models.Secret

object SecretRequestOffline : ISecretRequest {

    override fun createSecret(secret: Secret): Int {
        EPSecretsManager.getInstance().addSecretToManager(secret)
        return 111
    }

    override fun updateSecret(secret: Secret): Int {
        EPSecretsManager.getInstance().addSecretToManager(secret)
        return 112
    }

    /**
     * Changing just the value and fetching by scope have no local path here, so both return -1 and
     * touch nothing.
     */
    override fun updateSecretValue(secretOid: String, value: String): Int {
        return -1
    }

    override fun deleteSecret(secretOid: String): Int {
        EPSecretsManager.getInstance().removeSecret(secretOid)
        return 113
    }

    override fun getSecrets(scopeName: String): Int {
        return -1
    }
}
