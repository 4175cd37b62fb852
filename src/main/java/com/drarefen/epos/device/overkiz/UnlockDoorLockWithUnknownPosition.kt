/*
 * Declares an unlock door lock with unknown position, inheriting all of its parent's behaviour
 * unchanged.
 */
package com.drarefen.epos.device.overkiz

import org.json.JSONObject

open class UnlockDoorLockWithUnknownPosition(json: JSONObject) : LockUnlockDoorLockWithUnknownPosition(json)
