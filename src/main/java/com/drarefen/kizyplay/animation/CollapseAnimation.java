package com.drarefen.kizyplay.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Shrinks a view's height from its current height to 0. At the end the view is gone and its
 * height is back to wrap_content, so it shows whole when made visible again.
 */
public class CollapseAnimation extends Animation {

    private final View m_view;
    private final int m_initial_height;

    public CollapseAnimation(View view, int duration) {
        m_view = view;
        m_initial_height = view.getMeasuredHeight();
        setDuration(duration);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime == 1) {
            m_view.setVisibility(View.GONE);
            m_view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            m_view.getLayoutParams().height = m_initial_height - (int) (m_initial_height * interpolatedTime);
        }
        m_view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
