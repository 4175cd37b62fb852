package com.drarefen.chartlib.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.drarefen.chartlib.R;
import com.drarefen.chartlib.adapter.PieChartAdapter;
import com.drarefen.chartlib.listener.PieChartClickListener;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends View {
	/**
	 * Sentinel meaning no slice is selected. It never matches a real index, so no slice is drawn
	 * as selected.
	 */
	public final static int NO_SELECTED_VALUE = Integer.MIN_VALUE;
	
    /** Adapter of the chart. */
    private PieChartAdapter m_adapter = null;
    
    /** Painter used to display the pie chart. */
    private Paint m_arc_paint;
    
    /** Painter used to display the center of the pie. */
    private Paint m_center_paint;
    
    /** Thickness of the pie ring. */
    private float m_line_thickness;
    
    /** Should a graduation scale should be displayed. */
    private boolean m_scale_activated = false;
    
    /** Size of the graduation scale. */
    private int m_scale_size = 1;

    /** Should labels should be displayed. */
    private boolean m_labels_activated = false;
    
    /** Labels to display on the scale. */
    private String[] m_labels = null;
    
    /** Margin between the graduation scale and the labels. */
    private float m_label_margin;
    
    /** Paint for the text. */
    private Paint m_text_paint;
    
    /** If true, an highlight effect will be applied to the selected slice. */
    private boolean m_slice_hightlight_enabled = false;
    
    /** Extra size of the highlighted slice. */
    private float m_slice_highlight_size;
    
	/** Index of the selected slice. */
	private int m_selected_index;
	
	/** RectF used to draw the highlighted slice. */
	private RectF m_highlight_rect;
	
	/** Image to draw in the center of the graph. */
	private Bitmap m_center_bitmap = null;
	
	/** If true, slice icons will be scaled to the size of the slice thickness. */
	private boolean m_scale_slices_icons = false;

	/** If scale of slice icons is activated, this value is used to make the size of 
	 * icons smaller. */
	private float m_ratio_resize_slice_icon_size;
	
	/** Listeners. */
	private List<PieChartClickListener> m_listeners = null;
	
	/** Margin from the pie to the start of the slice label. */
	private float m_slice_label_margin;
	
	/** Angle offset between two slices. */
	private float m_slices_separation_angle;
	
	/** Used to measure labels. */ 
	private Rect m_bounds;
	
	/** Used to display label text on canvas. */
	private StaticLayout m_tmp_text_layout = null;
	
	/** Used to create labels text layout. */
	private TextPaint m_tmp_text_paint = null;
	
	/**
	 * Creates a new chart.
	 * 
	 * @param context Context to use.
	 */
	public PieChart(Context context) {
		super(context);
		init( null );
	}
	
	/**
	 * Creates a new chart.
	 * 
	 * @param context Context to use.
	 * @param attrs XML attributes.
	 */
	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		init( attrs );
	}
	
	public PieChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init( attrs );
	}
	
	/**
	 * Init this view.
	 * 
	 * @param attrs XML attributes.
	 */
	private void init(AttributeSet attrs) {
		// Software layer type keeps the saveLayer plus CLEAR xfermode compositing in onDraw
		// behaving the same across devices.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		m_line_thickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getContext().getResources().getDisplayMetrics());
		m_slice_highlight_size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getContext().getResources().getDisplayMetrics());
		m_slice_label_margin = 0;
		m_slices_separation_angle = 0;
		m_selected_index = NO_SELECTED_VALUE;
			
		m_arc_paint = new Paint();
		m_arc_paint.setAntiAlias(true);
		
		m_center_paint = new Paint();
		m_center_paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getContext().getResources().getDisplayMetrics()));
		m_center_paint.setAntiAlias(true);
		// CLEAR erases pixels instead of painting them. The scale lines and the center disc are
		// drawn with this paint to cut gaps and the ring hole out of the slices.
		m_center_paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		
		m_text_paint = new Paint();
		m_text_paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getContext().getResources().getDisplayMetrics()));
		m_text_paint.setColor(Color.BLACK);
		m_text_paint.setAntiAlias(true);
		
		m_label_margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getContext().getResources().getDisplayMetrics());
		
		m_listeners = new ArrayList<PieChartClickListener>();
		m_bounds = new Rect();
		m_highlight_rect = new RectF();
		
		m_center_bitmap = null;
		m_scale_slices_icons = false;
		m_ratio_resize_slice_icon_size = 0.5f;
		
		if (attrs != null) {
			TypedArray attributes = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.PieChart, 0, 0);
			
			// The default here is 50 px, not 50 dp as in the fallback above.
			m_line_thickness = attributes.getDimension(R.styleable.PieChart_thickness, 50);
			setSliceHighlight(attributes.getBoolean(R.styleable.PieChart_sliceHighlight, false));
			setCenterBitmap(attributes.getResourceId(R.styleable.PieChart_centerBitmap, 0));
			setSliceSeparationAngle(attributes.getFloat(R.styleable.PieChart_sliceSeparationAngle, 0));
			
			int scale_step_number = attributes.getInteger(R.styleable.PieChart_scaleSteps, 0);
			
			if (scale_step_number != 0) {
				setScale(true, scale_step_number);
			}
		
			setScaleSliceIcon(attributes.getBoolean(R.styleable.PieChart_scaleSliceIcons, false));
			setSliceLabelMargin(attributes.getDimension(R.styleable.PieChart_sliceLabelMargin, 0));
		}
	}
	
	/**
	 * Register an listener to be called when a clicked occurred.
	 * 
	 * @param clickListener Listener to register.
	 */
	public void setOnChartClickListener(PieChartClickListener clickListener) {
		m_listeners.add(clickListener);
	}
	
	/**
	 * Unregister an listener.
	 * 
	 * @param clickListener Listener to unregister.
	 */
	public void unregister(PieChartClickListener clickListener) {
		if (m_listeners.contains(clickListener))
			m_listeners.remove(clickListener);
	}
	
	/**
	 * Set the adapter of the view.
	 * 
	 * @param adapter Adapter to use.
	 */
	public void setAdapter(PieChartAdapter adapter) {
		m_adapter = adapter;
		
		invalidate();
	}
	
	/**
	 * Set the thickness of the pie chart.
	 * 
	 * @param width Width of the chart in dp.
	 */
	public void setLineThickness(float width) {
		m_line_thickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getContext().getResources().getDisplayMetrics());
		invalidate();
	}
	
	/**
	 * Set up the scale.
	 * 
	 * @param activated Should the scale be displayed.
	 * @param size Number of steps on the scale.
	 */
	public void setScale(boolean activated, int size) {
		m_scale_activated = activated;
		m_scale_size = size;
		
		// A zero step count always disables the scale, because the step angle divides by it.
		if (size == 0)
			m_scale_activated = false;
		
		invalidate();
	}
	
	/**
	 * Set the labels to display on the scale.
	 * 
	 * @param showLabels Should labels should be displayed.
	 * @param labels Array of strings.
	 */
	public void setLabels(boolean showLabels, String[] labels) {
		m_labels_activated = showLabels;
		m_labels = labels;
	}
	
	/**
	 * Set the margin between the scale and labels.
	 * 
	 * @param margin Size of the margin in dp.
	 */
	public void setMargin(float margin) {
		m_label_margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin, getContext().getResources().getDisplayMetrics());
		invalidate();
	}
	
	/**
	 * Get text paint.
	 * 
	 * @return text paint.
	 */
	public Paint getTextPaint() {
		return m_text_paint;
	}
	
	/**
	 * Set the color of labels.
	 * 
	 * @param color Color to use.
	 */
	public void setTextColor(int color) {
		m_text_paint.setColor(color);
	}
	
	/**
	 * If true, the selected slice will be highlighted
	 * using a larger radius.
	 * 
	 * @param enabled Enable highlight.
	 */
	public void setSliceHighlight(boolean enabled) {
		m_slice_hightlight_enabled = enabled;
	}
	
	/**
	 * Set slice label margin. The label margin is the distance between the slice radius
	 * and the beginning of the text.
	 * 
	 * @param margin Margin to use.
	 * @see PieChartItem
	 */
	public void setSliceLabelMargin(float margin) {
		m_slice_label_margin = margin;
	}
	
	/**
	 * Set angle between slices.
	 * 
	 * @param angle Angle in degree.
	 */
	public void setSliceSeparationAngle(float angle) {
		m_slices_separation_angle = angle;
	}
	
	/**
	 * Set the bitmap to display in the center of the pie.
	 * 
	 * @param bitmap Bitmap to display.
	 */
	public void setCenterBitmap(Bitmap bitmap) {
		m_center_bitmap = bitmap;
	}
	
	/**
	 * Set the bitmap (using its id) to display in the center of the pie.
	 * 
	 * @param bitmap_id Bitmap Id to display.
	 */
	public void setCenterBitmap(int bitmap_id) {
		if (bitmap_id == 0)
			m_center_bitmap = null;
		else
			m_center_bitmap = BitmapFactory.decodeResource(getContext().getResources(), bitmap_id);
	}
	
	/**
	 * If true, icon of slices will be resized relative to
	 * the slice thickness.
	 * 
	 * @param enabled Enable scale.
	 */
	public void setScaleSliceIcon(boolean enabled) {
		m_scale_slices_icons = enabled;
	}
	
	
	/**
	 * Returns the area to draw the graph.
	 * 
	 * @param use_labels Whether space must be kept for the scale labels.
	 * @return area.
	 */
	private RectF getDrawingArea(boolean use_labels) {
		int width_space;
		int height_space;
		
		if (use_labels) {
			Rect bounds = new Rect();
			
			// Reading m_labels[0] requires a non-empty labels array whenever labels are activated.
			m_text_paint.getTextBounds(m_labels[0], 0, m_labels[0].length(), bounds);
			int max_width = bounds.width();
			int max_height = bounds.height();
			
			for (int i = 1; i < m_labels.length; ++i) {
				m_text_paint.getTextBounds(m_labels[i], 0, m_labels[i].length(), bounds);
				
				if (max_width < bounds.width()) {
					max_width = bounds.width();
				}
				
				if (max_height < bounds.height()) {
					max_height = bounds.height();
				}
			}
			
			// Compute the space left for the drawing area.
			width_space = (int) (getWidth() - (max_width + m_label_margin)*2);
			height_space = (int) (getHeight() - (max_height + m_label_margin) * 2);
		} else {
			width_space = getWidth();
			height_space = getHeight();
		}
		
		float slice_extra_space = 0;
		
		if (m_slice_hightlight_enabled && m_slice_highlight_size > m_slice_label_margin) {
			slice_extra_space = m_slice_highlight_size;
		} else {
			slice_extra_space = m_slice_label_margin;
		}
		
		// Retrieve max text height.
		if (m_adapter != null) {
			int max_text_height = 0;
			for (int i = 0; i < m_adapter.getCount(); ++i) {
				// Slice label heights are measured at half the view width, so they only
				// approximate the width used when drawing. The tallest one is removed from the
				// vertical budget once.
				StaticLayout slice_label_text_layout = getTextLayoutAtPosition(i, getWidth()/2, Alignment.ALIGN_NORMAL);
				int height = slice_label_text_layout.getHeight();
				
				if ( height > max_text_height) {
					max_text_height = height;
				}
			}
			
			height_space -= max_text_height;
		}
		
		// The drawing area must be a circle because of pie chart (but height can be different if we consider slice's label), so take the lowest value.
		int size_space = (int) (width_space - slice_extra_space*2);
		size_space = size_space > (int) (height_space - slice_extra_space*2) ? (int) (height_space - slice_extra_space*2) : size_space;
		
		float top = (float)(getHeight() - size_space)/2;
		float left = (float)(getWidth() - size_space)/2;
		
		RectF drawing_area = new RectF();
		drawing_area.top = top;
		drawing_area.left = left;
		drawing_area.bottom = top + size_space;
		drawing_area.right = left + size_space;
		
		return drawing_area;
	}
	
	/**
	 * Get text layout at an item position. 
	 * 
	 * @param pos Position of the item.
	 * @param max_width Max width of the text.
	 * @param align Alignment of the text.
	 * @return Text layout.
	 */
	private StaticLayout getTextLayoutAtPosition(int pos, int max_width, Alignment align) {
		return getTextLayout(m_adapter.getItem(pos).getLabel(), max_width, align);
	}
	
	/**
	 * Get text layout for a label text.
	 * 
	 * @param label Text to lay out.
	 * @param max_width Max width of the text.
	 * @param align Alignment of the text.
	 * @return Text layout.
	 */
	private StaticLayout getTextLayout(String label, int max_width, Alignment align) {
		if (m_tmp_text_paint == null)
			m_tmp_text_paint = new TextPaint();
		
		m_tmp_text_paint.setAntiAlias(true);
		m_tmp_text_paint.setTextSize(m_text_paint.getTextSize());
		m_tmp_text_paint.setColor(m_text_paint.getColor());
		
		// A new layout is built on each call, and the shared TextPaint copies size and color from
		// the label paint each time.
		m_tmp_text_layout = new StaticLayout(label, m_tmp_text_paint, max_width, align, 1, 0, false);

		return m_tmp_text_layout;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (m_adapter == null) {
			return;
		}
		
		long items_sums = m_adapter.getValuesSum();
		
		RectF drawing_area = getDrawingArea(m_labels_activated);
	
        // Everything is drawn into an offscreen layer so the CLEAR paint used for scale lines and
        // the center circle punches transparent holes through the slices only, not through
        // whatever lies behind the view. The restore at the end composites the layer back.
        canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        
        if (m_slice_hightlight_enabled) {
        	m_highlight_rect.left = drawing_area.left - m_slice_highlight_size;
        	m_highlight_rect.top = drawing_area.top - m_slice_highlight_size;
        	m_highlight_rect.bottom = drawing_area.bottom + m_slice_highlight_size;
        	m_highlight_rect.right = drawing_area.right + m_slice_highlight_size;
        } else {
        	m_highlight_rect.left = drawing_area.left;
        	m_highlight_rect.top = drawing_area.top;
        	m_highlight_rect.bottom = drawing_area.bottom;
        	m_highlight_rect.right = drawing_area.right;
        }
        
        // Angle of the current slice on the circle.
        float pos = -90; 
        
        for (int i=0; i < m_adapter.getCount(); ++i) {
        	// The float cast avoids integer division. If the sum of values is zero this yields NaN
        	// or infinity and the slice is skipped by the check below.
        	float slice_percent = ((float)m_adapter.getItem(i).getValue())/items_sums;
        	float slice_angle = 360*slice_percent;
        	
            if (slice_angle > 0) {    	
            	float separation = m_slices_separation_angle;
            	// Half the separation is trimmed from each side of the slice so gaps are centered
            	// on slice boundaries. With a 4° separation a 90° slice is drawn as an 86° arc
            	// starting 2° late. A separation larger than the slice gives a negative sweep.
            	float start_angle = pos + separation/2;
            	float sweep_angle = slice_angle - separation;
            	
            	if (i == m_selected_index) {
                    m_arc_paint.setColor(m_adapter.getItem(i).getSelectedColor());
                    
                    if (m_slice_hightlight_enabled) {
                    	canvas.drawArc(m_highlight_rect, start_angle, sweep_angle, true, m_arc_paint);
                    } else {
                    	 canvas.drawArc(drawing_area, start_angle, sweep_angle, true, m_arc_paint);
                    }
                } else {
                    m_arc_paint.setColor(m_adapter.getItem(i).getColor());
                    canvas.drawArc(drawing_area, start_angle, sweep_angle, true, m_arc_paint);
                }
            	
            	// Only slices with a positive angle advance the position, so zero-valued slices
            	// take no space.
            	pos += slice_angle;
            }
        }
        
        // Scale.
        if (m_scale_activated) {
            float total_angle = 360;
            // Scale lines are spaced evenly around the circle, starting at 90°. With the minus
            // sign on cos and sin this points to twelve o'clock. Example: 4 steps give lines every
            // 90°.
            float steps_angle = (float)total_angle/m_scale_size;
            float offset = 90;
            
            for (int i=0; i < m_scale_size; ++i) {
                float endX = m_highlight_rect.centerX() - (float)((m_highlight_rect.width()/2)*Math.cos((steps_angle*i + offset)* Math.PI /180));
                float endY = m_highlight_rect.centerY() - (float)((m_highlight_rect.height()/2)*Math.sin((steps_angle*i + offset)* Math.PI /180));
                
                canvas.drawLine(m_highlight_rect.centerX(), m_highlight_rect.centerY(), endX, endY, m_center_paint);
            }
        }
        
        // Remove center part.
        canvas.drawCircle(drawing_area.centerX(), drawing_area.centerY(), drawing_area.width()/2 - m_line_thickness, m_center_paint);
        
        if (m_center_bitmap != null) {
        	canvas.drawBitmap(m_center_bitmap, (drawing_area.width()/2) + drawing_area.left - m_center_bitmap.getWidth()/2.0f, 
        			(drawing_area.height()/2) + drawing_area.top - m_center_bitmap.getHeight()/2.0f, m_arc_paint);
        }
        
        float icon_angle = -90;
        
        for (int i=0; i < m_adapter.getCount(); ++i) {
        	float slice_percent = ((float)m_adapter.getItem(i).getValue())/items_sums;
        	float slice_angle = 360*slice_percent;
        	// The icon angle is advanced by half the slice before drawing and by the other half
        	// after, so each icon and label sits at the middle of its slice. It is not reset for
        	// zero slices, so their label sits at the boundary with the previous slice.
        	icon_angle += slice_angle/2;
        	// Draw slice icon.
			float icons_radius = 0;
			float center_x = 0;
			float center_y = 0;
			float offset_y = 0;
			float offset_x = 0;
			
			if (m_slice_hightlight_enabled) {
				// The highlight rect is larger than the drawing area by the highlight size on each
				// side. Subtracting it again keeps icons at the mid-ring radius of the
				// unhighlighted ring.
				icons_radius = m_highlight_rect.width()/2 - m_line_thickness/2 - m_slice_highlight_size;
				center_x = m_highlight_rect.left + m_highlight_rect.width()/2;
				center_y = m_highlight_rect.top + m_highlight_rect.height()/2;
			} else {
				icons_radius = drawing_area.width()/2 - m_line_thickness/2;
				center_x = drawing_area.left + drawing_area.width()/2;
				center_y = drawing_area.top + drawing_area.height()/2;
			}
        	
			offset_x = (float)(icons_radius*Math.cos(Math.PI*icon_angle/180));
			offset_y = (float)(icons_radius*Math.sin(Math.PI*icon_angle/180));
				
			if (m_adapter.getItem(i).getIconSlice() != null) {
				Bitmap slice_bitmap = m_adapter.getItem(i).getIconSlice();
				
				if (m_scale_slices_icons) {
					int scale_size = (int) (m_line_thickness * m_ratio_resize_slice_icon_size);
					float offset = (float) scale_size / 2;
					m_bounds.left = (int) (offset_x + center_x - offset);
					m_bounds.top = (int) (offset_y + center_y - offset);
					m_bounds.right = m_bounds.left + scale_size;
					m_bounds.bottom = m_bounds.top + scale_size;
					
					canvas.drawBitmap(slice_bitmap, null, m_bounds, m_arc_paint);
				} else {
					canvas.drawBitmap(slice_bitmap, offset_x + center_x - slice_bitmap.getWidth()/2.0f, offset_y + center_y - slice_bitmap.getHeight()/2.0f, m_arc_paint);
				}
			}
			
			if ( m_adapter.getItem(i).getLabel().length() > 0) {
				String label = m_adapter.getItem(i).getLabel();
				m_adapter.getItem(i).getTextPaint();
				
				// If this slice's value is zero and this slice has a label, display all
				// the labels of all consecutive slices with null values. A consecutive
				// slice is a slice with a value sets to zero; that is slice with index
				// n - 1 and slice with index n + 1 have their value to zero.
				// When a value is zero, we don't display label. But we have to display
				// label for all consecutive value with zero as value.
				
				if (m_adapter.getItem(i).getValue() == 0) {
					if (i > 0 && 
							m_adapter.getItem(i - 1).getValue() != 0) {
						
						int next_pos = i + 1;
						while (next_pos < m_adapter.getCount() && 
								m_adapter.getItem(next_pos).getValue() == 0) {
							
							label += ",\n" + m_adapter.getItem(next_pos).getLabel();
							next_pos++;
						}
					} else if (i > 0) {
						label = "";
					}
				}
				
				if (label.length() > 0) {
					float label_radius = icons_radius + m_line_thickness/2 + m_slice_label_margin;
					offset_x = (float)(label_radius*Math.cos(Math.PI*icon_angle/180));
					offset_y = (float)(label_radius*Math.sin(Math.PI*icon_angle/180));
					
					float view_width = getMeasuredWidth();
					float right_x = center_x + offset_x;
					
					int max_width = (int) (view_width - right_x);	
					
					canvas.save();
					
                    Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
					
					// Labels on the left half are right-aligned against the label point, so their
					// width is limited to the space from the left edge. Right-half labels get the
					// space up to the right edge. They are translated to start there.
					if (offset_x < 0) {
						max_width = (int) (right_x);
						alignment = Layout.Alignment.ALIGN_OPPOSITE;
					}
					
					// The layout is built from the merged text, so the collected labels of zero
					// runs are drawn together.
					StaticLayout slice_label_text_layout = getTextLayout(label, max_width, alignment);
					
					if (offset_x < 0) {
						canvas.translate(0, center_y + offset_y - slice_label_text_layout.getHeight()/2);
					} else {
						canvas.translate(right_x, center_y + offset_y - slice_label_text_layout.getHeight()/2);
					}
					
					slice_label_text_layout.draw(canvas);
					
					canvas.restore();
				}
			}
			
        	icon_angle += slice_angle/2;
        }
        
        
        // Labels.
        if (m_labels_activated) {
            float total_angle = 360;
            float steps_angle = total_angle/m_labels.length;
            float offset = 90;
            
            for (int i=0; i < m_labels.length; ++i) {
                float angle = steps_angle*i + offset;
                float endX = m_highlight_rect.centerX() - (float)((m_highlight_rect.width()/2 + m_label_margin)*Math.cos(angle * Math.PI /180));
                float endY = m_highlight_rect.centerY() - (float)((m_highlight_rect.height()/2 + m_label_margin)*Math.sin(angle * Math.PI /180));
                
                m_text_paint.getTextBounds(m_labels[i], 0, m_labels[i].length(), m_bounds);
                
                // Labels are anchored by angle. At the top and bottom they are centered
                // horizontally. On the right side (270..450, measured with the offset) they are
                // shifted left by their width. Vertical shifts place the baseline so the text sits
                // outside the ring.
                if (angle == 90 || angle == 270)
                {
                    float width = m_bounds.width();
                    endX -= width/2;
                }
                else if (angle > 270 && angle < 450)
                {
                    float width = m_bounds.width();
                    endX -= width;
                }
                
                if (angle == 180 || angle == 360)
                {
                    float height = m_bounds.height();
                    endY += height/2;
                }
                else if (angle > 180 && angle < 360)
                {
                    float height = m_bounds.height();
                    endY += height;
                }
                
                canvas.drawText(m_labels[i], endX, endY, m_text_paint);
            }
        }
        
        canvas.restore();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
	    switch(event.getActionMasked()) {
	    case MotionEvent.ACTION_DOWN:
	    	RectF drawing_area = getDrawingArea(m_labels_activated);
	    	
	    	// Compute the angle.
	    	float center_x = (float)getWidth()/2;
	    	float center_y = (float)getHeight()/2;
	    	
	    	float x = event.getX() - center_x;
	    	float y = -event.getY() + center_y;
	    	double distance = Math.sqrt(x*x + y*y);
	    	
	    	// Outside the outer radius or inside the hole counts as no selection. The hole radius
	    	// uses the same width/2 minus thickness as the cleared center circle in onDraw.
	    	// Highlight growth is ignored here, so the extra highlighted band does not register
	    	// touches.
	    	if (distance > drawing_area.height()/2 || distance < drawing_area.width()/2 - m_line_thickness) {
	    		m_selected_index = NO_SELECTED_VALUE;
	    		
	    	    for (PieChartClickListener listener : m_listeners) {
	    	    	listener.onNothingSelected(this);
	    	    }
	    	} else {
	    		// The touch y is flipped so up is positive; acos(y/distance) then gives 0 at
	    		// twelve o'clock, growing clockwise for x >= 0. Mirroring to 2π minus the angle
	    		// when x < 0 makes the full range 0..2π clockwise from the top, matching the -90°
	    		// start used in onDraw. Example: a touch straight right of center gives y = 0,
	    		// acos(0) = π/2.
	    		double angle = Math.acos(y/distance);
	    		
	    		if (x < 0)
	    			angle = 2 * Math.PI - angle;
	    		
	    		if (m_adapter == null)
	    			return true;
	    		
	    		long items_sums = m_adapter.getValuesSum();
	    		float slice_angle = 0;
	        	
	            // Slices are walked in the same order as they are drawn, accumulating their angles
	            // until the sum passes the touch angle. The loop sets the index before testing, so
	            // a touch past the last boundary (float rounding near 2π) still selects the last
	            // slice. Zero-valued slices add nothing and are skipped over.
	            for (int i=0; i < m_adapter.getCount(); ++i) {
	            	float slice_percent = ((float)m_adapter.getItem(i).getValue())/items_sums;
	            	slice_angle += 2 * Math.PI * slice_percent;
	            	m_selected_index = i;
	            	
	            	if (slice_angle > angle)
	            		break;
	            }
	            
	    	    for (PieChartClickListener listener : m_listeners) {
	    	    	listener.onValuesSelected(this, m_selected_index);
	    	    }
	    	}
	        
	        
	        invalidate();
	        return true;
	        
	    default:
	        return true;
	    }
	}
}
