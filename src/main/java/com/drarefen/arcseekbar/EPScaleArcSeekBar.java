/*
 * An arc seek bar that draws evenly spaced tick marks along the arc, then lets the parent draw on
 * top of them. init applies defaults, takes the tick color from the theme accent and overrides all
 * of these from XML attributes when present. It then enlarges the padding on the sides the arc can
 * reach, so the ticks fit inside the view. Tick end points come from four overridable calculate
 * methods. In this class they place each tick just outside the arc, and EPStepSeekBar overrides
 * them to center the ticks on the arc.
 */
package com.drarefen.arcseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;

public class EPScaleArcSeekBar extends EPArcSeekBar{

    /**
     * Radial length of each tick in pixels; protected so the subclass can center ticks with it.
     */
    protected float m_steps_size;
    /**
     * Radial distance from the arc to the inner end of each tick.
     */
    private float m_steps_gap;
    private Paint m_step_paint;
    /**
     * Tick count including both ends, kept at 2 or more; stored as a float so the spacing division
     * in onDraw does not truncate.
     */
    private float m_nb_steps;

    private boolean m_show_first;
    private boolean m_show_last;

    public EPScaleArcSeekBar(Context context) {
        super(context);
        init(context, null, R.style.EPScaleArcSeekBar);
    }

    public EPScaleArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, R.style.EPScaleArcSeekBar);
    }

    public EPScaleArcSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, R.style.EPScaleArcSeekBar);
    }

    protected void init(Context context, AttributeSet attrs, int defStyle){
        // Default
        setNbSteps(4);
        // Defaults of 8dp tick length and 12dp gap, converted to pixels, are used when no
        // attributes are given.
        setStepsSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, this.getContext().getResources().getDisplayMetrics()));
        setStepsGap(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, this.getContext().getResources().getDisplayMetrics()));
        setShowFirst(true);
        setShowLast(true);

        // From theme
        TypedValue typedValue = new TypedValue();
        TypedArray accentArray = this.getContext().obtainStyledAttributes(typedValue.data, new int[] { R.attr.colorAccent });
        // Falls back to color 0 when the accent attribute is not resolved; the array must be
        // recycled once read.
        int color = accentArray.getColor(0, 0);
        accentArray.recycle();

        // The paint must exist before the attribute block below, because setStepsColor writes to
        // it.
        m_step_paint = new Paint();
        m_step_paint.setColor(color);
        m_step_paint.setAntiAlias(true);
        m_step_paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, this.getContext().getResources().getDisplayMetrics()));

        // attributes
        if(attrs != null){
            TypedArray typedArray = this.getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.EPScaleArcSeekBar, 0, 0);

            setNbSteps(typedArray.getInt(R.styleable.EPScaleArcSeekBar_scaleSteps, 4));
            setStepsSize(typedArray.getFloat(R.styleable.EPScaleArcSeekBar_stepsSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, this.getContext().getResources().getDisplayMetrics())));
            setStepsGap(typedArray.getFloat(R.styleable.EPScaleArcSeekBar_stepsGap, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, this.getContext().getResources().getDisplayMetrics())));
            // Defaults to the accent color already set on the paint.
            setStepsColor(typedArray.getColor(R.styleable.EPScaleArcSeekBar_stepsColor, m_step_paint.getColor()));
            setShowFirst(typedArray.getBoolean(R.styleable.EPScaleArcSeekBar_showFirst, true));
            setShowLast(typedArray.getBoolean(R.styleable.EPScaleArcSeekBar_showLast, true));
        }

        // Bounds (adapt space for steps)
        int length = (int)(m_steps_gap + m_steps_size);
        if(getThumb() != null){
            //Take thumb half in account
            length -= getThumb().getIntrinsicHeight() / 2;
        }

        Rect new_padding = new Rect();
        new_padding.left = getPaddingLeft();
        new_padding.top = getPaddingTop();
        new_padding.right = getPaddingRight();
        new_padding.bottom = getPaddingBottom();

        // A side grows unless the arc center sits on that side, e.g. topLeft adds only to right
        // and bottom, and center adds to all four.
        if(getCenterPosition() == CenterPosition.center || getCenterPosition() == CenterPosition.topRight || getCenterPosition() == CenterPosition.bottomRight || getCenterPosition() == CenterPosition.top || getCenterPosition() == CenterPosition.right || getCenterPosition() == CenterPosition.bottom){
            new_padding.left += length;
        }
        if(getCenterPosition() == CenterPosition.center || getCenterPosition() == CenterPosition.bottomLeft || getCenterPosition() == CenterPosition.bottomRight || getCenterPosition() == CenterPosition.left || getCenterPosition() == CenterPosition.right || getCenterPosition() == CenterPosition.bottom){
            new_padding.top += length;
        }
        if(getCenterPosition() == CenterPosition.center || getCenterPosition() == CenterPosition.topLeft || getCenterPosition() == CenterPosition.bottomLeft || getCenterPosition() == CenterPosition.left || getCenterPosition() == CenterPosition.top || getCenterPosition() == CenterPosition.bottom){
            new_padding.right += length;
        }
        if(getCenterPosition() == CenterPosition.center || getCenterPosition() == CenterPosition.topLeft || getCenterPosition() == CenterPosition.topRight || getCenterPosition() == CenterPosition.left || getCenterPosition() == CenterPosition.top || getCenterPosition() == CenterPosition.right){
            new_padding.bottom += length;
        }
        // setPadding replaces all four values, so the existing padding was copied above and only
        // increased.
        setPadding(new_padding.left, new_padding.top, new_padding.right, new_padding.bottom);
    }

    public void setNbSteps(int nb_steps){
        // Below 2 the divisor (m_nb_steps - 1) in onDraw would be zero or negative; at 2 only the
        // two end ticks are drawn.
        if(nb_steps < 2){
            m_nb_steps = 2;
        }else{
            m_nb_steps = nb_steps;
        }
    }

    public void setStepsSize(float size){
        m_steps_size = size;
    }

    public void setStepsColor(int color){
        m_step_paint.setColor(color);
    }

    public void setStepsGap(float gap){
        m_steps_gap = gap;
    }

    public void setShowFirst(boolean show_first){
        m_show_first = show_first;
    }

    public void setShowLast(boolean show_last){
        m_show_last = show_last;
    }

    /**
     * Check if given angle is currently drawn
     * @param angle Angle to draw
     * @return true if arc has to be drawn, else false
     */
    private boolean isAngleLower(float angle){
        // Direction follows the sign of the sweep: with start 180 and sweep -180 the end is 0, so
        // any angle of 0 or more counts as drawn.
        if(getSweepAngle() > 0) {
            return (angle <= getStartAngle() + getSweepAngle());
        }else{
            return (angle >= getStartAngle() + getSweepAngle());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();

        // Moves past the padding first, then to the arc center, so the calculate methods can work
        // relative to the center.
        canvas.translate(getPaddingLeft(), getPaddingTop());

        // Move canvas to center
        canvas.translate(getSliderCenterX(), getSliderCenterY());

        float destAngleStepsLine = getStartAngle();
        int step = 0;

        // draw every step along the arc
        while(step < m_nb_steps){

            float startStepX = calculateStartX(destAngleStepsLine);
            float startStepY = calculateStartY(destAngleStepsLine);
            float endStepX = calculateEndX(destAngleStepsLine);
            float endStepY = calculateEndY(destAngleStepsLine);

            // The first tick is found by angle equality, which holds at step 0; with a zero sweep
            // every tick equals the start angle and takes this branch.
            if(destAngleStepsLine == getStartAngle()){
                // Y values are negated in the drawLine calls because the calculate methods use y
                // pointing up while the canvas y axis points down.
                if(m_show_first) {
                    // start
                    canvas.drawLine(startStepX, -startStepY, endStepX, -endStepY, m_step_paint);
                }
            }else if(step == m_nb_steps - 1){
                // end
                if(m_show_last) {
                    canvas.drawLine(startStepX, -startStepY, endStepX, -endStepY, m_step_paint);
                }
            }else{
                canvas.drawLine(startStepX, -startStepY, endStepX, -endStepY, m_step_paint);
            }

            // Angle of the next tick, with step incremented first: start 180, sweep -180 and 4
            // ticks give 180, 120, 60 and 0, and the loop ends at step 4.
            destAngleStepsLine = getStartAngle() + ++step * getSweepAngle() / (m_nb_steps - 1);
        }

        // Restores the translations before the parent draws, so the track and thumb are drawn over
        // the ticks in the parent's own coordinates.
        canvas.restore();

        super.onDraw(canvas);
    }

    /**
     * Inner end of a tick lies at radius plus gap along the given angle, in degrees, with y
     * pointing up.
     */
    protected float calculateStartX(float angle){
        return (float)((getRadius() + m_steps_gap) * Math.cos(Math.toRadians(angle)));
    }

    protected float calculateStartY(float angle){
        return (float)((getRadius() +  m_steps_gap) * Math.sin(Math.toRadians(angle)));
    }

    /**
     * Outer end lies one tick length further out, so the tick is a radial segment from radius +
     * gap to radius + gap + size.
     */
    protected float calculateEndX(float angle){
        return (float)((getRadius() + m_steps_size + m_steps_gap) * Math.cos(Math.toRadians(angle)));
    }

    protected float calculateEndY(float angle){
        return (float)((getRadius() + m_steps_size + m_steps_gap) * Math.sin(Math.toRadians(angle)));
    }
}
