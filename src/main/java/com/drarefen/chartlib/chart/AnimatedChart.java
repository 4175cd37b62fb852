/*
 * Chart view that animates adding a value at the right end and removing the first value. Each
 * change posts an Animator that drives a DynamicsMove between 0 and the values width and, on every
 * update, sets a margin and invalidates. onDraw widens the area handed to the renderers by those
 * margins, so data slides past the edges, while the grid and axes use the unwidened area. Masks
 * painted over the sides then hide whatever the renderers drew outside it.
 */
package com.drarefen.chartlib.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.drarefen.chartlib.adapter.LinearChartAdapter;
import com.drarefen.chartlib.animation.Animator;
import com.drarefen.chartlib.animation.Dynamics;
import com.drarefen.chartlib.animation.DynamicsMove;
import com.drarefen.chartlib.axis.Axis;
import com.drarefen.chartlib.exceptions.XValueBoundException;

public class AnimatedChart extends Chart {

    /**
     * Unwidened drawing area, fetched again on every draw.
     */
    private Rect m_area;

    /**
     * Extra width added past the right edge while a value is being added; 0 when idle.
     */
    private float m_margin_animation_add = 0;

    /**
     * Width pushed past the left edge while the first value is being removed; 0 when idle.
     */
    private float m_margin_animation_remove = 0;

    /**
     * Created once and refilled on each draw.
     */
    private Rect m_area_with_animations = new Rect();

    public AnimatedChart(Context context) {
        super(context);
        init(null);
    }

    public AnimatedChart(Context context, AttributeSet attr) {
        super(context, attr);
        init(attr);
    }

    public AnimatedChart(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        init(attr);
    }

    @Override
    protected void init(AttributeSet attr) {
            super.init(attr);
            m_margin_animation_add = 0;
            m_area = new Rect();
    }

    public void addXValue(final Integer value) throws XValueBoundException {
        // Captured once, so every update computes the margin against the width at call time.
        final float value_width = getValuesWidth();
        // Values must not decrease: with a last value of 10, adding 10 is accepted and adding 9
        // throws before any animation is posted.
        if(!m_x_vals.isEmpty() && m_x_vals.get(m_x_vals.size()-1) > value) {
            throw new XValueBoundException("new value is too low");
        }
        DynamicsMove dynamics_move = new DynamicsMove(0, getValuesWidth());
        // Posted to the view's message queue, so the value is not yet in m_x_vals when this method
        // returns.
        post(new Animator(this,dynamics_move,new Animator.AnimatorUpdate() {

            // the value is added on the first animation update
            boolean value_added = false;

            @Override
            public void onDynamicsUpdate( Dynamics dynamics) {
                if(!value_added) {
                    m_x_vals.add(value);
                    value_added = true;
                }
                // Example: width 50 and position 20 give a margin of 30; at position 50 the margin
                // is 0 and the new value sits fully inside the area.
                m_margin_animation_add = value_width - dynamics.getCurrentPosition();
                invalidate();
            }

            @Override
            public void onAnimatorFinished( Dynamics dynamics) {
                // Cleared at the end so the area is back to its normal size.
                m_margin_animation_add = 0;
                invalidate();
            }
        }));
    }

    public void removeFirstXValue() {
        DynamicsMove dynamics_move = new DynamicsMove(0, getValuesWidth());
        post(new Animator(this,dynamics_move,new Animator.AnimatorUpdate() {

            @Override
            public void onDynamicsUpdate( Dynamics dynamics) {
                // The left edge moves out by the current position, sliding the first value out of
                // view.
                m_margin_animation_remove = dynamics.getCurrentPosition();
                invalidate();
            }

            @Override
            public void onAnimatorFinished( Dynamics dynamics) {
                // Nothing is removed if the list was emptied before the animation finished.
                if(!m_x_vals.isEmpty()) {
                    // The value is removed only at the end, so it stays drawn while it slides out.
                    m_x_vals.remove(0);
                }
                m_margin_animation_remove = 0;
                invalidate();
            }
        }));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        m_area = getDrawingArea();
        m_area_with_animations.top = m_area.top;
        m_area_with_animations.bottom = m_area.bottom;
        // The cast to int drops any fraction of a pixel from the margins.
        m_area_with_animations.left = m_area.left - (int) m_margin_animation_remove;
        m_area_with_animations.right = m_area.right + (int) m_margin_animation_add;
        // With no x values nothing is drawn, not even the grid or the axes.
        if(m_x_vals.size() > 0) {
            // Integer.MIN_VALUE marks no selection, both for the index and for the selected x
            // value passed to the renderers.
            int x_val_selected = Integer.MIN_VALUE;
            if(getSelectedIndex() != Integer.MIN_VALUE) {
                x_val_selected = m_x_vals.get(getSelectedIndex());
            }
            // The grid uses the unwidened area so it stays still while the data slides.
            drawGrid(canvas, m_area);
            if(getSelectedIndex() != Integer.MIN_VALUE) {
                drawSelectedArea(canvas, m_area_with_animations);
            }
            for(LinearChartAdapter adapter : getAdapters()) {
                // Adapters attached to the right use the right axis only if it exists; all others
                // fall back to the left axis.
                if(adapter.getAxisAttachement() == Axis.AxisPosition.right && getRightAxis() != null) {
                    adapter.getRenderer().render(canvas,adapter, m_x_vals, m_area_with_animations, getRightAxis(), x_val_selected, isScrollEnabled(),getValuesWidth(),getScrollOffset());
                } else {
                    adapter.getRenderer().render(canvas,adapter, m_x_vals, m_area_with_animations, getLeftAxis(), x_val_selected, isScrollEnabled(),getValuesWidth(),getScrollOffset());
                }
            }
            // hide overflowed drawing with masks
            canvas.drawRect(0,0,m_area.left,getHeight(),getGraphMaskPaint());
            canvas.drawRect(m_area.right,0,super.getWidth(),getHeight(),getGraphMaskPaint());
            // Axes are drawn after the masks because their labels lie in the margins the masks
            // cover.
            drawAxis(canvas, m_area);
        }
    }

}
