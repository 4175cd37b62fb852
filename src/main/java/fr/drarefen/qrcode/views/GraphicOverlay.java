package fr.drarefen.qrcode.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * View laid over the camera preview for graphics of type T drawn over the detected items. The QR
 * scanner draws none, so the overlay stays empty.
 */
public class GraphicOverlay<T> extends View {

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
