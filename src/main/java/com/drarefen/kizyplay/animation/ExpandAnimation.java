package com.drarefen.kizyplay.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows a view's height from 0 to its wrapped height. The caller makes the view visible before
 * starting it; at the end the height goes back to wrap_content.
 */
public class ExpandAnimation extends Animation {

    private final View m_view;
    private final int m_target_height;

    public ExpandAnimation(View view, int duration) {
        m_view = view;
        // Measured at the width of its parent, with no height limit, to know the height to reach.
        View parent = (View) view.getParent();
        int width = parent != null ? parent.getWidth() : view.getWidth();
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        m_target_height = view.getMeasuredHeight();

        view.getLayoutParams().height = 0;
        view.requestLayout();
        setDuration(duration);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        m_view.getLayoutParams().height = interpolatedTime == 1
                ? ViewGroup.LayoutParams.WRAP_CONTENT
                : (int) (m_target_height * interpolatedTime);
        m_view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
