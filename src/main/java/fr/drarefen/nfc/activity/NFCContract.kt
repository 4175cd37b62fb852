/*
 * Callbacks by which NFCViewModel reports accepted, parsed text or a rejection.
 */
package fr.drarefen.nfc.activity

import android.os.Parcelable

interface NFCContract<T : Parcelable>{
    fun onNFCSuccess(content : T)
    fun onNFCError()
}
