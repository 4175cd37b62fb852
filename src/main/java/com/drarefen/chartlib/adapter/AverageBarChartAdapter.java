package com.drarefen.chartlib.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

import com.drarefen.chartlib.adapter.values.AverageBarChartAdapterValue;
import com.drarefen.chartlib.renderer.AverageChartRenderer;
import com.drarefen.chartlib.renderer.LinearChartRenderer;

import java.util.List;
import java.util.TreeMap;

/**
 * Bar adapter keyed by x value, so adding a value with an existing x replaces the earlier one and
 * iteration follows ascending x.
 */
public class AverageBarChartAdapter extends LinearChartAdapter<AverageBarChartAdapterValue> {
    /** Context of the application */
    private Context context;

    /** Internal Collection of Values */
    private TreeMap<Integer,AverageBarChartAdapterValue> m_list_values;
    
    /** Paint for Foreground Line */
    private Paint m_paint;

    /** Paint for Selected Line */
    private Paint m_selected_paint;

    private AverageChartRenderer renderer;

	/**
     * Default Constructor of this Class
     *
     * @param context the execution context
     */
	public AverageBarChartAdapter(Context context){
        this.context = context;
		m_list_values = new TreeMap<Integer, AverageBarChartAdapterValue>();

		// Initializing the Line Paint
	    m_paint = new Paint();
	    m_paint.setColor(Color.GRAY);
	    // Stroke widths are stored in pixels; one dip becomes density pixels, e.g. 1dp at density
	    // 2.0 gives 2px.
	    m_paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, this.context.getResources().getDisplayMetrics()));
            m_paint.setStrokeCap(Paint.Cap.SQUARE);
	    
	    // Initializing the Selected Paint
	    m_selected_paint = new Paint();
	    m_selected_paint.setColor(Color.GRAY);
	    m_selected_paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, this.context.getResources().getDisplayMetrics()));
            m_selected_paint.setStrokeCap(Paint.Cap.SQUARE);

        // Initializing the Renderer
        renderer = new AverageChartRenderer();
	   
	}
	
	/**
	 * Add a ChartAdapterValue to this List
	 * 
	 * @param value Value to be added
	 */
	public void add(AverageBarChartAdapterValue value){
		// Keyed by getXVal, so a duplicate x overwrites instead of adding a second bar.
		m_list_values.put(value.getXVal(), value);
	}
	
	/**
	 * Add a list of values
	 * @param list Values to be added
	 */
	public void addAll(List<AverageBarChartAdapterValue> list){
		for(AverageBarChartAdapterValue val : list){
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
		m_selected_paint.setColor(color);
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
	 * Set the Line Width
	 * @param width Line Width
	 */
	public void setLineWidth(float width){
		m_paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, context.getResources().getDisplayMetrics()));
	}
	
	/**
	 * Get the Line Width Value
	 * @return Line Width
	 */
	public float getLineWidth(){
		// Divides by the system density, not the context density, to turn the stored pixel width
		// back into dips.
		return m_paint.getStrokeWidth() / Resources.getSystem().getDisplayMetrics().density;
	}
	
	@Override
	public Paint getPaint() {
		return m_paint;
	}
	
	@Override
	public Paint getSelectedPaint() {
		return m_selected_paint;
	}

	@Override
	public int getCount() {
		return m_list_values.size();
	}
	
	@Override
	public AverageBarChartAdapterValue getMinValue(){
		AverageBarChartAdapterValue min_value = null;
		for(AverageBarChartAdapterValue val : m_list_values.values()){
			// Long.MIN_VALUE marks a missing value and is skipped; returns null when the map is
			// empty or every value is missing.
			if(val.getValue() != Long.MIN_VALUE && (min_value == null || min_value.getValue() > val.getValue())){
				min_value = val;
			}
		}
		return min_value;
	}

	@Override
	public AverageBarChartAdapterValue getMaxValue(){
		AverageBarChartAdapterValue max_value = null;
		for(AverageBarChartAdapterValue val : m_list_values.values()){
			// Same missing-value rule as getMinValue; null when nothing usable is present.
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
		for(AverageBarChartAdapterValue val : m_list_values.values()){
			if(val.getValue() != Long.MIN_VALUE){
				average += val.getValue();
				nb++;
			}
		}
		// With no usable values nb stays 0, so the float division yields NaN rather than throwing.
		return average / nb;
	}

	@Override
	public AverageBarChartAdapterValue getItem(int index) {
		// Looks up by x key, not by position; use getValueAtIndex for the n-th value in x order.
		return m_list_values.get(index);
	}

	@Override
	public AverageBarChartAdapterValue getValueAtIndex(int index) {
		// Copies all values on every call; index is the position in ascending x order, and an
		// index past the end gives null.
		Object[] obj_arr = m_list_values.values().toArray();
		if(obj_arr != null && obj_arr.length > index){
			return (AverageBarChartAdapterValue) obj_arr[index];
		}
		return null;
	}

    @Override
    public LinearChartRenderer getRenderer() {
        return renderer;
    }
}
