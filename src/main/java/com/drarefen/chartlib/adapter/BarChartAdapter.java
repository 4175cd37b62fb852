package com.drarefen.chartlib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import com.drarefen.chartlib.adapter.values.BarChartAdapterValue;
import com.drarefen.chartlib.axis.Axis;
import com.drarefen.chartlib.formatter.AxisFormatter;
import com.drarefen.chartlib.formatter.BasicAxisFormatter;
import com.drarefen.chartlib.renderer.BarChartRenderer;
import com.drarefen.chartlib.renderer.LinearChartRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Bar adapter that can also draw each bar's value above it, using one StaticLayout per bar in
 * ascending x order.
 */
public class BarChartAdapter extends LinearChartAdapter<BarChartAdapterValue> {
    /** Context of the application */
    private Context context;

    /** Internal Collection of Values */
    private TreeMap<Integer,BarChartAdapterValue> m_list_values;

    /** Paint for Bar */
    private Paint m_paint;

    /** Paint for Selected Bar */
    private Paint m_selected_paint;

    /**
     * Renderer for the Adapter
     */
    private BarChartRenderer renderer;

    /** Do we want to display the top values ? */
    private boolean m_display_top_values;

    /** Rect to get the text bounds */
    private Rect m_top_text_bounds = new Rect();

    /** Top Values Formatter */
    private AxisFormatter m_top_values_formatter;

    /** TextPaint for the top values */
    private TextPaint m_top_text_paint;

    /** List of StaticLayout for the top values */
    private List<StaticLayout> m_list_static_layout = new ArrayList<StaticLayout>();

    /**
     * Default Constructor of this Class
     *
     * @param context the execution context
     */
    public BarChartAdapter(Context context){
        this.context = context;
        m_list_values = new TreeMap<Integer, BarChartAdapterValue>();

        // Initializing the Bar Paint
        m_paint = new Paint();
        m_paint.setColor(Color.GRAY);
        m_paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, this.context.getResources().getDisplayMetrics()));

        // Initializing the Selected Paint
        m_selected_paint = new Paint();
        m_selected_paint.setColor(Color.LTGRAY);
        m_selected_paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, this.context.getResources().getDisplayMetrics()));

        // Initializing the Renderer
        renderer = new BarChartRenderer();

        m_display_top_values = false;
        m_top_values_formatter = new BasicAxisFormatter();

        m_top_text_paint = new TextPaint();
        m_top_text_paint.setColor(Color.BLACK);
        m_top_text_paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, this.context.getResources().getDisplayMetrics()));
        m_top_text_paint.setAntiAlias(true);

    }

    /**
     * Add a ChartAdapterValue to this List
     *
     * @param value Value to be added
     */
    public void add(BarChartAdapterValue value){
        m_list_values.put(value.getXVal(), value);
        // Rebuilds the top value layouts after each insert; clearing first also rebuilds them
        // when an existing x is replaced.
        m_list_static_layout.clear();
        allocateAndFillXAxisLayouts();
    }

    /**
     * Add a list of values
     * @param list Values to be added
     */
    public void addAll(List<BarChartAdapterValue> list){
        for(BarChartAdapterValue val : list){
            m_list_values.put(val.getXVal(), val);
        }
        m_list_static_layout.clear();
        allocateAndFillXAxisLayouts();
    }

    /**
     * Do we want to display the top of the bars ?
     * @param display_top_values
     */
    public void setDisplayTopValues(boolean display_top_values) {
        m_display_top_values = display_top_values;
    }

    /**
     * Set the Formatter for the Top Values
     * @param formatter
     */
    public void setTopValuesFormatter(AxisFormatter formatter){
        m_top_values_formatter = formatter;
        // Clearing first forces a rebuild, because allocateAndFillXAxisLayouts only rebuilds when
        // the counts differ.
        m_list_static_layout.clear();
        allocateAndFillXAxisLayouts();
    }

    /**
     * Get the Formatter used for the Top Values
     * @return
     */
    public AxisFormatter getTopValuesFormatter(){
        return m_top_values_formatter;
    }

    /**
     * Get the TextPaint used for the Top Values
     * @return
     */
    public TextPaint getTopTextPaint(){
        return m_top_text_paint;
    }

    /**
     * Set the Bar Color
     *
     * @param color Color of the Bar
     */
    public void setColor(int color){
        m_paint.setColor(color);
        m_selected_paint.setColor(color);
    }

    /**
     * Set the Selected Bar Color
     *
     * @param color Color of the Selected Bar
     */
    public void setSelectedColor(int color){
        m_selected_paint.setColor(color);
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
    public BarChartAdapterValue getMinValue(){
        BarChartAdapterValue min_value = null;
        for(BarChartAdapterValue val : m_list_values.values()){
            if(val.getValue() != Long.MIN_VALUE && (min_value == null || min_value.getValue() > val.getValue())){
                min_value = val;
            }
        }
        return min_value;
    }

    @Override
    public BarChartAdapterValue getMaxValue(){
        BarChartAdapterValue max_value = null;
        for(BarChartAdapterValue val : m_list_values.values()){
            if(val.getValue() != Long.MIN_VALUE && (max_value == null || max_value.getValue() < val.getValue())){
                max_value = val;
            }
        }
        return max_value;
    }

    @Override
    public boolean hasTopValues(){
        return m_display_top_values;
    }

    /**
     * Get a Collection of StaticLayout for the Top Values
     * @return a collection of StaticLayout
     */
    public List<StaticLayout> getTopValuesLayouts(){
        return m_list_static_layout;
    }

    /**
     * Create the layouts used to display the top values
     */
    private void allocateAndFillXAxisLayouts(){
        // Rebuilds only when the layout count differs from the value count; callers clear the
        // list first to force a rebuild.
        if(m_list_static_layout.size() != m_list_values.size()){
            m_list_static_layout.clear();
            for(int i = 0; i < m_list_values.size(); i++){
                // Takes the i-th key in ascending order; the keySet array is rebuilt for each i,
                // so the loop is quadratic in the value count.
                CharSequence text = m_top_values_formatter.format(m_list_values.get(m_list_values.keySet().toArray()[i]).getValue(), 0);
                int text_max_length = 0;
                for(String txt : text.toString().split("\n")){
                    // The layout width is the widest line of the formatted text, so a multi-line
                    // label does not wrap again.
                    text_max_length = Math.max(text_max_length, Math.round(m_top_text_paint.measureText(txt)));
                }
                StaticLayout st_layout = new StaticLayout(text, m_top_text_paint, text_max_length, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                m_list_static_layout.add(st_layout);
            }
        }
    }

    @Override
    public int getMaxTopValueHeight(){
        // Returns 0 when there are no layouts, so no extra space is reserved above the bars.
        int max_top_layout_height = 0;
        for(StaticLayout st_layout : m_list_static_layout){
            max_top_layout_height = Math.max(max_top_layout_height, st_layout.getHeight());
        }
        return max_top_layout_height;
    }

    @Override
    public float getAverage(){
        float average = 0;
        float nb = 0;
        for(BarChartAdapterValue val : m_list_values.values()){
            if(val.getValue() != Long.MIN_VALUE){
                average += val.getValue();
                nb++;
            }
        }
        // NaN when every value is missing or the map is empty.
        return average / nb;
    }

    @Override
    public BarChartAdapterValue getItem(int index) {
        // Index is the x key, not a position.
        return m_list_values.get(index);
    }

    @Override
    public LinearChartRenderer getRenderer() {
        return renderer;
    }

    /**
     * Set the Chart Renderer used to display this Chart
     * @param renderer Chart Renderer
     */
    public void setRenderer(BarChartRenderer renderer){
        this.renderer = renderer;
    }

    @Override
    public BarChartAdapterValue getValueAtIndex(int index) {
        Object[] obj_arr = m_list_values.values().toArray();
        if(obj_arr != null && obj_arr.length > index){
            return (BarChartAdapterValue) obj_arr[index];
        }
        return null;
    }

    @Override
    public boolean canSelectValueAtPositionForCoordinates(float yPos, int position, Rect chart_rect, Axis axis){
        // position is used as an x key; a tap is accepted only below the bar top, measured from
        // the bottom of chart_rect.
        return axis.getPointPosition(m_list_values.get(position), chart_rect) > (chart_rect.height() - yPos);
    }
}
