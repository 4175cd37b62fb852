/*
 * Offline variant with no overrides, so every local token call returns -1.
 */
package com.drarefen.epos.provider.local

object LocalModuleRequestOffline : ILocalModuleRequest
