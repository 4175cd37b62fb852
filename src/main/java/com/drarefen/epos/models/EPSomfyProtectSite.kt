package com.drarefen.epos.models

/**
 * A Somfy Protect site, identified by its id and name
 */
data class EPSomfyProtectSite(
    val siteId: String,
    val name: String,
)
