package com.drarefen.epos.models

/**
 * Immutable record of a gateway's id, name and MAC address.
 */
data class EPBFTGateway(val id: String, val name: String, val mac: String)
