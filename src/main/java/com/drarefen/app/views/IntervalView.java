/*
 * A view that draws evenly spaced horizontal lines down its full height, each coloured one step
 * further from a green resource colour towards a gray one. The number of lines follows from
 * maxValue divided by stepValue, and the drawing area is whatever size onMeasure received.
 */
package com.drarefen.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.drarefen.app.R;

public class IntervalView extends View {

    public enum Orientation {HORIZONTAL, VERTICAL}

    private int maxHeight = 0;
    private int maxWidth = 50;
    private int maxValue = 100;
    private int stepValue = 3;
    private float strokeWidthInterval = 4;
    private int fromColor = Color.GREEN;
    private int toColor = Color.GRAY;
    private Paint paintInterval = null;

    private Orientation orientation = Orientation.VERTICAL;

    public IntervalView(Context context) {
        super(context);
        init(context);
    }

    public IntervalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IntervalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Resource colours replace the field defaults, and the black paint colour is overwritten for
     * every line in onDraw.
     */
    private void init(Context context) {
        paintInterval = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintInterval.setStrokeWidth(strokeWidthInterval);
        paintInterval.setColor(Color.parseColor("#000000"));

        fromColor = ContextCompat.getColor(context, R.color.base_green);
        toColor = ContextCompat.getColor(context, R.color.gray);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Spec sizes are taken as the drawing area whatever the spec mode, and the width is
        // written back into the layout params.
        maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        getLayoutParams().width = maxWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With the defaults 100 / 3 gives 33 steps; a height of 330 px then puts lines every 10
        // px, from 0 to 330, both ends included.
        int nbSteps = maxValue / stepValue;
        int stepHeight = maxHeight / nbSteps;

        int r1 = Color.red(fromColor);
        int g1 = Color.green(fromColor);
        int b1 = Color.blue(fromColor);

        int r2 = Color.red(toColor);
        int g2 = Color.green(toColor);
        int b2 = Color.blue(toColor);

        int r, g, b;

        // Per-line change of each channel, truncated by integer division: red going from 0 to 128
        // over 33 steps changes by 3 per line.
        r = (r2 - r1) / nbSteps;
        g = (g2 - g1) / nbSteps;
        b = (b2 - b1) / nbSteps;

        // Horizontal lines fading from fromColor to toColor
        for (int i = 0; i < nbSteps + 1; i++) {
            paintInterval.setColor(Color.rgb(r * i + r1, g * i + g1, b * i + b1));
            canvas.drawLine(0, i * stepHeight, maxWidth, i * stepHeight, paintInterval);
        }
    }
}
