/*
 * Callback that row view models use to ask the screen to start pairing with a given Method.
 */
package com.drarefen.kizyplay.activities.enocean

import com.drarefen.kizyplay.base.BaseContract

interface EnOceanContract : BaseContract {
    fun startPairing(method: Method)

}
