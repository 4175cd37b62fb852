package com.drarefen.kizyplay.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.drarefen.arcseekbar.EPArcSeekBar;

/**
 * The set point dial of the thermostat screen: an arc seek bar whose progress runs from 0 to 100
 * along the arc, clockwise from the lower left to the lower right.
 */
public class ThermostatWidget extends FrameLayout {

    private static final float START_ANGLE = 225.0f;
    private static final float SWEEP_ANGLE = -270.0f;

    private EPArcSeekBar mArc;
    private OnSeekArcChangeListener mListener;

    public ThermostatWidget(Context context) {
        super(context);
        init(context);
    }

    public ThermostatWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ThermostatWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context) {
        mArc = new EPArcSeekBar(context);
        mArc.setStartAngle(START_ANGLE);
        mArc.setSweepAngle(SWEEP_ANGLE);
        mArc.setProgress(0.0f);
        addView(mArc, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The arc tells of changes and of the end of a drag; the start of a drag is its first
        // press, which the arc's own touch handling still receives.
        mArc.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && mListener != null) {
                    mListener.onStartTrackingTouch(ThermostatWidget.this);
                }
                return false;
            }
        });
        mArc.setOnProgressChangedListener(new EPArcSeekBar.OnEPArcSeekBarChangedListener() {
            @Override
            public void onProgressChanged(EPArcSeekBar seekBar, float progress) {
                if (mListener != null) {
                    mListener.onProgressChanged(ThermostatWidget.this, getProgress(), true);
                }
            }

            @Override
            public void onStopTrackingTouch(EPArcSeekBar seekBar) {
                if (mListener != null) {
                    mListener.onStopTrackingTouch(ThermostatWidget.this);
                }
            }
        });
    }

    /**
     * Progress from 0 to 100; values out of that range are clamped by the arc.
     */
    public void setProgress(int progress) {
        mArc.setProgress(progress / 100.0f * SWEEP_ANGLE);
        if (mListener != null) {
            mListener.onProgressChanged(this, getProgress(), false);
        }
    }

    public int getProgress() {
        return Math.round(mArc.getRealProgress() / SWEEP_ANGLE * 100.0f);
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        mListener = listener;
    }

    public interface OnSeekArcChangeListener {
        void onProgressChanged(ThermostatWidget seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(ThermostatWidget seekArc);

        void onStopTrackingTouch(ThermostatWidget seekArc);
    }
}
