package fr.drarefen.qrcode.barcode;

import com.google.android.gms.vision.barcode.Barcode;

/**
 * Callback invoked when a barcode is detected.
 */
public interface OnBarcodeDetectedListener {

    /**
     * Receives each barcode the scanner reports as detected.
     */
    void onBarcodeDetected(Barcode barcode);
}
