package com.drarefen.kizyplay.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.drarefen.kizyplay.R;

/**
 * A password-strength bar: one segment per level of the colour array; the segments up to the
 * current strength take that strength's colour, the others stay grey.
 */
public class StrengthView extends View {

    private static final int GAP = 4;

    private final Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] m_colors = new int[0];
    private int m_current_strength = -1;

    public StrengthView(Context context) {
        super(context);
    }

    public StrengthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrengthView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The colour resources of the levels, weakest first.
     */
    public void setArray(int[] p_colors) {
        m_colors = p_colors;
        invalidate();
    }

    /**
     * The level reached, an index in the colour array.
     */
    public void setCurrentStrength(int p_strength) {
        m_current_strength = p_strength;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (m_colors.length == 0) return;

        float width = (getWidth() - GAP * (m_colors.length - 1)) / (float) m_colors.length;
        for (int i = 0; i < m_colors.length; i++) {
            m_paint.setColor(ContextCompat.getColor(getContext(), i <= m_current_strength
                    ? m_colors[m_current_strength] : R.color.separator));
            float left = i * (width + GAP);
            canvas.drawRect(left, 0, left + width, getHeight(), m_paint);
        }
    }
}
