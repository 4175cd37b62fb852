package com.drarefen.epos.models

/**
 * Pairs a nullable error code with a nullable error string.
 */
data class EPError(val errorCode: String?, val errorString: String?)
