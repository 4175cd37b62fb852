/*
 * Base for the linear chart adapters: subclasses supply paints, min, max and average of their
 * values, count, lookups and the renderer. The base keeps which axis side the adapter maps to,
 * left by default. Top values are off and every selection is accepted unless a subclass overrides
 * these hooks, as BarChartAdapter does.
 */
package com.drarefen.chartlib.adapter;

import android.graphics.Paint;
import android.graphics.Rect;

import com.drarefen.chartlib.adapter.values.LinearChartAdapterValue;
import com.drarefen.chartlib.axis.Axis;
import com.drarefen.chartlib.axis.Axis.AxisPosition;
import com.drarefen.chartlib.renderer.LinearChartRenderer;

public abstract class LinearChartAdapter<T extends LinearChartAdapterValue> {

	public abstract Paint getPaint();
	public abstract Paint getSelectedPaint();

	/**
	 * How the adapter is attached/mapped to the axis
	 */
	private AxisPosition m_adapter_axis_attached = AxisPosition.left;

	public abstract T getMinValue();
	public abstract T getMaxValue();
	public abstract float getAverage();

	public abstract int getCount();
	/**
	 * In the shown subclasses getItem looks a value up by its x key, while getValueAtIndex counts
	 * positions in ascending x order and returns null past the end.
	 */
	public abstract T getValueAtIndex(int index);
	public abstract T getItem(int index);

	public abstract LinearChartRenderer getRenderer();

	public boolean hasTopValues(){
        return false;
    }

	public int getMaxTopValueHeight(){
		return 0;
	}

	public void setAxisAttachement(AxisPosition position){
		m_adapter_axis_attached = position;
	}

	public AxisPosition getAxisAttachement(){
		return m_adapter_axis_attached;
	}

    public boolean canSelectValueAtPositionForCoordinates(float yPos, int position, Rect chart_rect, Axis axis){
        return true;
    }
}
