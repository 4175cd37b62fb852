package com.drarefen.epos.models

/**
 * Setup with its identifiers, times and metadata.
*/
data class Setup constructor(
        val creationTime: Long,
        val lastUpdateTime: Long,
        val id: String,
        val resellerDelegationType: String,
        val oid: String,
        var metadata: String
)
