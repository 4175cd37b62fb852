/*
 * Contract shared by the offline and online secret implementations; every operation reports its
 * outcome as an Int.
 */
package com.drarefen.epos.provider.secret

import com.drarefen.epos.models.Secret

interface ISecretRequest {
    fun createSecret(secret: Secret): Int
    fun deleteSecret(secretOid: String): Int
    fun updateSecret(secret: Secret): Int
    fun updateSecretValue(secretOid: String, value: String): Int
    fun getSecrets(scopeName: String): Int
}
