/*
 * Implements IAccountRequest with an empty body, so every member comes from the interface's own
 * default implementations.
 */
package com.drarefen.epos.provider.account

object AccountRequestOffline : IAccountRequest {
}
