/*
 * A drawable that paints a temperature sensor icon over five faint white rings and, when enabled,
 * the temperature as text below the icon. The value, width, height, context and scaleDown are
 * inherited from BaseDrawable; init builds the two paints, loads the icon and reads a resource
 * flag choosing between a layout with icon and text and a plain centred icon. onBoundsChange
 * resizes the bitmap for the chosen layout, and draw places rings, icon and text from the same
 * width and height.
 */
package com.drarefen.app.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;

import com.drarefen.app.R;
import com.drarefen.app.utils.DimensionUtils;

import java.text.DecimalFormat;

public class TemperatureStateDrawable extends BaseDrawable<Float> {
    private boolean noDecimal = false;
    private Paint paintIcon;
    private Paint paintText;
    private Bitmap icon;
    private boolean drawText;
    /**
     * Shows at most one decimal and drops a trailing zero.
     */
    private DecimalFormat format = new DecimalFormat("0.#");
    private boolean mScaleIcon;

    /**
     * noDecimal makes draw use the formatted text instead of the rounded float.
     */
    public TemperatureStateDrawable(Context context, Float value, boolean noDecimal){
        super(context, value);
        this.noDecimal = noDecimal;
    }

    @Override
    protected void init(Context context){
        paintText = new Paint();
        paintText.setColor(Color.WHITE);
        paintText.setTextSize(32);
        paintText.setAntiAlias(true);
        paintText.setFakeBoldText(true);
        paintText.setStyle(Paint.Style.FILL);
        paintText.setTextAlign(Paint.Align.CENTER);

        paintIcon = new Paint();
        paintIcon.setColor(Color.RED);
        paintIcon.setAntiAlias(true);

        icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_temperature_sensor);

        mScaleIcon = context.getResources().getBoolean(R.bool.scaleSensorIcon);
        drawText = true;
    }

    @Override
    public void draw(Canvas canvas) {
        // Rings are centred on the canvas: a 400 px wide canvas gives a base radius of 50, and the
        // rings run from 175 px at alpha 30 for i = 5 down to 75 px at alpha 150 for i = 1. Each
        // ring uses its own paint, so setAlpha does not reach them.
        for (int i=5 ; i>0 ; i--) {
            // Concentric halo rings, fainter towards the outside
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Float r1 = canvas.getWidth() / 8f;
            paint.setStrokeWidth(6);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setAlpha(150 / i);
            canvas.drawCircle(canvas.getWidth() / 2f, canvas.getHeight() / 2f,
                r1 + (i * (r1 / 2)), paint);
        }
        if (mScaleIcon) {
            //Icon
            final int xPos = (width) / 2;
            // Integer division comes first: a height of 300 gives 250, a text baseline in the
            // bottom sixth.
            final int yPos = height / 6 * 5;

            // With text, the icon is pinned 2 dp below the top to leave room for the text; without
            // it, the icon is centred.
            if (drawText) {
                canvas.drawBitmap(icon, (width - icon.getWidth()) / 2,
                    DimensionUtils.dp2px(2, context), paintIcon);
            } else {
                canvas.drawBitmap(icon, (width - icon.getWidth()) / 2,
                    (height - icon.getHeight()) / 2, paintIcon);
            }

            // Float.MAX_VALUE serves as a no-reading marker and shows a placeholder in the degrees
            // string.
            if (drawText) {
                //Write temperature value
                if (value == Float.MAX_VALUE)
                    canvas.drawText(
                        context.getString(R.string.device_simple_x_degrees_celcius, "--"), xPos,
                        yPos, paintText);
                else {
                    // Examples: 21.04 shows as 21.0 from the rounded float but 21 through the
                    // format, while 21.36 shows 21.4 either way.
                    float rounded = (float)Math.round(value * 10) / 10;
                    String displayValue = (noDecimal ? format.format(value) : rounded) + "";
                    String text = context.getString(R.string.device_simple_x_degrees_celcius,
                        displayValue);
                    canvas.drawText(text, xPos, yPos, paintText);
                }
            }

        } else {
            canvas.drawBitmap(icon, (width - icon.getWidth()) / 2,
                (height - icon.getHeight()) / 2, paintIcon);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (mScaleIcon) {
            // The scaled layout sizes the icon to 3.5 sixths of the height, 175 for a height of
            // 300; otherwise it follows the full bounds width. Each bounds change passes the
            // current, already resized bitmap back in.
            icon = scaleDown(icon, (height / 6) * 3.5f, false);
        } else {
            icon = scaleDown(icon, bounds.width(), false);
        }
    }

    /**
     * Affects the icon and text only; the rings keep their own fixed alphas.
     */
    @Override
    public void setAlpha(int alpha) {
        paintIcon.setAlpha(alpha);
        paintText.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        // Must be PixelFormat.UNKNOWN, TRANSLUCENT, TRANSPARENT, or OPAQUE
        return PixelFormat.TRANSLUCENT;
    }

    public void setTextColor(int color) {
        paintText.setColor(color);
    }

    public void setTextSize(float textSize) {
        paintText.setTextSize(textSize);
    }

    public void setTextAlign(Paint.Align align) {
        paintText.setTextAlign(align);
    }

    public void setIconAlpha(int alpha) {
        paintIcon.setAlpha(alpha);
    }

    /**
     * Switches only the drawing path; the bitmap keeps its size until the next bounds change.
     */
    public void setScaleIcon(boolean scale) {
        mScaleIcon = scale;
        invalidateSelf();
    }

    /**
     * Honoured only in the scaled layout; the plain layout never draws text.
     */
    public void setDrawText(boolean drawText) {
        this.drawText = drawText;
        invalidateSelf();
    }
}
