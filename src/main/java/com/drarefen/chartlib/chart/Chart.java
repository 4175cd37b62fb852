package com.drarefen.chartlib.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.drarefen.chartlib.R;
import com.drarefen.chartlib.adapter.LinearChartAdapter;
import com.drarefen.chartlib.adapter.values.LinearChartAdapterValue;
import com.drarefen.chartlib.animation.Animator;
import com.drarefen.chartlib.animation.Dynamics;
import com.drarefen.chartlib.animation.DynamicsDecelerate;
import com.drarefen.chartlib.axis.Axis;
import com.drarefen.chartlib.axis.SimpleYAxis;
import com.drarefen.chartlib.formatter.AxisFormatter;
import com.drarefen.chartlib.formatter.BasicAxisFormatter;
import com.drarefen.chartlib.listener.ChartClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart is the class responsible to display data.
 * <p/>
 * To display data you have to :
 * - have a LinearChartAdapter, which is responsible to manage the datas
 * - make a List of position X
 * <p/>
 * TIPS :
 * - Some methods needs to be call on a particular order, read the javadoc carefully
 */
public class Chart extends View {

    /**
     * Constant to say that no value is selected
     */
    public static final int NO_SELECTED_VALUE = Integer.MIN_VALUE;

    private Axis m_left_axis = null;
    private Axis m_right_axis = null;

    private AxisFormatter m_x_axis_formatter = null;

    private Paint m_axis_paint; // paint use to draw axis
    private Paint m_selector_paint; // paint use to draw selector
    private Paint m_graph_mask_paint;
    private TextPaint m_axis_text_paint; // paint for text of axis
    private Rect m_area = new Rect(); // rectangle of graph draw

    private List<LinearChartAdapter<?>> m_adapters; // adapter with the values
    protected List<Integer> m_x_vals; // x position of the values

    private int x_min; // min of the values
    private int x_max; // max of the values

    private Rect m_tmp_text_bounds; // used to get text size easily
    private Rect m_x_axis_bounds = new Rect(); // used to get text size easily

    private int m_selected_index; // value selected by the user OR NO_SELECTED_VALUE if no value selected

    private int m_nb_values_x_axis; // number of "long" mark for x axis
    private float m_x_axis_margin; // margin around x axis

    private List<ChartClickListener> m_listeners; // listener to bind

    private boolean m_display_x_axis; // used to hide x axis
    private boolean m_display_y_axis; // used to hide y axis

    private boolean m_scroll_enabled;
    private float m_scroll_offset; // used on scroll event
    private float m_values_width; // preferred width for a value

    private boolean m_display_grid_x; // used to hide/show grid on X axis
    private boolean m_display_grid_y;

    private Animator m_animation_scroll = null;
    private float m_last_touch_x = -1;
    private Paint m_paint_grid;
    private boolean m_strict_selection_enabled = false;
    private List<StaticLayout> m_list_dynamic_layout = new ArrayList<>();
    private float m_dist_touch_smooth_anim = 0;

    public Chart(Context context) {
        super(context);
        init(null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Init the chart with the default values.
     *
     * @param _attrs
     */
    protected void init(AttributeSet _attrs) {
        // A software layer gives the CLEAR-mode mask paint a bitmap of this view's own to wipe, so
        // the side masks drawn in onDraw erase only this chart's pixels.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        m_adapters = new ArrayList<>();
        m_x_vals = new ArrayList<>();

        // default paint
        m_axis_paint = new Paint();
        m_axis_paint.setColor(Color.BLACK);
        m_axis_paint.setStrokeWidth(TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                                getContext().getResources().getDisplayMetrics()
                        )
        );

        m_selector_paint = new Paint();
        m_selector_paint.setColor(Color.BLACK);
        m_selector_paint.setStrokeWidth(TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                                getContext().getResources().getDisplayMetrics()
                        )
        );

        m_graph_mask_paint = new Paint();
        m_graph_mask_paint.setAntiAlias(true);
        // CLEAR turns every pixel under this paint fully transparent. onDraw uses it to hide
        // renderer output that scrolled outside the drawing area.
        m_graph_mask_paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // default axis values
        x_min = 0;
        x_max = 0;
        m_x_axis_formatter = new BasicAxisFormatter();

        m_axis_text_paint = new TextPaint();
        m_axis_text_paint.setColor(Color.BLACK);
        m_axis_text_paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getContext().getResources().getDisplayMetrics()));
        m_axis_text_paint.setAntiAlias(true);
        m_axis_text_paint.setTypeface(Typeface.DEFAULT);

        m_nb_values_x_axis = 5;
        m_x_axis_margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getContext().getResources().getDisplayMetrics());

        // default left axis
        float axis_margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getContext().getResources().getDisplayMetrics());
        Paint axis_text_paint = new Paint();
        axis_text_paint.setColor(Color.BLACK);
        axis_text_paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getContext().getResources().getDisplayMetrics()));
        axis_text_paint.setAntiAlias(true);
        axis_text_paint.setTypeface(Typeface.DEFAULT);
        m_left_axis = new SimpleYAxis(new com.drarefen.chartlib.formatter.BasicAxisFormatter(),
                axis_text_paint, axis_margin);

        // default temp rect
        m_tmp_text_bounds = new Rect();

        // axis display
        m_display_x_axis = true;
        m_display_y_axis = true;

        m_selected_index = NO_SELECTED_VALUE;
        m_scroll_offset = 0;
        m_values_width = 20;
        m_scroll_enabled = false;

        m_listeners = new ArrayList<>();

        m_display_grid_x = false;
        m_display_grid_y = false;

        m_paint_grid = new Paint();
        m_paint_grid.setColor(Color.GRAY);
        m_paint_grid.setStrokeWidth(TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                                getContext().getResources().getDisplayMetrics()
                        )
        );

        if (_attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(_attrs,
                    R.styleable.Chart, 0, 0);
            m_display_grid_x = a.getBoolean(R.styleable.Chart_showGridX, false);
            m_display_grid_y = a.getBoolean(R.styleable.Chart_showGridY, false);
            m_strict_selection_enabled = a.getBoolean(R.styleable.Chart_strictSelection, false);
            m_nb_values_x_axis = a.getInteger(R.styleable.Chart_nbValuesXAxis, 5);
            int deft_selector_color = m_selector_paint.getColor();
            m_selector_paint.setColor(a.getColor(R.styleable.Chart_selectorColor,
                    deft_selector_color));

        }
    }

    /**
     * Set a listener that will be called when an item is selected.
     *
     * @param _listener a click listener
     */
    public void setOnChartClickListener(ChartClickListener _listener) {
        // Listeners accumulate. Each call adds another one and never replaces the earlier ones.
        m_listeners.add(_listener);
    }

    /**
     * Get the max number of values displayed, based on the width of the view minus the margins
     *
     * @return the number of values
     */
    public int getMaxValuesCount() {
        // This is the drawing area width in pixels, so it allows one value per pixel.
        return getDrawingArea().width(); // approximately
    }

    /**
     * Add a dataset to the chart.
     *
     * @param _adapter the dataset
     */
    public void addDataSet(LinearChartAdapter<?> _adapter) {
        // The old selected index may not exist in the new data, so the selection is dropped.
        m_selected_index = NO_SELECTED_VALUE;
        m_adapters.add(_adapter);
        recalculateAxisBounds();
        invalidate();
    }

    /**
     * Clear all the datasets
     */
    public void clearDataSet() {
        m_selected_index = NO_SELECTED_VALUE;
        // The offset is reset because it was clamped against the previous value count.
        m_scroll_offset = 0;
        m_adapters.clear();
        recalculateAxisBounds();
        invalidate();
    }

    /**
     * Get all the dataset of the chart
     *
     * @return a list of datasets
     */
    public List<LinearChartAdapter<?>> getAdapters() {
        return m_adapters;
    }

    /**
     * Only the x values, their labels and the selection change here. The axis bounds are recomputed on the next
     * notifyDataSetChange or dataset change.
     */
    public void setXValues(List<Integer> _values) {
        m_selected_index = NO_SELECTED_VALUE;
        m_x_vals.clear();
        m_x_vals.addAll(_values);
        m_list_dynamic_layout.clear();

        invalidate();
    }

    public List<Integer> getXValues() {
        // The caller gets a copy, so editing it does not change the chart's values.
        List<Integer> copy = new ArrayList<>();

        for (Integer val : m_x_vals) {
            copy.add(val);
        }

        return copy;
    }

    /**
     * Set the left axis of the chart
     *
     * @param _left_axis the left axis
     */
    public void setLeftAxis(Axis _left_axis) {
        m_left_axis = _left_axis;
    }

    /**
     * Return the left axis of the chart
     *
     * @return left axis
     */
    public Axis getLeftAxis() {
        return m_left_axis;
    }

    /**
     * Set the right axis of the chart
     * If null, it will not be drawn
     *
     * @param _right_axis the right axis
     */
    public void setRightAxis(Axis _right_axis) {
        m_right_axis = _right_axis;
        if (m_right_axis != null) {
            // Whatever position the axis had, it is forced to the right side.
            m_right_axis.setPosition(Axis.AxisPosition.right);
        }
    }

    /**
     * Return the right axis of the chart
     *
     * @return right axis
     */
    public Axis getRightAxis() {
        return m_right_axis;
    }

    /**
     * A very important function !
     * Must be called to recalculate all the chart sizes.
     * It's important to call it after the main axis is set.
     */
    public void notifyDataSetChange() {
        recalculateAxisBounds();
        invalidate();
    }

    /**
     * Used to recalculate min and max for each axis.
     * <p/>
     * If no data are provided, min is set to 0 and max to 100.
     */
    private void recalculateAxisBounds() {
        if (m_adapters.size() > 0) {
            // Start from opposite extremes so the first x value always replaces both bounds. If
            // m_x_vals is empty they stay at MAX_VALUE and MIN_VALUE.
            x_min = Integer.MAX_VALUE;
            x_max = Integer.MIN_VALUE;
            for (Integer val : m_x_vals) {
                if (x_min > val) {
                    x_min = val;
                }

                if (x_max < val) {
                    x_max = val;
                }
            }

            // Same sentinel trick for the y axes. The checks further down compare against these
            // exact sentinels to detect that no dataset contributed a value.
            m_left_axis.setMin(Long.MAX_VALUE);
            m_left_axis.setMax(Long.MIN_VALUE);

            if (m_right_axis != null) {
                m_right_axis.setMin(Long.MAX_VALUE);
                m_right_axis.setMax(Long.MIN_VALUE);
            }

            for (int i = 0; i < m_adapters.size(); ++i) {
                LinearChartAdapterValue min_value = m_adapters.get(i).getMinValue();
                LinearChartAdapterValue max_value = m_adapters.get(i).getMaxValue();
                if (min_value != null) {

                    // A dataset whose minimum is Long.MIN_VALUE is skipped entirely and never
                    // widens either axis.
                    if (min_value.getValue() != Long.MIN_VALUE) {
                        // A dataset attached to the right goes to the left axis when no right axis
                        // is set, so its values still get a range.
                        if (m_adapters.get(i).getAxisAttachement() == Axis.AxisPosition.right && m_right_axis != null) {
                            if (min_value != null) {
                                if (m_right_axis.getMin() > min_value.getValue()) {
                                    m_right_axis.setMin(min_value.getValue());
                                }
                            }

                            if (max_value != null) {
                                if (m_right_axis.getMax() < max_value.getValue()) {
                                    m_right_axis.setMax(max_value.getValue());
                                }
                            }
                        } else {
                            if (min_value != null) {
                                if (m_left_axis.getMin() > min_value.getValue()) {
                                    m_left_axis.setMin(min_value.getValue());
                                }
                            }

                            if (max_value != null) {
                                if (m_left_axis.getMax() < max_value.getValue()) {
                                    m_left_axis.setMax(max_value.getValue());
                                }
                            }
                        }

                    }
                }
            }

            // no datas, but values, display a line
            if (m_left_axis.getMin() == Long.MAX_VALUE && m_left_axis.getMax() == Long.MIN_VALUE) {
                m_left_axis.setMin(0);
                m_left_axis.setMax(100);
            }

            if (m_right_axis != null && m_right_axis.getMin() == Long.MAX_VALUE && m_right_axis.getMax() == Long.MIN_VALUE) {
                m_right_axis.setMin(0);
                m_right_axis.setMax(100);
            }

            // if min and max are equal, we add +1 to max for displaying purpose
            if (m_left_axis.getMin() == m_left_axis.getMax()) {
                m_left_axis.setMax(m_left_axis.getMin() + 1);
            }

            if (m_right_axis != null && m_right_axis.getMin() == m_right_axis.getMax()) {
                m_right_axis.setMax(m_right_axis.getMin() + 1);
            }
        }
    }

    /**
     * Set if x axis must be displayed or not. (default = true)
     *
     * @param _x_axis_display
     */
    public void setDisplayXAxis(boolean _x_axis_display) {
        m_display_x_axis = _x_axis_display;
    }

    /**
     * Set if y axis must be displayed or not. (default = true)
     *
     * @param _y_axis_display
     */
    public void setDisplayYAxis(boolean _y_axis_display) {
        m_display_y_axis = _y_axis_display;
    }

    /**
     * Set the number of marks on the x axis. (default = 5)
     *
     * @param _max_values
     */
    public void setNbValuesXAxis(int _max_values) {
        this.m_nb_values_x_axis = _max_values;
    }

    /**
     * Set the formatter for the x values.
     *
     * @param _formatter values formatter for x values.
     * @see BasicAxisFormatter
     */
    public void setXAxisFormatter(AxisFormatter _formatter) {
        if (_formatter != null) {
            m_x_axis_formatter = _formatter;
            m_list_dynamic_layout.clear();
        }
    }

    /**
     * Set the margin on the top of x axis. (default = 8dp)
     *
     * @param _x_axis_margin (in px)
     */
    public void setXAxisMargin(float _x_axis_margin) {
        this.m_x_axis_margin = _x_axis_margin;
    }

    @Deprecated
    public void setXAxisColor(int _color) {
        m_axis_text_paint.setColor(_color);
    }

    /**
     * Set the color of the x axis labels
     *
     * @param _color
     */
    public void setXAxisTextColor(int _color) {
        m_axis_text_paint.setColor(_color);
    }

    /**
     * Set the font to use for the x axis values
     *
     * @param _font
     */
    public void setXAxisTypeface(Typeface _font) {
        if (_font != null) {
            m_axis_text_paint.setTypeface(_font);
        }
    }

    /**
     * Set the color of the axis.
     *
     * @param _color
     */
    public void setAxisColor(int _color) {
        m_axis_paint.setColor(_color);
    }

    /**
     * Define the Grid color
     *
     * @param _color
     */
    public void setGridColor(int _color) {
        m_paint_grid.setColor(_color);
    }

    /**
     * Define the selection color
     *
     * @param _color
     */
    public void setSelectorColor(int _color) {
        m_selector_paint.setColor(_color);
    }

    /**
     * Enable or disable horizontal scrolling.
     *
     * @param _scroll_enabled if true, the chart can be scrolled horizontally
     * @param _px_values_width width of a single value (in dp)
     */
    public void setScroll(boolean _scroll_enabled, float _px_values_width) {
        m_scroll_enabled = _scroll_enabled;
        m_values_width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _px_values_width,
                getContext().getResources().getDisplayMetrics());

    }

    protected boolean isScrollEnabled() {
        return m_scroll_enabled;
    }

    /**
     * Hide and show the vertical grid. (default = false)
     *
     * @param _display
     */
    public void setDisplayGridX(boolean _display) {
        m_display_grid_x = _display;
        invalidate();
    }

    /**
     * Hide and show the horizontal grid. (default = false)
     *
     * @param _display
     */
    public void setDisplayGridY(boolean _display) {
        m_display_grid_y = _display;
        invalidate();
    }

    /**
     * If strict selection is enabled, a value is selected only if every dataset accepts the touched coordinates.
     * Else, the value is selected if the user presses near the x axis position.
     *
     * @param _strict_selection enable the strict rule to select a position on a dataset.
     */
    public void setStrictSelectionEnabled(boolean _strict_selection) {
        m_strict_selection_enabled = _strict_selection;
    }

    /**
     * Return the scroll offset.
     *
     * @return
     */
    protected float getScrollOffset() {
        return m_scroll_offset;
    }

    /**
     * Scroll the chart to a particular value of X.
     *
     * @param _x_pos
     */
    public void setScrollToPosition(final int _x_pos) {
        // Posted so the code runs after layout, when getWidth() and getHeight() are known. The
        // area is computed here if no draw has happened yet.
        this.post(new Runnable() {
            @Override
            public void run() {
                if (m_area.width() == 0) {
                    getDrawingArea();
                }
                // Scrolling applies only when the values are wider than the area. Otherwise every
                // value already fits.
                if (m_scroll_enabled && m_x_vals.size() * m_values_width > m_area.width()) {
                    int raw_index = -1;
                    // find the real position
                    for (int i = 0; i < m_x_vals.size(); ++i) {
                        // There is no break, so if an x value repeats, the last matching index is
                        // used.
                        if (m_x_vals.get(i) == _x_pos) {
                            raw_index = i;
                        }
                    }

                    if (raw_index != -1) {
                        // This centers the value in the area. Example: index 10, width 20 and area
                        // 300 give 10*20 + 10 - 150 = 60. The result is then clamped to 0 ..
                        // count*width - area.
                        m_scroll_offset = raw_index * m_values_width + m_values_width / 2;
                        m_scroll_offset -= m_area.width() / 2.0f;
                        if (m_scroll_offset < 0) {
                            m_scroll_offset = 0;
                        } else if (m_scroll_offset > m_x_vals.size() * m_values_width - m_area.width()) {
                            m_scroll_offset = m_x_vals.size() * m_values_width - m_area.width();
                        }
                        invalidate();
                    }
                }
            }
        });
    }

    public boolean getDisplayGridX() {
        return m_display_grid_x;
    }

    public boolean getDisplayGridY() {
        return m_display_grid_y;
    }

    protected Paint getGraphMaskPaint() {
        return m_graph_mask_paint;
    }

    /**
     * Return the Y position for a value on the chart.
     *
     * @param _adapter
     * @param _position
     * @return
     */
    public float getYForAdapterAndPosition(LinearChartAdapter _adapter, int _position) {
        float point_position;
        float height;
        // Both branches read the same height; only the axis that maps the value differs.
        if (_adapter.getAxisAttachement() == Axis.AxisPosition.right && m_right_axis != null) {
            height = m_area.height();
            point_position = getRightAxis().getPointPosition(_adapter.getItem(_position), m_area);
        } else {
            height = m_area.height();
            point_position = getLeftAxis().getPointPosition(_adapter.getItem(_position), m_area);
        }
        // The axis measures from the bottom and the canvas from the top, so the position is
        // flipped.
        return height - point_position;
    }

    /**
     * Return the X position for a value on the chart, or 0 if the value is unknown.
     *
     * @param _adapter
     * @param _position
     * @return
     */
    public float getXForAdapterAndPosition(LinearChartAdapter _adapter, int _position) {
        int raw_index = -1;
        float width = getValuesWidth(m_area);
        // find the real position
        for (int i = 0; i < m_x_vals.size(); ++i) {
            if (m_x_vals.get(i) == _position) {
                raw_index = i;
                break;
            }
        }

        if (raw_index == -1) {
            return 0;
        }

        // The value is centered in its slot. Example: index 3, width 20, left 40 and offset 0 give
        // 3*20 + 10 + 40 = 110.
        return raw_index * width + width / 2 + m_area.left - m_scroll_offset;
    }

    /**
     * Create the static layout for x axis, so no need to calculate them at every frame.
     */
    private void allocateAndFillXAxisLayouts() {
        // Layouts are rebuilt only when their count differs from the number of x values. New
        // values or a new formatter clear them, so the labels are built again.
        if (m_list_dynamic_layout.size() != m_x_vals.size()) {
            m_list_dynamic_layout.clear();
            for (int i = 0; i < m_x_vals.size(); ++i) {
                CharSequence label = m_x_axis_formatter.format(m_x_vals.get(i), 0);

                // Labels may span several lines. The layout width is the widest line, measured in
                // pixels and rounded.
                String[] multiline = label.toString().split("\n");

                int max_length = 0;
                for (String line : multiline) {
                    m_axis_text_paint.measureText(line);
                    m_axis_text_paint.getTextBounds(line, 0, line.length(), m_tmp_text_bounds);
                    max_length = Math.max(max_length, Math.round(m_axis_text_paint.measureText(line)));
                }

                StaticLayout layout = new StaticLayout(label, m_axis_text_paint, max_length, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
                m_list_dynamic_layout.add(layout);
            }
        }
    }

    protected Rect getDrawingArea() {
        int left_axis_width = 0;
        int left_axis_height = 0;
        int right_axis_width = 0;
        int right_axis_height = 0;
        if (m_x_vals.size() > 0) {
            m_x_axis_formatter.format(m_x_vals.get(0), 0).toString();

            allocateAndFillXAxisLayouts();

            // Only the first label's layout sets the x axis label height. top = -10 adds 10px, so
            // the height is the layout height + 10.
            m_x_axis_bounds.bottom = m_list_dynamic_layout.get(0).getHeight();
            m_x_axis_bounds.top = -10;
            m_x_axis_bounds.left = 0;
            m_x_axis_bounds.right = m_list_dynamic_layout.get(0).getWidth();

            // compute the area needed to display the y axis
            Rect left_size = m_left_axis.getSize();
            left_axis_width = left_size.right;
            left_axis_height = left_size.bottom;

            if (m_right_axis != null) {
                Rect right_size = m_right_axis.getSize();
                right_axis_width = right_size.right;
                right_axis_height = right_size.bottom;
            }
        }

        // m_area for graph draw :
        // + 1dp to manage the last value of the y axis
        m_area.left = (int) m_left_axis.getAxisMargin() + left_axis_width;
        m_area.right = getWidth();
        if (m_right_axis != null) {
            m_area.right -= Math.round(m_right_axis.getAxisMargin()) + right_axis_width;
        }

        // Half the tallest y-axis label height is kept above the area, so the top label is not cut
        // off when centered on the top line.
        m_area.top = left_axis_height / 2;
        if (right_axis_height / 2 > m_area.top) {
            m_area.top = right_axis_height / 2;
        }

        // if there are top values, we leave more space for them
        for (LinearChartAdapter<?> adapter : m_adapters) {
            if (adapter.hasTopValues()) {
                m_area.top = adapter.getMaxTopValueHeight();
            }
        }
        // The bottom leaves room for the x labels, their margin and 1dp more for the axis stroke.
        m_area.bottom = (int) (
                getHeight()
                        - m_x_axis_bounds.height()
                        - m_x_axis_margin
                        - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                        getContext().getResources().getDisplayMetrics()
                )
        )
        ;

        return m_area;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The area is recomputed on every frame because the size, axes and adapters can change
        // between draws.
        getDrawingArea();
        if (m_x_vals.size() > 0) {
            int selected_value = NO_SELECTED_VALUE;
            if (m_selected_index != NO_SELECTED_VALUE) {
                // The renderers take the selected x value, not its index.
                selected_value = m_x_vals.get(m_selected_index);
            }

            drawGrid(canvas, m_area);

            if (m_selected_index != NO_SELECTED_VALUE) {
                drawSelectedArea(canvas, m_area);
            }

            for (LinearChartAdapter<?> adapter : m_adapters) {
                if (adapter.getAxisAttachement() == Axis.AxisPosition.right && m_right_axis != null) {
                    adapter.getRenderer().render(
                            canvas,
                            adapter,
                            m_x_vals,
                            m_area,
                            m_right_axis,
                            selected_value,
                            m_scroll_enabled,
                            m_values_width,
                            m_scroll_offset
                    );
                } else {
                    adapter.getRenderer().render(
                            canvas,
                            adapter,
                            m_x_vals,
                            m_area,
                            m_left_axis,
                            selected_value,
                            m_scroll_enabled,
                            m_values_width,
                            m_scroll_offset
                    );
                }
            }

            // The masks are drawn after the datasets and before the axes, so scrolled-out data is
            // wiped but the axis labels stay.
            if (isScrollEnabled()) {
                // mask on left and right
                canvas.drawRect(0, 0, m_area.left, getHeight(), m_graph_mask_paint);
                canvas.drawRect(m_area.right, 0, getWidth(), getHeight(), m_graph_mask_paint);
            }

            drawAxis(canvas, m_area);

        }
    }

    /**
     * Draw the vertical and horizontal grid lines.
     *
     * @param _canvas
     */
    protected void drawGrid(Canvas _canvas, Rect _area) {
        if (m_display_grid_x) {
            float width = getValuesWidth(_area);
            // Grid line step. Example: 12 values with 5 marks gives step 2. Fewer values than
            // marks gives 0, which is raised to 1.
            int deft_increment = (int) (m_x_vals.size() / (float) m_nb_values_x_axis);
            if (deft_increment == 0) {
                deft_increment = 1;
            }
            for (int i = 0; i < m_x_vals.size(); i += deft_increment) {
                float x = i * width + _area.left + 0.5f * width;
                if (m_scroll_enabled) {
                    x -= m_scroll_offset;
                }

                _canvas.drawLine(x, _area.top, x, _area.bottom, m_paint_grid);
            }
        }

        if (m_display_grid_y) {
            // The range is split into getNbValuesDisplayed() - 1 intervals. Example: 0..100 with 5
            // values gives lines every 25.
            double deft_distance_y = (m_left_axis.getMax() - m_left_axis.getMin()) / ((double) m_left_axis.getNbValuesDisplayed() - 1);
            if (deft_distance_y == 0) {
                deft_distance_y = 1;
            }
            for (double i = 0; i <= m_left_axis.getMax() - m_left_axis.getMin(); i += deft_distance_y) {
                // value between 0 and 1
                float unit_position = (float) i / (float) (m_left_axis.getMax() - (m_left_axis.getMin()));

                unit_position *= _area.height();
                unit_position = _area.height() - unit_position;
                unit_position += _area.top;

                _canvas.drawLine(_area.left, unit_position, _area.right, unit_position, m_paint_grid);
            }
        }
    }


    /**
     * Draw the selected index on the graph.
     *
     * @param _canvas
     */
    protected void drawSelectedArea(Canvas _canvas, Rect _area) {
        float width = getValuesWidth(_area);
        // Uses the same slot-centre formula as getXForAdapterAndPosition, so the selector lines up
        // with the plotted point.
        float current_x = m_selected_index * width + width / 2 + _area.left - m_scroll_offset;
        _canvas.drawLine(current_x, _area.bottom, current_x, _area.top, m_selector_paint);
    }

    /**
     * Draw the axis of the graph.
     *
     * @param _canvas
     * @param _area
     */
    protected void drawAxis(Canvas _canvas, Rect _area) {
        float width = getValuesWidth(_area);

        // draws x axis
        if (m_display_x_axis) {
            // The line is moved by half its stroke so it sits just below the area instead of
            // overlapping the bottom row of the data.
            _canvas.drawLine(_area.left, _area.bottom + m_axis_paint.getStrokeWidth() / 2,
                    _area.right, _area.bottom + m_axis_paint.getStrokeWidth() / 2, m_axis_paint);
        }

        // draws x axis label
        int xLabelIntervall;
        // Same spacing rule as the vertical grid, so labels sit under the grid lines.
        if (m_x_vals.size() < m_nb_values_x_axis) {
            xLabelIntervall = 1;
        } else {
            xLabelIntervall = (int) ((float) m_x_vals.size() / m_nb_values_x_axis);
        }
        for (int i = 0; i < m_x_vals.size(); i += xLabelIntervall) {
            // Each label is centered on its slot using its own layout width.
            float position = i * width + _area.left + 0.5f * width - m_list_dynamic_layout.get(i).getWidth() / 2.0f;
            if (m_scroll_enabled) {
                position -= m_scroll_offset;
            }
            _canvas.save();
            // StaticLayout draws at the origin, so the canvas is moved there and restored
            // afterwards.
            _canvas.translate(position, _area.bottom + m_x_axis_margin);
            m_list_dynamic_layout.get(i).draw(_canvas);
            _canvas.restore();
        }

        // draws y axis
        if (m_display_y_axis) {
            _canvas.drawLine(_area.left + m_axis_paint.getStrokeWidth() / 2, _area.bottom,
                    _area.left + m_axis_paint.getStrokeWidth() / 2, _area.top, m_axis_paint);
        }
        m_left_axis.drawAxis(_canvas, _area);

        if (m_right_axis != null) {
            if (m_display_y_axis) {
                _canvas.drawLine(_area.right - m_axis_paint.getStrokeWidth() / 2, _area.bottom,
                        _area.right - m_axis_paint.getStrokeWidth() / 2, _area.top, m_axis_paint);
            }
            m_right_axis.drawAxis(_canvas, _area);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (m_x_vals.size() > 0) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                    || (event.getActionMasked() == MotionEvent.ACTION_MOVE)) {
                // A new touch stops any running fling before the offset is read.
                if (m_animation_scroll != null) {
                    m_animation_scroll.cancel();
                }
                int nb_values = m_x_vals.size();
                Rect size = getDrawingArea();
                if (event.getX() >= size.left && event.getX() <= size.right
                        && event.getY() >= size.top && event.getY() <= size.bottom) {

                    float width = getValuesWidth(size);
                    // The slot under the finger includes the scroll offset. Example: x 150, left
                    // 40, offset 60 and width 20 give floor(170 / 20) = 8. A touch inside the area
                    // never gives a negative result, but it can be past the last value.
                    int selected_index = (int) Math.floor((event.getX() - size.left + m_scroll_offset) / width);


                    boolean strict_checked = true;
                    // With strict selection, every dataset must accept the touched y. One refusal
                    // clears the selection.
                    if (m_strict_selection_enabled && selected_index < nb_values) {
                        for (LinearChartAdapter<?> adapter : m_adapters) {
                            if (adapter.getAxisAttachement() == Axis.AxisPosition.left) {
                                if (!adapter.canSelectValueAtPositionForCoordinates(event.getY(), m_x_vals.get(selected_index), m_area, getLeftAxis())) {
                                    strict_checked = false;
                                }
                            } else {
                                if (!adapter.canSelectValueAtPositionForCoordinates(event.getY(), m_x_vals.get(selected_index), m_area, getRightAxis())) {
                                    strict_checked = false;
                                }
                            }
                        }
                    }

                    // An index past the last value, or a failed strict check, counts as nothing
                    // selected, and listeners are told so.
                    if (selected_index < nb_values && strict_checked) { // value found
                        m_selected_index = selected_index;
                        for (ChartClickListener listener : m_listeners) {
                            listener.onValuesSelected(this, m_x_vals.get(selected_index));
                        }
                    } else { // no value found
                        m_selected_index = NO_SELECTED_VALUE;
                        for (ChartClickListener listener : m_listeners) {
                            listener.onNothingSelected(this);
                        }
                    }

                } else { // the user click on the margin => we select nothing
                    m_selected_index = NO_SELECTED_VALUE;
                    for (ChartClickListener listener : m_listeners) {
                        listener.onNothingSelected(this);
                    }
                }

                if (m_scroll_enabled) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        m_last_touch_x = event.getX();
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // Dragging changes the offset only when the content is wider than the
                        // area. The offset is then clamped to 0 .. count*width - area.
                        if (size.width() < m_x_vals.size() * m_values_width) {
                            // The last move delta is kept as the starting speed of the fling on
                            // release.
                            m_dist_touch_smooth_anim = event.getX() - m_last_touch_x;
                            m_scroll_offset -= event.getX() - m_last_touch_x;
                            if (m_scroll_offset > m_x_vals.size() * m_values_width - size.width()) {
                                m_scroll_offset = m_x_vals.size() * m_values_width - size.width();
                            }

                            if (m_scroll_offset < 0) {
                                m_scroll_offset = 0;
                            }
                        }
                        m_last_touch_x = event.getX();
                    } else {
                        m_last_touch_x = -1;
                    }
                }
                invalidate();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                if (m_scroll_enabled) {
                    // On release, a decelerating animation keeps scrolling with the same clamping
                    // as a drag.
                    m_animation_scroll = new Animator(this, new DynamicsDecelerate(m_dist_touch_smooth_anim), new Animator.AnimatorUpdate() {
                        @Override
                        public void onDynamicsUpdate(Dynamics _dynamics) {
                            m_scroll_offset -= _dynamics.getCurrentPosition();
                            if (m_scroll_offset > m_x_vals.size() * m_values_width - m_area.width()) {
                                m_scroll_offset = m_x_vals.size() * m_values_width - m_area.width();
                            }

                            if (m_scroll_offset < 0) {
                                m_scroll_offset = 0;
                            }
                            invalidate();
                        }

                        @Override
                        public void onAnimatorFinished(Dynamics _dynamics) {

                        }
                    });
                    post(m_animation_scroll);
                }
            }
        }
        // Every event is consumed so this view keeps receiving the whole gesture.
        return true;
    }

    /**
     * Return the current index of the selected value
     *
     * @return selected index or NO_SELECTED_VALUE
     */
    public int getSelectedIndex() {
        return m_selected_index;
    }

    /**
     * Manually select a value by its index
     *
     * @param _selected_index index of the value
     */
    public void setSelectedIndex(int _selected_index) {
        // A negative index clears the selection. Other indices are stored as given.
        if (_selected_index >= 0) {
            m_selected_index = _selected_index;
        } else {
            m_selected_index = NO_SELECTED_VALUE;
        }
    }

    /**
     * Used to compute the width between two values
     *
     * @return the width between two values
     */
    public float getValuesWidth() {
        return getValuesWidth(getDrawingArea());
    }

    private float getValuesWidth(Rect _drawing_area) {
        float width;
        if (m_scroll_enabled) {
            width = m_values_width;
        } else {
            // Without scrolling, the area is shared evenly between the values. Example: 300px and
            // 12 values give 25px each. With no values this is a float division by zero.
            width = (float) _drawing_area.width() / (float) m_x_vals.size();
        }
        return width;
    }

    public Rect getChartArea() {
        return m_area;
    }
}
