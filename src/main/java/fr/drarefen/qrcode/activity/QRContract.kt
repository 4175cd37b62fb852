/*
 * Callbacks that QRViewModel uses to report whether a scanned value passed its parser.
 */
package fr.drarefen.qrcode.activity

interface QRContract<T> {

    fun onScanSuccess(content: T)

    fun onScanError()
}
