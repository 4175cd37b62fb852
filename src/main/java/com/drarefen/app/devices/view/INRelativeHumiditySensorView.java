/*
 * Shows a relative humidity sensor's current reading plus a chart of its history for one day,
 * month or year, with the lowest and highest values and when they occurred. The three period
 * buttons go through checkButton, which resets the start date and the selector step. updateView
 * then asks the SensorHistoryValuesManager singleton for the period's values under
 * "core:RelativeHumidityState". The manager answers through the listener callbacks, which read the
 * stored list back and pass it to drawGraphData to fill the chart and labels. The date selector,
 * the picker dialogs and onDateSet all rewrite m_current_date and then call updateView.
 */
package com.drarefen.app.devices.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.drarefen.app.R;
import com.drarefen.app.devices.INRelativeHumiditySensor;
import com.drarefen.app.devices.Month;
import com.drarefen.app.helpers.ChartLayoutHelper;
import com.drarefen.app.views.GraphDateSelectorView;
import com.drarefen.chartlib.adapter.LineChartAdapter;
import com.drarefen.chartlib.adapter.LinearChartAdapter;
import com.drarefen.chartlib.adapter.values.LineChartAdapterValue;
import com.drarefen.chartlib.chart.Chart;
import com.drarefen.chartlib.formatter.AxisFormatter;
import com.drarefen.chartlib.listener.ChartClickListener;
import com.drarefen.chartlib.renderer.BezierChartRenderer;
import com.drarefen.epos.listeners.SensorHistoryValuesManagerListener;
import com.drarefen.epos.manager.SensorHistoryValuesManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceStateHistoryValue;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class INRelativeHumiditySensorView extends KizyDeviceView<INRelativeHumiditySensor>
        implements SensorHistoryValuesManagerListener, View.OnClickListener,
        DatePickerDialog.OnDateSetListener {
    /**
     * These three work as a radio group. Their checked state, not m_current_type, picks the
     * request range, label formats and axis formatter.
     */
    private CheckedTextView m_btn_daily = null;
    private CheckedTextView m_btn_monthly = null;
    private CheckedTextView m_btn_annualy = null;
    private GraphDateSelectorView m_ds_current_date = null;
    private TextView m_tv_humidity_min = null;
    private TextView m_tv_humidity_current = null;
    private TextView m_tv_humidity_max = null;
    private TextView m_tv_humidity_min_hour = null;
    private TextView m_tv_humidity_max_hour = null;
    private Chart m_chart_humidity = null;
    private TextView m_tv_detail_value = null;

    /**
     * m_current_date is the start of the shown period, at local midnight and moved to day 1 of the
     * month or year in those modes. m_end_date is one millisecond before the next period starts.
     * Both stay null until checkButton and updateView run.
     */
    private Calendar m_current_date = null;
    private Calendar m_end_date = null;
    /**
     * Read by onClick to choose a dialog and by drawGraphData to choose the scroll target. It
     * starts at DAY to match the checkButton(m_btn_daily) call in onFinishInflate.
     */
    private DateType m_current_type = DateType.DAY;

    private OnClickListener m_btn_day_month_year_click_listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // An id matching none of the three leaves the type unchanged, but the clicked view is
            // still checked below.
            if (v.getId() == R.id.btn_daily) {
                // check which button is pressed
                m_current_type = DateType.DAY;
            } else if (v.getId() == R.id.btn_monthly) {
                m_current_type = DateType.MONTH;
            } else if (v.getId() == R.id.btn_annualy) {
                m_current_type = DateType.YEAR;
            }

            // checkButton must run first, because initCurrentDate reads the new checked state to
            // reset the date that updateView then requests.
            checkButton((CheckedTextView) v);
            updateView();
        }
    };

    /**
     * Shows a floating label with the tapped point's value above that point, or hides it when
     * nothing usable is selected.
     */
    private ChartClickListener m_list_chart_click_listener = new ChartClickListener() {
        @Override
        public void onNothingSelected(View view) {
            m_tv_detail_value.setVisibility(View.GONE);
        }

        @Override
        public void onValuesSelected(View view, final int position) {
            // Only the first adapter is used. drawGraphData always leaves exactly one.
            // Long.MIN_VALUE marks a position without a reading, so the label is hidden for it.
            if (((LinearChartAdapter) m_chart_humidity.getAdapters().get(0)).getItem(position) != null
                    && ((LinearChartAdapter) m_chart_humidity.getAdapters().get(0))
                    .getItem(position).getValue() != Long.MIN_VALUE) {
                m_tv_detail_value.setVisibility(View.VISIBLE);
                m_tv_detail_value.setText(m_temperature_axis_formatter
                        .format(((LinearChartAdapter) m_chart_humidity
                                        .getAdapters().get(0)).getItem(position)
                                .getValue(), position));
                // The chart reports coordinates inside itself. Adding the chart's start and top
                // margins places the label in the parent RelativeLayout.
                int y = (int) m_chart_humidity.getYForAdapterAndPosition(
                        (LinearChartAdapter) m_chart_humidity.getAdapters()
                                .get(0), position);
                int x = (int) m_chart_humidity.getXForAdapterAndPosition(
                        (LinearChartAdapter) m_chart_humidity.getAdapters()
                                .get(0), position);

                int leftMargin = ((RelativeLayout.LayoutParams) m_chart_humidity
                        .getLayoutParams()).getMarginStart();
                int topMargin = ((RelativeLayout.LayoutParams) m_chart_humidity
                        .getLayoutParams()).topMargin;

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Centers the label on the point and puts its bottom edge on the point. Example: x
                // 200, label width 60 and margin 16 give a left margin of 200 - 30 + 16 = 186.
                int leftValue = x - m_tv_detail_value.getMeasuredWidth() / 2
                        + leftMargin;
                int topValue = y - m_tv_detail_value.getMeasuredHeight()
                        + topMargin;
                // Keeps a point near the top from pushing the label above the parent. The left
                // side is not clamped.
                if (topValue < 0) {
                    topValue = 0;
                }
                params.setMargins(leftValue, topValue, 0, 0);
                m_tv_detail_value.setLayoutParams(params);
            } else {
                m_tv_detail_value.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Selector steps arrive here. The selector's date is copied in and the history is requested
     * again.
     */
    private GraphDateSelectorView.OnDateChangedListener m_ds_date_changed_listener = new GraphDateSelectorView.OnDateChangedListener() {
        @Override
        public void onDateChanged() {
            m_current_date = m_ds_current_date.getCurrentDate();
            updateView();
        }
    };

    /**
     * Axis values are seconds since the epoch, hence the * 1000. The hour is read in the default
     * time zone, so a point at 14:00 local time reads "14H".
     */
    private AxisFormatter m_hourly_axis_formatter = new AxisFormatter() {

        @Override
        public String format(long value, int position) {
            Calendar myCal = Calendar.getInstance();
            myCal.setTimeInMillis(value * 1000);
            return String.valueOf(myCal.get(Calendar.HOUR_OF_DAY) + "H");
        }
    };

    /**
     * Labels each point with its day of the month, for example "17".
     */
    private AxisFormatter m_daily_axis_formatter = new AxisFormatter() {

        @Override
        public String format(long value, int position) {
            Calendar myCal = Calendar.getInstance();
            myCal.setTimeInMillis(value * 1000);
            return String.valueOf(myCal.get(Calendar.DAY_OF_MONTH));
        }
    };

    /**
     * Labels each point with the abbreviated month name in the default locale. A new
     * SimpleDateFormat is built on each call.
     */
    private AxisFormatter m_monthly_axis_formatter = new AxisFormatter() {

        @Override
        public String format(long value, int position) {
            Calendar myCal = Calendar.getInstance();
            myCal.setTimeInMillis(value * 1000);
            return new SimpleDateFormat("MMM", Locale.getDefault()).format(myCal.getTime());
        }
    };

    /**
     * Formats y-axis values and the tapped-value label through device_simple_x_percent. Since the
     * value is a long, it always shows as a whole number.
     */
    private AxisFormatter m_temperature_axis_formatter = new AxisFormatter() {

        @Override
        public String format(long value, int position) {
            return getContext().getString(
                    R.string.device_simple_x_percent, "" + value);
        }
    };

    public INRelativeHumiditySensorView(Context context) {
        super(context);
    }

    public INRelativeHumiditySensorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public INRelativeHumiditySensorView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Binds the child views and wires their listeners. The final checkButton(m_btn_daily) needs
     * m_ds_current_date to be bound already; it sets the start date and daily step but requests no
     * data, which waits for refresh or user input.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        m_btn_daily = (CheckedTextView) findViewById(R.id.btn_daily);
        m_btn_monthly = (CheckedTextView) findViewById(R.id.btn_monthly);
        m_btn_annualy = (CheckedTextView) findViewById(R.id.btn_annualy);
        m_ds_current_date = (GraphDateSelectorView) findViewById(R.id.ds_current_date);
        m_tv_humidity_min = (TextView) findViewById(R.id.tv_humidity_min);
        m_tv_humidity_current = (TextView) findViewById(R.id.tv_humidity_current);
        m_tv_humidity_max = (TextView) findViewById(R.id.tv_humidity_max);
        m_tv_humidity_min_hour = (TextView) findViewById(R.id.tv_humidity_min_hour);
        m_tv_humidity_max_hour = (TextView) findViewById(R.id.tv_humidity_max_hour);
        m_chart_humidity = (Chart) findViewById(R.id.chart_humidity);
        m_tv_detail_value = (TextView) findViewById(R.id.tv_detail_value);

        m_btn_daily.setOnClickListener(m_btn_day_month_year_click_listener);
        m_btn_monthly.setOnClickListener(m_btn_day_month_year_click_listener);
        m_btn_annualy.setOnClickListener(m_btn_day_month_year_click_listener);

        // Tapping the current value reloads both the reading and the history.
        m_tv_humidity_current.setOnClickListener(this);

        // Tapping the selector opens a date, month or year dialog, depending on m_current_type.
        m_ds_current_date.setOnClickListener(this);

        m_ds_current_date
                .setOnDateChangesListener(m_ds_date_changed_listener);

        checkButton(m_btn_daily);
    }

    /**
     * Callbacks arrive only while the view is attached. Registration and removal are paired with
     * attach and detach, so the singleton holds this view only during that time.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SensorHistoryValuesManager.getInstance().registerListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SensorHistoryValuesManager.getInstance().unregisterListener(this);
    }

    @Override
    public void refresh() {
        updateView();
    }

    /**
     * Returns an empty list: this view only displays readings and builds no commands.
     */
    @Override
    protected List<Command> getCommands(Object... values) {
        return new ArrayList<>();
    }

    /**
     * Depends on the buttons' checked state, so it must run after they change. Example: monthly
     * checked on 17 March at 10:42 gives 1 March 00:00:00.000.
     */
    private void initCurrentDate() {
        // Reset time to 00H00m00S00
        m_current_date = Calendar.getInstance();
        m_current_date.set(Calendar.MILLISECOND, 0);
        m_current_date.set(Calendar.SECOND, 0);
        m_current_date.set(Calendar.MINUTE, 0);
        m_current_date.set(Calendar.HOUR_OF_DAY, 0);
        if (m_btn_monthly.isChecked()) {
            m_current_date.set(Calendar.DAY_OF_MONTH, 1);
        } else if (m_btn_annualy.isChecked()) {
            m_current_date.set(Calendar.DAY_OF_YEAR, 1);
        }
        // Keeps the selector's label and stepping on the same date the request uses.
        m_ds_current_date.setCurrentDate(m_current_date);
    }

    /**
     * INVISIBLE, rather than GONE, keeps the detail label in layout, so its measured size is there
     * when a point is later tapped and the label is placed.
     */
    public void updateView() {
        // Update current value
        m_tv_detail_value.setVisibility(View.INVISIBLE);
        // default value
        m_tv_detail_value.setText(getResources().getString(
                R.string.device_simple_x_percent, "--"));
        // Float.MAX_VALUE marks a missing reading and shows "--". Otherwise the value is rounded,
        // so 47.6 shows as 48.
        if (getDevice().getCurrentHumidity() == Float.MAX_VALUE) {
            m_tv_humidity_current.setText(getResources().getString(
                    R.string.device_simple_x_percent, "--"));
        } else {
            m_tv_humidity_current.setText(getResources().getString(
                    R.string.device_simple_x_percent,
                    "" + Math.round(getDevice().getCurrentHumidity())));
        }

        // Update graph
        Calendar from = Calendar.getInstance();
        // Works on a copy so the period arithmetic below leaves m_current_date unchanged.
        from.setTime(m_current_date.getTime());

        Long fromTimeInMilis = from.getTimeInMillis();

        // Each branch adds one period and subtracts one millisecond for an inclusive end; 5 June
        // 00:00 ends at 23:59:59.999. A year requests monthly values and a month daily ones. A day
        // uses startGetHistoryValues, whose list onHistoryValueReceived reads with
        // getHourlyListForDevice.
        if (m_btn_annualy.isChecked()) {
            from.add(Calendar.YEAR, 1);
            from.add(Calendar.MILLISECOND, -1);
            Long fromMillis = from.getTimeInMillis();
            m_end_date = Calendar.getInstance();
            m_end_date.setTimeInMillis(fromMillis);
            SensorHistoryValuesManager.getInstance()
                    .startGetMonthlyHistoryValues(
                            getDevice().getDeviceUrl(), fromTimeInMilis,
                            fromMillis, "core:RelativeHumidityState");
        } else if (m_btn_monthly.isChecked()) {
            from.add(Calendar.MONTH, 1);
            from.add(Calendar.MILLISECOND, -1);
            Long toTimeInMillis = from.getTimeInMillis();
            m_end_date = Calendar.getInstance();
            m_end_date.setTimeInMillis(toTimeInMillis);
            SensorHistoryValuesManager
                    .getInstance()
                    .startGetDailyHistoryValues(getDevice().getDeviceUrl(),
                            fromTimeInMilis, toTimeInMillis,
                            "core:RelativeHumidityState");
        } else {
            from.add(Calendar.DAY_OF_MONTH, 1);
            from.add(Calendar.MILLISECOND, -1);
            Long toTimeInMillis = from.getTimeInMillis();
            m_end_date = Calendar.getInstance();
            m_end_date.setTimeInMillis(toTimeInMillis);
            SensorHistoryValuesManager.getInstance().startGetHistoryValues(
                    getDevice().getDeviceUrl(), fromTimeInMilis,
                    toTimeInMillis, "core:RelativeHumidityState");
        }
    }

    /**
     * Clears all three buttons and checks only the given one. Null leaves none checked, which the
     * branches below and initCurrentDate treat like daily.
     */
    private void checkButton(CheckedTextView selected_item) {
        m_btn_daily.setChecked(false);
        m_btn_monthly.setChecked(false);
        m_btn_annualy.setChecked(false);

        if (selected_item != null) {
            selected_item.setChecked(true);
        }

        initCurrentDate();

        // Sets how far one selector step moves, matching the checked period.
        if (m_btn_annualy.isChecked()) {
            m_ds_current_date.setStep(GraphDateSelectorView.DateJumpStep.annually);
        } else if (m_btn_monthly.isChecked()) {
            m_ds_current_date.setStep(GraphDateSelectorView.DateJumpStep.monthly);
        } else {
            m_ds_current_date.setStep(GraphDateSelectorView.DateJumpStep.daily);
        }
    }

    /**
     * Builds a new adapter on every call. ChartLayoutHelper.addChartValues fills both the adapter
     * and displayedValues from the list, the mode flags and the m_current_date to m_end_date
     * range.
     */
    private void drawGraphData(List<DeviceStateHistoryValue> list) {
        LineChartAdapter lineChartAdapter = new LineChartAdapter(getContext());
        List<Integer> displayedValues = new ArrayList<Integer>();
        DateFormat dateFormat;
        // Format for the min and max time labels: time of day for a day, medium date for a month,
        // full month name for a year.
        if (m_btn_daily.isChecked()) {
            dateFormat = android.text.format.DateFormat.getTimeFormat(getContext());
        } else if (m_btn_monthly.isChecked()) {
            dateFormat = android.text.format.DateFormat.getMediumDateFormat(getContext());
        } else {
            dateFormat = new SimpleDateFormat("MMMM", Locale.getDefault());
        }

        ChartLayoutHelper.addChartValues(getDevice(), lineChartAdapter, displayedValues, list,
                m_btn_monthly.isChecked(), m_btn_annualy.isChecked(), m_current_date, m_end_date);

        // Both are null when the adapter got no values. The labels then show "--" with an empty
        // time.
        LineChartAdapterValue min_value = lineChartAdapter.getMinValue();
        LineChartAdapterValue max_value = lineChartAdapter.getMaxValue();

        // get the min and max humidity values
        if (min_value != null) {
            m_tv_humidity_min.setText(getContext().getResources().getString(
                    R.string.device_simple_x_percent,
                    "" + Math.round(min_value.getValue())));
            // getXVal is in seconds. The 1000L literal makes the multiplication a long before it
            // becomes milliseconds.
            m_tv_humidity_min_hour.setText(dateFormat.format(min_value.getXVal() * 1000L));
        } else {
            m_tv_humidity_min.setText(getContext().getResources().getString(
                    R.string.device_simple_x_percent, "--"));
            m_tv_humidity_min_hour.setText("");
        }

        if (max_value != null) {
            m_tv_humidity_max.setText(getContext().getResources().getString(
                    R.string.device_simple_x_percent,
                    "" + Math.round(max_value.getValue())));
            m_tv_humidity_max_hour.setText(dateFormat.format(max_value.getXVal() * 1000L));
        } else {
            m_tv_humidity_max.setText(getContext().getResources().getString(
                    R.string.device_simple_x_percent, "--"));
            m_tv_humidity_max_hour.setText("");
        }

        // Defining graph layout and size

        lineChartAdapter.setColor(ContextCompat.getColor(getContext(), getDevice().getBackgroundColor()));
        lineChartAdapter.setLineWidth(4);
        lineChartAdapter.setRenderer(new BezierChartRenderer());

        // Chooses the x-axis formatter from the checked period.
        AxisFormatter formatter;
        if (m_btn_annualy.isChecked()) {
            formatter = m_monthly_axis_formatter;
        } else if (m_btn_monthly.isChecked()) {
            formatter = m_daily_axis_formatter;
        } else {
            formatter = m_hourly_axis_formatter;
        }

        ChartLayoutHelper.setChartLayoutParams(getContext(), m_chart_humidity, lineChartAdapter.getCount(),
                m_btn_annualy.isChecked(), m_btn_monthly.isChecked(), formatter);
        m_chart_humidity.getLeftAxis().setAxisFormatter(
                m_temperature_axis_formatter);
        m_chart_humidity.getLeftAxis().getTextPaint().setColor(ContextCompat.getColor(getContext(), R.color.gray_text));
        m_chart_humidity
                .setOnChartClickListener(m_list_chart_click_listener);

        // Clearing first keeps a single data set, which the click listener's getAdapters().get(0)
        // relies on.
        m_chart_humidity.clearDataSet();
        m_chart_humidity.setXValues(displayedValues);
        m_chart_humidity.addDataSet(lineChartAdapter);

        // set the min value and max value for y axis
        if (min_value != null && max_value != null) {
            // Pads the y-axis by 10% of the spread on each side. A min of 40 and max of 60 give
            // add_value 2 and an axis from 38 to 62. Equal values add nothing.
            float add_value = (max_value.getValue() - min_value.getValue())
                    * 0.1f;
            m_chart_humidity.getLeftAxis().setMin(
                    Math.round(min_value.getValue() - add_value));
            m_chart_humidity.getLeftAxis().setMax(
                    Math.round(max_value.getValue() + add_value));
        }

        // Scroll to the current position in the graph
        if (m_current_type == DateType.DAY) {
            Calendar myCal = Calendar.getInstance();
            int hour = myCal.get(Calendar.HOUR_OF_DAY);
            m_chart_humidity.setScrollToPosition(displayedValues.get(hour * 60));
        } else if (m_current_type == DateType.MONTH) {
            Calendar myCal = Calendar.getInstance();
            // Today's zero-based day index, capped at the last entry. On the 31st with 30 entries
            // this gives 29.
            int daysInMonth = Math.min(myCal.get(Calendar.DATE) - 1, displayedValues.size() - 1); // -1 as the
            // first day (at
            // 0) is the
            // 1
            m_chart_humidity.setScrollToPosition(displayedValues.get(daysInMonth));
        } else if (m_current_type == DateType.YEAR) {
            Calendar myCal = Calendar.getInstance();
            // Calendar.MONTH is zero-based, so January is index 0.
            int monthInYear = myCal.get(Calendar.MONTH);
            m_chart_humidity.setScrollToPosition(displayedValues.get(monthInYear));
        }

    }

    @Override
    public void onHistoryValueReceived(String action_url, String device_url) {
        // When the daily button isn't checked, an hourly answer is dropped without drawing. The
        // daily and monthly callbacks below draw whatever mode is checked.
        if (!m_btn_daily.isChecked()) {
            return;
        }
        // The callback's URLs are not used. The list is read from the manager for this device and
        // the humidity state.
        drawGraphData(SensorHistoryValuesManager.getInstance()
                .getHourlyListForDevice(getDevice().getDeviceUrl(),
                        "core:RelativeHumidityState"));
    }

    @Override
    public void onDailyHistoryValueReceived(String action_url, String device_url) {
        drawGraphData(SensorHistoryValuesManager.getInstance()
                .getDailyListForDevice(getDevice().getDeviceUrl(),
                        "core:RelativeHumidityState"));
    }

    @Override
    public void onMonthlyHistoryValueReceived(String action_url,
                                              String device_url) {
        drawGraphData(SensorHistoryValuesManager.getInstance()
                .getMonthlyListForDevice(getDevice().getDeviceUrl(),
                        "core:RelativeHumidityState"));
    }

    /**
     * Errors change nothing, so the chart and labels keep their previous content.
     */
    @Override
    public void onRequestError(String actionUrl) {
        // Do nothing
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_humidity_current) {
            updateView();
        } else if (v.getId() == R.id.ds_current_date) {
            if (m_current_type == DateType.MONTH) { // Select Month dialog
                showMonth();
            } else if (m_current_type == DateType.YEAR) { // Select year dialog
                showYear();
            } else { // Default => select Day Dialog
                // The picker opens on the current date. Its answer comes to onDateSet with a
                // zero-based month.
                DatePickerDialog dlg = new DatePickerDialog(getContext(), this,
                        m_current_date.get(Calendar.YEAR),
                        m_current_date.get(Calendar.MONTH),
                        m_current_date.get(Calendar.DAY_OF_MONTH));
                dlg.show();
            }
        }
    }

    /**
     * Only year, month and day are replaced, so the midnight time set by initCurrentDate stays.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        m_current_date.set(Calendar.YEAR, year);
        m_current_date.set(Calendar.MONTH, month);
        m_current_date.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        m_ds_current_date.setCurrentDate(m_current_date);
        updateView();
    }

    private void showMonth() {
        // Inflates a custom dialog with a year field and a radio group of months. The dialog's own
        // OK button closes it.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_month, null, false);
        final EditText year = (EditText) view.findViewById(R.id.year);
        final RadioGroup group = (RadioGroup) view.findViewById(R.id.month);
        year.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        view.findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs exactly four characters and a year after 1970. The year is parsed only
                // after the length check passes; text that is not a number counts as a wrong year.
                if (year.getText().toString().length() != 4
                        || parseYear(year.getText().toString()) <= 1970) {
                    Snackbar.make(INRelativeHumiditySensorView.this,
                            R.string.wrong_year,
                            Snackbar.LENGTH_SHORT)
                            .setAction(R.string.retry, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showMonth();
                                }
                            }).show();
                } else {
                    // Month.fromId turns the checked radio button id into the value given to
                    // Calendar.MONTH. The day of month is kept from the current date.
                    m_current_date.set(Calendar.YEAR, Integer.valueOf(year.getText()
                            .toString()));
                    m_current_date.set(Calendar.MONTH, Month.fromId(group
                            .getCheckedRadioButtonId()));
                    m_ds_current_date.setCurrentDate(m_current_date);
                    updateView();
                }
                // Dismissed on success and failure alike. The Snackbar's retry action opens a new
                // dialog.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns 0 for text that is not a number, so such text fails the year check above.
     */
    private static int parseYear(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Asks for a year in a plain numeric field. Only the YEAR field changes, so the month and day
     * stay as initCurrentDate set them, 1 January in yearly mode.
     */
    private void showYear() {
        final EditText year = new EditText(getContext());
        year.setInputType(InputType.TYPE_CLASS_NUMBER);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle(R.string.select_year)
                .setView(year)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same rule as the month dialog: four characters and a year after 1970.
                        // The retry action reopens this dialog.
                        if (year.getText().toString().length() != 4
                                ||  (Integer.valueOf(year.getText().toString())) <= 1970) {
                            Snackbar.make(INRelativeHumiditySensorView.this,
                                    R.string.wrong_year, Snackbar.LENGTH_SHORT)
                                    .setAction(R.string.retry, new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showYear();
                                        }
                                    }).show();
                        } else {
                            m_current_date.set(Calendar.YEAR, Integer.valueOf(year.getText()
                                    .toString()));
                            m_ds_current_date.setCurrentDate(m_current_date);
                            updateView();
                        }
                    }
                });
        builder.create().show();
    }

    /**
     * Does nothing: this view sends no commands.
     */
    @Override
    protected void sendCommands(Object... values) {
        // No command sent over here
    }

    /**
     * The action is ignored. Nothing here depends on it.
     */
    @Override
    public void setAction(Action action) {

    }

    /**
     * Mirrors the three period buttons. It is set in the button click listener.
     */
    enum DateType {
        DAY,
        MONTH,
        YEAR
    }
}
