/*
 * Starts the Secrets init request under the Secrets mask, always asking for the fixed scope
 * EPSecretsManager.SCOPE_NAME, and returns the provider's Int result.
 */
package com.drarefen.epos.requests.init.runnable.secrets

import com.drarefen.epos.manager.EPSecretsManager
import com.drarefen.epos.provider.secret.EPSecretRequest
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class SecretsRequestRunnable : InitRequestRunnable(EPInitMask.Secrets) {
    override fun processTask() = EPSecretRequest.getSecrets(EPSecretsManager.SCOPE_NAME)
}
