package com.drarefen.app.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Base of the state drawables (CircleDrawable, TemperatureStateDrawable): keeps the context and the
 * value drawn, calls init once from the constructor, and tracks the size of the bounds.
 */
public abstract class BaseDrawable<T> extends Drawable {

    protected Context context;
    protected T value;
    protected int width;
    protected int height;

    public BaseDrawable(Context context, T value) {
        this.context = context;
        this.value = value;
        init(context);
    }

    /**
     * Runs from the constructor, before the subclass constructor body.
     */
    protected abstract void init(Context context);

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        width = bounds.width();
        height = bounds.height();
    }

    /**
     * The bitmap scaled so that its larger side is maxImageSize, keeping its ratio; null stays
     * null.
     */
    protected Bitmap scaleDown(Bitmap realImage, Number maxImageSize, boolean filter) {
        if (realImage == null) {
            return null;
        }
        float ratio = Math.min(maxImageSize.floatValue() / realImage.getWidth(), maxImageSize.floatValue() / realImage.getHeight());
        int width = Math.round(ratio * realImage.getWidth());
        int height = Math.round(ratio * realImage.getHeight());
        return Bitmap.createScaledBitmap(realImage, Math.max(width, 1), Math.max(height, 1), filter);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
