package com.drarefen.chartlib.adapter.values;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

/**
 * One pie slice: value, normal and selected colours, optional icon, and a label with its text
 * paint.
 */
public class PieChartAdapterValue {

	/**
	 * Value of this pie slice
	 */
	private long value;
	
	/**
	 * Color of unselected pie slice
	 */
	private int color;

	/**
	 * Color of selected pie slice
	 */
	private int selected_color;
	
	/**
	 * Pie slice icon
	 */
	private Bitmap m_icon_slice;

	/**
	 * Pie slice label
	 */
	private String m_label_slice; 
	
	/**
	 * Paint to draw the text
	 */
	private Paint m_text_paint = null;
	
	/**
	 * Default constructor
	 */
	public PieChartAdapterValue()
	{
		// The slice defaults to value 0 in grey.
		this(0);
	}
	
	/**
	 * Constructor
	 */
	public PieChartAdapterValue(long value_)
	{
		this(value_, Color.GRAY);
	}
	
	/**
	 * Constructor
	 * @param value_ : Value of this pie slice
	 * @param color_ : Color of this pie slice
	 */
	public PieChartAdapterValue(long value_, int color_)
	{
		// The selected colour defaults to the normal colour.
		this(value_, color_, color_);
	}

	/**
	 * Shortcut constructor
	 * @param value_
	 * @param color_
	 * @param label
	 */
	public PieChartAdapterValue(long value_, int color_, String label)
	{
		this(value_, color_);
		setLabel(label);
	}

	/**
	 * Shortcut constructor
	 * @param value_
	 * @param color_
	 * @param selectedColor
	 * @param label
	 */
	public PieChartAdapterValue(long value_, int color_, int selectedColor, String label)
	{
		this(value_, color_, selectedColor);
		setLabel(label);
	}
	
	/**
	 * Constructor
	 * @param value_ : Value of this pie slice
	 * @param color_ : Color of this pie slice
	 * @param selected_color_ : Color of selected pie slice
	 */
	public PieChartAdapterValue(long value_, int color_, int selected_color_ )
	{
		value = value_;
		color = color_;
		selected_color = selected_color_;
		m_icon_slice = null;
		// The label starts empty, never null, unless setLabel is later given null.
		m_label_slice = "";
		
		m_text_paint = new Paint();
		m_text_paint.setColor(Color.BLACK);
		m_text_paint.setAntiAlias(true);
		// Size 0 means "not sized yet"; setContext fills it in once a Context is known.
		m_text_paint.setTextSize(0);
	}
	
	public void setContext(Context context)
	{
		// Only sets the default 14sp size while the size is still 0, so a size set earlier through
		// getTextPaint is kept. A second call does nothing.
		if(m_text_paint.getTextSize() == 0)
		{
			// For example, at a density scale of 2.0 this gives 28 pixels.
			m_text_paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
		}
	}
	
	public void setValue(long value_)
	{
		value = value_;
	}

	public void setColor(int color_)
	{
		color = color_;
	}
	
	
	public void setIconSlice(Bitmap icon)
	{
		m_icon_slice = icon;
	}
	

	public void setLabel(String label)
	{
		m_label_slice = label;	
	}
	

	public void setSelectedColor(int color_)
	{
		selected_color = color_;
	}
	
	
	public long getValue()
	{
		return value;
	}

	
	public int getColor()
	{
		return color;
	}
	

	public Paint getTextPaint()
	{
		return m_text_paint;
	}
	
	public Bitmap getIconSlice()
	{
		return m_icon_slice;
	}
	
	
	public String getLabel()
	{
		return m_label_slice;
	}
	
	
	public int getSelectedColor()
	{
		return selected_color;
	}

}
