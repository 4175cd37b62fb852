/*
 * Exposes secret create, update, value update, delete and scope lookup as static calls. Each one
 * asks Factory for an implementation, forwards its arguments unchanged and returns that
 * implementation's Int. The choice is made on every call, so a change in the agent's offline state
 * applies from the very next call.
 */
package com.drarefen.epos.provider.secret

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.models.Secret
import com.drarefen.epos.provider.IProvider

import kotlin.jvm.JvmStatic

class EPSecretRequest {

    companion object {

        @JvmStatic
        fun createSecret(secret: Secret): Int {
            return Factory.provide().createSecret(
                secret
            )
        }

        @JvmStatic
        fun updateSecret(secret: Secret): Int {
            return Factory.provide().updateSecret(
                secret
            )
        }

        @JvmStatic
        fun updateSecretValue(secretOid: String, value: String): Int {
            return Factory.provide().updateSecretValue(
                secretOid,
                value
            )
        }

        @JvmStatic
        fun deleteSecret(secretOid: String): Int {
            return Factory.provide().deleteSecret(
                secretOid
            )
        }

        @JvmStatic
        fun getSecrets(scopeName: String): Int {
            return Factory.provide().getSecrets(
                scopeName
            )
        }

        object Factory : IProvider<ISecretRequest> {

            override fun provide(): ISecretRequest {
                return if (EPOSAgent.isOffLine()) {
                    SecretRequestOffline
                } else {
                    SecretRequestOnline
                }
            }
        }
    }
}
