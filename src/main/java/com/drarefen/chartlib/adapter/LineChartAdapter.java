package com.drarefen.chartlib.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.TypedValue;

import com.drarefen.chartlib.adapter.values.LineChartAdapterValue;
import com.drarefen.chartlib.renderer.FilledLineChartRenderer;
import com.drarefen.chartlib.renderer.LineChartRenderer;
import com.drarefen.chartlib.renderer.LinearChartRenderer;

import java.util.List;
import java.util.TreeMap;

/**
 * Line adapter keyed by x value; a value with a repeated x replaces the earlier one and values are
 * kept in ascending x order.
 */
public class LineChartAdapter extends LinearChartAdapter<LineChartAdapterValue> {
    /** Context of the application */
    private Context context;

    /** Internal Collection of Values */
    private TreeMap<Integer,LineChartAdapterValue> m_list_values;
    
    /** Paint for Foreground Line */
    private Paint m_paint;

    /** Paint for the Line Fill */
    private Paint m_fill_paint;
    
    /** Paint for Selected Line */
    private Paint m_selected_paint;
    
    /** Renderer for the Adapter */
    private LinearChartRenderer m_renderer;

    /**
     * Default Constructor of this Class
     *
     * @param context the execution context
     */
	public LineChartAdapter(Context context){
        this.context = context;
		m_list_values = new TreeMap<Integer, LineChartAdapterValue>();

		// Initializing the Line Paint
	    m_paint = new Paint();
	    m_paint.setColor(Color.GRAY);
	    m_paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, this.context.getResources().getDisplayMetrics()));
	    m_paint.setStyle(Style.STROKE);
	    m_paint.setAntiAlias(true);

	    // Initializing the Fill Paint
	    m_fill_paint = new Paint();
	    // Semi-transparent default fill, so the grid stays visible under the filled area.
	    m_fill_paint.setColor(0x88888888);
	    m_fill_paint.setStyle(Style.FILL);
	    m_fill_paint.setAntiAlias(true);
	    
	    // Initializing the Selected Paint
	    m_selected_paint = new Paint();
	    m_selected_paint.setColor(Color.GRAY);
	    // The selected stroke is 4dp, wider than the 1dp line, so the selected point stands out.
	    m_selected_paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, this.context.getResources().getDisplayMetrics()));
	    m_selected_paint.setAntiAlias(true);
	    
	    m_renderer = new LineChartRenderer();
	}
	
	/**
	 * Add a ChartAdapterValue to this List
	 * 
	 * @param value Value to be added
	 */
	public void add(LineChartAdapterValue value){
		m_list_values.put(value.getXVal(), value);
	}
	
	/**
	 * Add a list of values
	 * @param list Values to be added
	 */
	public void addAll(List<LineChartAdapterValue> list){
		for(LineChartAdapterValue val : list){
			m_list_values.put(val.getXVal(), val);
		}
	}
	
	/**
	 * Set the Line Color
	 * 
	 * @param color Color of the Line
	 */
	public void setColor(int color){
		m_paint.setColor(color);
		// The fill takes the full line color, which drops the default translucency; call
		// setFillColor afterwards to keep it.
		m_fill_paint.setColor(color);
		m_selected_paint.setColor(color);
	}

	/**
	 * Set if the line must be filled or not
	 * @param filled_enabled Is the line filled ?
	 */
	@Deprecated
	public void setFillEnabled(boolean filled_enabled) {
		if(filled_enabled){
			// Swaps out the whole renderer, so any renderer set earlier with setRenderer is lost.
			m_renderer = new FilledLineChartRenderer();
		}else{
			m_renderer = new LineChartRenderer();
		}
	}

	/**
	 * Set the Line Fill Color
	 *
	 * @param color Color of the Line Fill
	 */
	public void setFillColor(int color){
		m_fill_paint.setColor(color);
	}
		
	/**
	 * Set the Selected Line Color
	 * 
	 * @param color Color of the Selected Line
	 */
	public void setSelectedColor(int color){
		m_selected_paint.setColor(color);
	}
	
	/**
	 * Get the Line Color
	 * @return the color of the line
	 */
	public int getColor(){
		return m_paint.getColor();
	}
	
	/**
	 * Set the Line Width
	 * @param width Line Width
	 */
	public void setLineWidth(float width){
		// Only the normal line width changes; the selected paint keeps its 4dp width.
		m_paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, context.getResources().getDisplayMetrics()));
	}
	
	/**
	 * Get the Line Width Value
	 * @return Line Width
	 */
	public float getLineWidth(){
		// Uses system density to turn pixels back into dips, e.g. 3px at density 1.5 gives 2.
		return m_paint.getStrokeWidth()/Resources.getSystem().getDisplayMetrics().density;
	}
	
	@Override
	public Paint getPaint() {
		return m_paint;
	}

	public Paint getFillPaint() {
		return m_fill_paint;
	}
	
	@Override
	public Paint getSelectedPaint() {
		return m_selected_paint;
	}
	
	@Override
	public LineChartAdapterValue getMinValue(){
		LineChartAdapterValue min_value = null;
		for(LineChartAdapterValue val : m_list_values.values()){
			// Long.MIN_VALUE means no value and is skipped; null when empty or all values are
			// missing.
			if(val.getValue() != Long.MIN_VALUE && (min_value == null || min_value.getValue() > val.getValue())){
				min_value = val;
			}
		}
		return min_value;
	}

	@Override
	public LineChartAdapterValue getMaxValue(){
		LineChartAdapterValue max_value = null;
		for(LineChartAdapterValue val : m_list_values.values()){
			if(val.getValue() != Long.MIN_VALUE && (max_value == null || max_value.getValue() < val.getValue())){
				max_value = val;
			}
		}
		return max_value;
	}
	
	@Override
	public float getAverage(){
		float average = 0;
		float nb = 0;
		for(LineChartAdapterValue val : m_list_values.values()){
			if(val.getValue() != Long.MIN_VALUE){
				average += val.getValue();
				nb++;
			}
		}
		// NaN when no usable value exists.
		return average / nb;
	}
	
	@Override
	public int getCount() {
		return m_list_values.size();
	}

	@Override
	public LineChartAdapterValue getItem(int index) {
		// Index is the x key, not a position.
		return m_list_values.get(index);
	}

	public void setRenderer(LinearChartRenderer renderer){
		m_renderer = renderer;
	}

    @Override
    public LinearChartRenderer getRenderer() {
        return m_renderer;
    }

	@Override
	public LineChartAdapterValue getValueAtIndex(int index) {
		// Position-based access in ascending x order; an index past the end returns null.
		Object[] obj_arr = m_list_values.values().toArray();
		if(obj_arr != null && obj_arr.length > index){
			return (LineChartAdapterValue) obj_arr[index];
		}
		return null;
	}
}
