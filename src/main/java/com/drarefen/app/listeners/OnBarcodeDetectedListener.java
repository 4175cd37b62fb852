/*
 * Callback through which a detector hands over each detected Barcode.
 */
package com.drarefen.app.listeners;

import com.google.android.gms.vision.barcode.Barcode;

public interface OnBarcodeDetectedListener {
    void onBarcodeDetected(Barcode barcode);
}
