/*
 * Immutable holder for a partner offer that carries only its name.
 */
package com.drarefen.epos.models

@Suppress("unused")
class PartnerOffer(val name: String)
