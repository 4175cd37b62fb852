/*
 * A vertical seek bar built on the horizontal one: measuring and sizing swap width and height, and
 * onDraw rotates the canvas, so the superclass lays out and draws a horizontal bar. Touch handling
 * maps the y coordinate to progress itself and sends start and stop tracking to a stored copy of
 * the listener. Every setProgress re-runs onSizeChanged with the current size and invalidates. On
 * API 23 a default thumb is also drawn by hand after the rotated drawing.
 */
package com.drarefen.arcseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

public class EPVerticalSeekBar extends AppCompatSeekBar {

    // true once a thumb was given in xml or through setThumb
    private boolean m_thumb_changed = false;
    /**
     * Copy of the listener so the custom touch handling can send start and stop tracking calls
     * itself.
     */
    private OnSeekBarChangeListener m_listener;

    public EPVerticalSeekBar(Context context) {
        super(context);
        init(null);
    }

    public EPVerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EPVerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs){
        // The android:thumb attribute is read only to learn whether a custom thumb was given; the
        // drawable itself is not applied here.
        TypedArray attributes =  getContext().obtainStyledAttributes(attrs, R.styleable.EPVerticalSeekBar);
        Drawable vertical_thumb = attributes.getDrawable(R.styleable.EPVerticalSeekBar_android_thumb);
        if(vertical_thumb != null){
            m_thumb_changed = true;
        }

        // remove default background
        setBackground(null);

        // Default thumb on versions before Jelly Bean
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
            setThumb(ContextCompat.getDrawable(getContext(), R.drawable.simple_thumb));
        }
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        super.setOnSeekBarChangeListener(listener);

        // The listener is also given to super, so progress callbacks still come from the
        // superclass.
        m_listener = listener;
    }

    private void notifyStartTracking(){
        if(m_listener != null){
            m_listener.onStartTrackingTouch(this);
        }
    }

    private void notifyStopTracking(){
        if(m_listener != null){
            m_listener.onStopTrackingTouch(this);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Pass width and height swapped to the horizontal implementation
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Specs are swapped for the horizontal measure and the result is swapped back: a 48 x 300
        // slot is measured as a 300 x 48 bar and reported as 48 x 300.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public void setBackground(Drawable background) {
        // Below JELLY_BEAN the call is ignored, so the setBackground(null) in init has no effect
        // there.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            super.setBackground(background);
        }
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Passing the current size through onSizeChanged again makes the superclass lay out the
        // swapped bar for the new progress; invalidate then redraws it.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        invalidate();
    }

    @Override
    public void setThumb(Drawable thumb) {
        m_thumb_changed = true;
        super.setThumb(thumb);
    }

    @Override
    protected void onDraw(Canvas c) {
        c.save();

        // Layout direction exists only from API 17; earlier versions always take the left-to-right
        // rotation.
        if (Build.VERSION.SDK_INT >= 17) {
            if(getLayoutDirection() == View.LAYOUT_DIRECTION_RTL){
                // Rotating 90 and flipping y maps a bar point (x, y) to (y, x).
                c.rotate(90);
                c.scale(1, -1);
            }else{
                // After rotating -90 and shifting by the height, bar x = 0 lands at the bottom and
                // x = height at the top, so progress grows upward.
                c.rotate(-90);
                c.translate(-getHeight(), 0);
            }
        } else {
            c.rotate(-90);
            c.translate(-getHeight(), 0);
        }

        super.onDraw(c);
        c.restore();

        // on Marshmallow the default thumb is drawn manually
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            // Drawn after restore, in unrotated view coordinates.
            drawThumb(c);
        }
    }

    private void drawThumb(Canvas canvas){
        if(getThumb() != null){
            // Only the default thumb is drawn here; a thumb from XML or setThumb is left to the
            // superclass.
            if(!m_thumb_changed) {
                // Draw thumb
                Drawable thumb = getThumb();
                int offset_x = thumb.getIntrinsicWidth() / 2;
                int offset_y = thumb.getIntrinsicHeight() / 2;
                thumb.setBounds(-offset_x, -offset_y, offset_x, offset_y);
                float progress_percent = (float)getProgress() / getMax();
                // Paddings are taken along the height because the bar runs vertically: max 100,
                // progress 25, height 300 and 16 px paddings give 0.25 * 268 = 67 px, so the thumb
                // is centered at y = 300 - 16 - 67 = 217.
                float progress = progress_percent * (getHeight() - getPaddingLeft() - getPaddingRight());
                // Translate to appropriate place and draw
                canvas.translate(getWidth() / 2, getHeight() - getPaddingLeft() - progress);
                thumb.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled the event is not consumed.
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                notifyStartTracking();
                setPressed(true);
                // Top of the view maps to max and the bottom to 0: max 100, height 200 and y 50
                // give 100 - 25 = 75; values outside the range are clamped by setProgress.
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;

            case MotionEvent.ACTION_MOVE:
                setPressed(true);
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;

            case MotionEvent.ACTION_UP:
                setPressed(false);
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                // Stop tracking is sent after the final progress is set, so the listener sees the
                // release value.
                notifyStopTracking();
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture only clears the pressed state; no stop-tracking call is
                // sent.
                setPressed(false);
                break;

            default:
                setPressed(false);
                break;
        }
        // Every event is consumed while the view is enabled, including the default branch.
        return true;
    }
}
