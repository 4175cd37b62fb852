/*
 * An arc seek bar that draws a text label at each end of the arc and widens the drawn track past
 * both ends by the angle half the thumb covers. The labels use a SRC_OUT paint on a software
 * layer, so they are drawn after the track and thumb and act on those pixels. The hidden angle
 * depends on the thumb height and the radius, so it is recomputed at init, on every thumb change
 * and on every measure. The label texts default to string resources and can be replaced through
 * the setters.
 */
package com.drarefen.arcseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

public class EPLabelledArcSeekBar extends EPArcSeekBar{

    /**
     * Angle in degrees spanned by half the thumb height at the arc radius, signed opposite to the
     * sweep; onDraw subtracts it from the start angle and adds it twice to the sweep.
     */
    private float m_angle_hidden;

    private Paint m_text_paint;
    private String m_start_text = null;
    private String m_end_text = null;
    private Rect m_tmp_text_bounds;

    public EPLabelledArcSeekBar(Context context) {
        super(context);
        init(null);
    }

    public EPLabelledArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EPLabelledArcSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs){
        // Software layer so the SRC_OUT transfer mode of the text paint works against the pixels
        // this view has already drawn.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        m_text_paint = new Paint();
        m_text_paint.setAntiAlias(true);
        // With SRC_OUT the text shows only over transparent pixels, and wherever it overlaps
        // already drawn pixels both are cleared.
        m_text_paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        m_tmp_text_bounds = new Rect();
        // 20sp converted to pixels for the current display density.
        setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, this.getContext().getResources().getDisplayMetrics()));
        setTextColor(ContextCompat.getColor(getContext(), R.color.material_design_green));

        setThumb(R.drawable.labelled_thumb);

        //TODO use style
        m_start_text = getContext().getString(R.string.labelled_seebar_off);
        m_end_text = getContext().getString(R.string.labelled_seebar_on);

        setHiddenAngle();
    }

    private void setHiddenAngle(){
        if(getThumb() != null) {
            // Angle covered by half of the thumb height on the arc
            m_angle_hidden = (float) Math.toDegrees(Math.atan(getThumb().getIntrinsicHeight() / 2 / getRadius()));
        }
        // invert value if clockwise
        if(getSweepAngle() > 0){
            // With a positive sweep the widening must go the other way, so the sign is flipped to
            // keep the track reaching past both ends.
            m_angle_hidden *= -1;
        }
    }

    public void setStartText(String text){
        m_start_text = text;
    }

    public void setEndText(String text){
        m_end_text = text;
    }

    public void setTextSize(float size){
        m_text_paint.setTextSize(size);
    }

    public void setTextColor(int color){
        m_text_paint.setColor(color);
    }

    public void setThumb(Drawable drawable){
        super.setThumb(drawable);

        // A new thumb can have a different height, so the hidden angle is recomputed.
        setHiddenAngle();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Force compute angle on measure
        setHiddenAngle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());

        // recompute sweep angles
        drawTrack(canvas, getStartAngle() - m_angle_hidden, getSweepAngle() + 2 * m_angle_hidden, getRealProgress());

        // Thumb is drawn after the widened track so it sits on top; the labels come last so their
        // SRC_OUT paint acts on both.
        drawThumb(canvas, getRealProgress());

        // Draw texts
        // ================================================================================================

        // Move canvas to center
        canvas.translate(getSliderCenterX(), getSliderCenterY());

        // Each label is centered on an arc end: cos and sin give the point with y pointing up, and
        // y is negated for the downward canvas axis; with radius 100, angle 180 and text 30x14 px
        // the point is (-100, 0) and the baseline origin is (-115, 7).
        float destAngle,x,y;

        // Draw start text
        destAngle = getStartAngle();
        x = getRadius() * (float)Math.cos(Math.toRadians(destAngle));
        y = getRadius() * (float)-Math.sin(Math.toRadians(destAngle));

        // Both labels must be non-null here because length() is read; the shared bounds rect is
        // refilled for each label.
        m_text_paint.getTextBounds(m_start_text, 0, m_start_text.length(), m_tmp_text_bounds);
        x -= m_tmp_text_bounds.width() / 2;
        y += m_tmp_text_bounds.height() / 2;

        canvas.drawText(m_start_text, x, y, m_text_paint);

        // Draw end text
        destAngle = getStartAngle() + getSweepAngle();
        // End label angle is the start angle plus the full sweep, without the thumb widening.
        x = getRadius() * (float)Math.cos(Math.toRadians(destAngle));
        y = getRadius() * (float)-Math.sin(Math.toRadians(destAngle));

        m_text_paint.getTextBounds(m_end_text, 0, m_end_text.length(), m_tmp_text_bounds);
        x -= m_tmp_text_bounds.width() / 2;
        y += m_tmp_text_bounds.height() / 2;

        canvas.drawText(m_end_text, x, y, m_text_paint);

        // Undoes both the padding translation and the move to the slider center.
        canvas.restore();
    }
}
