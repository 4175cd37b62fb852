package fr.drarefen.qrcode.barcode;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

import fr.drarefen.qrcode.views.GraphicOverlay;

/**
 * Makes a tracker for each barcode the detector finds; a tracker reports its barcode to the
 * listener when the barcode first appears.
 */
public class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {

    private final OnBarcodeDetectedListener mListener;

    /**
     * The overlay is the one over the preview; the trackers draw nothing on it.
     */
    public BarcodeTrackerFactory(GraphicOverlay<?> graphicOverlay, OnBarcodeDetectedListener listener) {
        mListener = listener;
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        return new Tracker<Barcode>() {
            @Override
            public void onNewItem(int id, Barcode item) {
                mListener.onBarcodeDetected(item);
            }
        };
    }
}
