/*
 * Delivers a JWT string, or signals an error without detail.
 */
package com.drarefen.epos.listeners

interface GetJWTTokenListener: EPListener {
    fun onJWTTokenReceived(token:String)
    fun onJWTTokenError()
}
