/*
 * Implements a vertical slider: touches move a DefaultCircleView thumb along the y axis within a
 * range set during measurement. Each move becomes a 0 to 100 progress that is reported, with the
 * thumb position, to a single listener. Lifting the finger also reports the final progress through
 * onStopTracking. setProgress runs the same mapping backwards, placing the thumb and notifying the
 * listener.
 */
package com.drarefen.app.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.drarefen.app.R;
import com.drarefen.app.utils.DimensionUtils;

/**
 * A custom seekbar that can trigger an event at each value changed
 */
public class EPIntervalSeekBar extends RelativeLayout {

    public interface OnProgressChangeListener {
        /**
         * Return callback when the progress is changed
         *
         * @param progress between 0 and 100
         * @param yPosition y position of thumb
         */
        void onProgressChangeListener(int progress, float yPosition);

        void onStopTracking(int progress);
    }

    private DefaultCircleView circleView;
    private View interval;

    private float progressMinSize = 0f, progressMaxSize = 0f;
    private int progress = 0;

    private OnProgressChangeListener listener;

    public EPIntervalSeekBar(Context context) {
        super(context);
        this.init(context);
    }

    public EPIntervalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public EPIntervalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.view_interval_seekbar, this);
        this.circleView = (DefaultCircleView) findViewById(R.id.thumb);
        this.interval = findViewById(R.id.interval);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Also done here, so the thumb and interval views are looked up again after inflation
        // has finished.
        this.circleView = (DefaultCircleView) findViewById(R.id.thumb);
        this.interval = findViewById(R.id.interval);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.progressMinSize = 0;
        // The range runs from 0 to the measured height minus 80 dp; at 1000 px high and 420 dpi,
        // 80 dp is 210 px, so the thumb travels from 0 to 790 px.
        this.progressMaxSize = MeasureSpec.getSize(heightMeasureSpec) - DimensionUtils.dp2px(80f, getContext());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Touches above the top clamp to 0 progress and touches below the bottom clamp to 100;
        // within range, y 395 of 790 gives progress 50.
        float touch = event.getY();

        if (touch < this.progressMinSize) {
            this.circleView.setY(this.progressMinSize);
            this.notifyProgress(0);
        } else if (touch > this.progressMaxSize) {
            this.circleView.setY(this.progressMaxSize);
            this.notifyProgress(this.progressMaxSize);
        } else {
            this.circleView.setY(event.getY());
            this.invalidate();
            this.notifyProgress(touch);
        }

        // Checked after the position update, so onStopTracking receives the progress from this
        // last event.
        if(event.getAction() ==  MotionEvent.ACTION_UP){
            if(listener != null){
                listener.onStopTracking(this.progress);
            }
        }

        // Returning true claims the whole gesture, so later move and up events reach this view.
        return true;
    }

    private void notifyProgress(float position) {
        if (this.listener != null) {
            // Progress is recomputed only while a listener is set; without one, getProgress keeps
            // its last value.
            this.progress = (int) ((position / (this.progressMaxSize - this.progressMinSize)) * 100);
            this.listener.onProgressChangeListener(this.progress, position);
        }
    }

    /**
     * To override icon for dynamic state
     *
     * @return the view
     */
    public DefaultCircleView getThumb() {
        return this.circleView;
    }

    public void setCurrentStateImage(Drawable drawable) {
        this.circleView.setImageDrawable(drawable);
    }

    public void setProgress(int progress) {
        // Inverse of notifyProgress: with a 790 px range, progress 50 puts the thumb at 395 px and
        // reports 50 back.
        float position = ((float) progress / 100f) * (this.progressMaxSize - this.progressMinSize);
        this.circleView.setY(position);
        this.notifyProgress(position);
    }

    public int getProgress() {
        return progress;
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }
}
