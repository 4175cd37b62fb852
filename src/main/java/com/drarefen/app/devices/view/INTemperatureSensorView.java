/*
 * Shows a temperature sensor's current reading plus a day, month or year history chart with
 * minimum and maximum markers. The chosen period starts at midnight of m_current_date, and
 * updateView sends a history request for it to the shared SensorHistoryValuesManager. The manager
 * answers through the listener callbacks, which read the cached list and pass it to drawGraphData
 * to build the chart, the min/max labels and the scroll position. The three toggle buttons and
 * m_current_type must agree, because drawing reads the buttons while scrolling and the date
 * dialogs read the type. Callbacks arrive only while the view is attached to a window, since
 * registration follows the window lifecycle.
 */
package com.drarefen.app.devices.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.drarefen.app.devices.INTemperatureSensor;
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

public class INTemperatureSensorView extends KizyDeviceView<INTemperatureSensor> implements SensorHistoryValuesManagerListener, DatePickerDialog.OnDateSetListener, View.OnClickListener {

    /**
     * Chosen period; it decides where the chart scrolls after drawing and which date dialog the
     * date selector opens.
     */
    protected enum DateType {
        DAY, MONTH, YEAR
    }

    private CheckedTextView m_btn_daily = null;
    private CheckedTextView m_btn_monthly = null;
    private CheckedTextView m_btn_annualy = null;
    private GraphDateSelectorView m_ds_current_date = null;

    private TextView m_tv_temperature_min = null;
    private TextView m_tv_temperature_current = null;
    private TextView m_tv_temperature_max = null;

    private TextView m_tv_temperature_min_hour = null;
    private TextView m_tv_temperature_max_hour = null;

    protected Chart m_chart_temperature = null;
    private TextView m_tv_detail_value = null;

    /**
     * Start of the displayed period, with its time fields zeroed; first set by initCurrentDate
     * during onFinishInflate, so updateView must not run before inflation finishes.
     */
    private Calendar m_current_date;
    /**
     * Last millisecond of the displayed period, kept for ChartLayoutHelper when it lays out the x
     * values.
     */
    private Calendar m_end_date = null;

    /**
     * Must match the checked button; only the period button listener changes it, and the default
     * DAY matches the daily button checked in onFinishInflate.
     */
    protected DateType m_current_type = DateType.DAY;

    public INTemperatureSensorView(Context context) {
        super(context);
    }

    public INTemperatureSensorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public INTemperatureSensorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        m_btn_daily = findViewById(R.id.btn_daily);
        m_btn_monthly = findViewById(R.id.btn_monthly);
        m_btn_annualy = findViewById(R.id.btn_annualy);

        m_ds_current_date = findViewById(R.id.ds_current_date);

        m_tv_temperature_min = findViewById(R.id.tv_temperature_min);
        m_tv_temperature_current = findViewById(R.id.tv_temperature_current);
        m_tv_temperature_max = findViewById(R.id.tv_temperature_max);

        m_tv_temperature_min_hour = findViewById(R.id.tv_temperature_min_hour);
        m_tv_temperature_max_hour = findViewById(R.id.tv_temperature_max_hour);

        m_chart_temperature = findViewById(R.id.chart_temperature);
        m_tv_detail_value = findViewById(R.id.tv_detail_value);

        // One shared listener for all three period buttons; it tells them apart by view ID.
        m_btn_daily.setOnClickListener(m_btn_day_month_year_click_listener);
        m_btn_monthly.setOnClickListener(m_btn_day_month_year_click_listener);
        m_btn_annualy.setOnClickListener(m_btn_day_month_year_click_listener);

        m_tv_temperature_current.setOnClickListener(this);
        m_ds_current_date.setOnClickListener(this);

        m_ds_current_date.setOnDateChangesListener(m_ds_date_changed_listener);

        // Checks the daily button and sets m_current_date to today at midnight, so a later refresh
        // has a date to query.
        checkButton(m_btn_daily);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // From here the manager's history callbacks reach this view and redraw the chart.
        SensorHistoryValuesManager.getInstance().registerListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SensorHistoryValuesManager.getInstance().unregisterListener(this);
    }

    @Override
    public void setAction(Action action) {

    }

    @Override
    public void refresh() {
        updateView();
    }

    @Override
    protected List<Command> getCommands(Object... params) {
        List<Command> commands = new ArrayList<>();

        return commands;
    }

    @Override
    protected void sendCommands(Object... params) {

    }

    /**
     * Resets the period to the current day at 00:00:00.000, moved back to the 1st of the month in
     * monthly mode or to January 1st in annual mode, then shows it in the date selector. Switching
     * period therefore always returns to the period containing today.
     */
    private void initCurrentDate() {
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

        m_ds_current_date.setCurrentDate(m_current_date);
    }


    protected void updateView() {
        // Hides the value popup from a previous chart while new data loads.
        m_tv_detail_value.setVisibility(View.INVISIBLE);

        // reset detail value
        m_tv_detail_value.setText(getResources().getString(R.string.device_simple_x_degrees_celcius, "--"));

        // set current temperature

        if (getDevice().getCurrentTemperatureCelsius() == Float.MAX_VALUE) {
            m_tv_temperature_current.setText(getResources().getString(R.string.device_simple_x_degrees_celcius, "--"));
        } else {
            m_tv_temperature_current.setText(getResources().getString(R.string.device_simple_x_degrees_celcius, "" + Math.round(getDevice().getCurrentTemperatureCelsius())));
        }

        // now get history values

        Calendar current_date = Calendar.getInstance();
        current_date.setTime(m_current_date.getTime());

        long start_date = current_date.getTimeInMillis();
        long end_date;

        // End of period is start plus one year, month or day minus 1 ms, e.g. a monthly start of
        // March 1 00:00:00.000 gives March 31 23:59:59.999. Annual mode asks for monthly
        // aggregates, monthly mode for daily ones, and daily mode for raw history.
        if (m_btn_annualy.isChecked()) {

            current_date.add(Calendar.YEAR, 1);
            current_date.add(Calendar.MILLISECOND, -1);

            end_date = current_date.getTimeInMillis();

            m_end_date = Calendar.getInstance();
            m_end_date.setTimeInMillis(end_date);

            SensorHistoryValuesManager.getInstance().startGetMonthlyHistoryValues(getDevice().getDeviceUrl(), start_date, end_date, "core:TemperatureState");

        } else if (m_btn_monthly.isChecked()) {

            current_date.add(Calendar.MONTH, 1);
            current_date.add(Calendar.MILLISECOND, -1);

            end_date = current_date.getTimeInMillis();

            m_end_date = Calendar.getInstance();
            m_end_date.setTimeInMillis(end_date);

            SensorHistoryValuesManager.getInstance().startGetDailyHistoryValues(getDevice().getDeviceUrl(), start_date, end_date, "core:TemperatureState");

        } else {

            current_date.add(Calendar.DAY_OF_MONTH, 1);
            current_date.add(Calendar.MILLISECOND, -1);

            end_date = current_date.getTimeInMillis();

            m_end_date = Calendar.getInstance();
            m_end_date.setTimeInMillis(end_date);

            SensorHistoryValuesManager.getInstance().startGetHistoryValues(getDevice().getDeviceUrl(), start_date, end_date, "core:TemperatureState");
        }
    }

    /**
     * Unchecks all three buttons before checking the chosen one, so at most one stays checked; a
     * null argument leaves none checked, which later branches treat as daily. The date and
     * selector step are then reset to match.
     */
    private void checkButton(CheckedTextView a_btn) {

        m_btn_daily.setChecked(false);
        m_btn_monthly.setChecked(false);
        m_btn_annualy.setChecked(false);

        if (a_btn != null) {
            a_btn.setChecked(true);
        }

        initCurrentDate();

        if (m_btn_annualy.isChecked()) {
            m_ds_current_date.setStep(GraphDateSelectorView.DateJumpStep.annually);
        } else if (m_btn_monthly.isChecked()) {
            m_ds_current_date.setStep(GraphDateSelectorView.DateJumpStep.monthly);
        } else {
            m_ds_current_date.setStep(GraphDateSelectorView.DateJumpStep.daily);
        }
    }

    /**
     * Builds a fresh line adapter from the received history and replaces the chart's data with it.
     * Chart values are thousandths of a degree and x values are seconds, which is why values are
     * divided by 1000 and x values multiplied by 1000 before formatting.
     */
    private void drawGraphData(List<DeviceStateHistoryValue> a_values) {

        LineChartAdapter l_adapter = new LineChartAdapter(getContext());
        ArrayList<Integer> l_x_values = new ArrayList<Integer>();
        DateFormat l_simple_date_format;

        // Format used for the time of the min and max under the labels: clock time for a day,
        // medium date for a month, full month name for a year.
        if (m_btn_daily.isChecked()) {
            l_simple_date_format = android.text.format.DateFormat.getTimeFormat(getContext());
        } else if (m_btn_monthly.isChecked()) {
            l_simple_date_format = android.text.format.DateFormat.getMediumDateFormat(getContext());
        } else {
            l_simple_date_format = new SimpleDateFormat("MMMM", Locale.getDefault());
        }

        // Fills both the adapter and the x value list from the history, using the current mode and
        // the period bounds.
        ChartLayoutHelper.addChartValues(getDevice(), l_adapter, l_x_values, a_values, m_btn_monthly.isChecked(), m_btn_annualy.isChecked(), m_current_date, m_end_date);

        LineChartAdapterValue l_min_val = l_adapter.getMinValue();
        LineChartAdapterValue l_max_val = l_adapter.getMaxValue();

        if (l_min_val != null) {

            // Minimum rounds to a whole degree, e.g. 21540 shows as 22; the maximum below keeps
            // one decimal with String.format, e.g. 21540 shows as 21.5.
            m_tv_temperature_min.setText(getContext().getResources().getString(R.string.device_simple_x_degrees_celcius, "" + Math.round((l_min_val.getValue() / 1000f))));
            m_tv_temperature_min_hour.setText(l_simple_date_format.format((l_min_val.getXVal() * 1000L)));

        } else {

            m_tv_temperature_min.setText(getContext().getResources().getString(R.string.device_simple_x_degrees_celcius, "--"));
            m_tv_temperature_min_hour.setText("");
        }

        if (l_max_val != null) {

            m_tv_temperature_max.setText(getContext().getResources().getString(R.string.device_simple_x_degrees_celcius, String.format("%.1f", (l_max_val.getValue() / 1000f))));
            m_tv_temperature_max_hour.setText(l_simple_date_format.format((l_max_val.getXVal() * 1000L)));

        } else {

            m_tv_temperature_max.setText(getContext().getResources().getString(R.string.device_simple_x_degrees_celcius, "--"));
            m_tv_temperature_max_hour.setText("");
        }

        l_adapter.setColor(ContextCompat.getColor(getContext(), getDevice().getBackgroundColor()));
        l_adapter.setLineWidth(4f);
        l_adapter.setRenderer(new BezierChartRenderer());

        AxisFormatter l_x_formatter;

        if (m_btn_annualy.isChecked()) {
            l_x_formatter = m_monthly_axis_formatter;
        } else if (m_btn_monthly.isChecked()) {
            l_x_formatter = m_daily_axis_formatter;
        } else {
            l_x_formatter = m_hourly_axis_formatter;
        }

        // Axis labels follow the period: month names for a year, day numbers for a month, hours
        // for a day.
        ChartLayoutHelper.setChartLayoutParams(getContext(), m_chart_temperature, l_adapter.getCount(), m_btn_annualy.isChecked(), m_btn_monthly.isChecked(), l_x_formatter);

        m_chart_temperature.getLeftAxis().setAxisFormatter(m_temperature_axis_formatter);
        m_chart_temperature.getLeftAxis().getTextPaint().setColor(ContextCompat.getColor(getContext(), R.color.gray_text));

        m_chart_temperature.setOnChartClickListener(m_list_chart_click_listener);

        // Clears old data first so the chart holds exactly one adapter, which showDetailPopup
        // reads as adapter 0.
        m_chart_temperature.clearDataSet();
        m_chart_temperature.setXValues(l_x_values);

        m_chart_temperature.addDataSet(l_adapter);

        if (l_min_val != null && l_max_val != null) {

            long l_min_int_val = Math.round(l_min_val.getValue() - ((l_max_val.getValue() - l_min_val.getValue()) * 0.1f));
            long l_max_int_val = Math.round(l_max_val.getValue() + ((l_max_val.getValue() - l_min_val.getValue()) * 0.1f));
        }

        if (l_max_val != null) {
            // Top of the axis is 20% above the maximum, e.g. 25000 gives 30000; with no data it
            // defaults to 20000, which is 20 degrees in thousandths.
            m_chart_temperature.getLeftAxis().setMax(Math.round(l_max_val.getValue() * 1.2f));
        } else {
            m_chart_temperature.getLeftAxis().setMax(20000);
        }

        m_chart_temperature.getLeftAxis().setMin(0);

        selectCurrentDateType(l_x_values);
    }

    /**
     * Scrolls to the slot for the present moment. In day mode the index is hour times 60, e.g.
     * entry 840 at 14h, so the list must hold at least that many entries. In month mode the day
     * index is capped at the last entry, e.g. day 31 in a 30-entry list gives 29.
     */
    protected void selectCurrentDateType(List<Integer> a_x_values) {
        if (m_current_type == DateType.DAY) {
            int l_date = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            m_chart_temperature.setScrollToPosition(a_x_values.get(l_date * 60));
        } else if (m_current_type == DateType.MONTH) {
            int l_day = Math.min(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1, a_x_values.size() - 1);
            m_chart_temperature.setScrollToPosition(a_x_values.get(l_day));
        } else if (m_current_type == DateType.YEAR) {
            int l_month = Calendar.getInstance().get(Calendar.MONTH);
            m_chart_temperature.setScrollToPosition(a_x_values.get(l_month));
        }
    }


    /////////////////////////////////////////////////////////////
    /////               Get History values
    /////////////////////////////////////////////////////////////

    @Override
    public void onHistoryValueReceived(String a_url, String a_state) {

        // The callback arguments are ignored; the cached list for this device and state is read
        // from the manager.
        List<DeviceStateHistoryValue> l_history = SensorHistoryValuesManager.getInstance().getHourlyListForDevice(getDevice().getDeviceUrl(), "core:TemperatureState");

        drawGraphData(l_history);
    }

    @Override
    public void onRequestError(String a_message) {

    }

    @Override
    public void onDailyHistoryValueReceived(String a_url, String a_state) {

        List<DeviceStateHistoryValue> l_history = SensorHistoryValuesManager.getInstance().getDailyListForDevice(getDevice().getDeviceUrl(), "core:TemperatureState");

        drawGraphData(l_history);
    }

    @Override
    public void onMonthlyHistoryValueReceived(String a_url, String a_state) {

        List<DeviceStateHistoryValue> l_history = SensorHistoryValuesManager.getInstance().getMonthlyListForDevice(getDevice().getDeviceUrl(), "core:TemperatureState");

        drawGraphData(l_history);
    }


    /////////////////////////////////////////////////////////////
    /////                   Detail Popup
    /////////////////////////////////////////////////////////////

    protected void showDetailPopup(int a_position) {

        // Shows the popup only for a point that exists and is not Long.MIN_VALUE, the marker for a
        // missing value; otherwise the popup is hidden.
        if (((LinearChartAdapter) m_chart_temperature.getAdapters().get(0)).getItem(a_position) != null && ((LinearChartAdapter) m_chart_temperature.getAdapters().get(0)).getItem(a_position).getValue() != Long.MIN_VALUE) {

            m_tv_detail_value.setVisibility(View.VISIBLE);
            m_tv_detail_value.setText(m_temperature_axis_formatter.format(((LinearChartAdapter) m_chart_temperature.getAdapters().get(0)).getItem(a_position).getValue(), a_position));

            Chart l_chart = m_chart_temperature;

            int l_y_coordinate = (int) l_chart.getYForAdapterAndPosition((LinearChartAdapter) l_chart.getAdapters().get(0), a_position);
            int l_x_coordinate = (int) l_chart.getXForAdapterAndPosition((LinearChartAdapter) l_chart.getAdapters().get(0), a_position);

            // The chart's layout params must be RelativeLayout params, since the popup is
            // positioned with the chart's start and top margins.
            int l_margin_start = ((RelativeLayout.LayoutParams) m_chart_temperature.getLayoutParams()).getMarginStart();
            int l_top_margin = ((RelativeLayout.LayoutParams) m_chart_temperature.getLayoutParams()).topMargin;

            RelativeLayout.LayoutParams l_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Centres the label over the point and puts its bottom edge on the point. For example,
            // x 300, label width 80 and margin 16 give 256. A negative y is clamped to 0 so the
            // label stays in the parent.
            int l_new_x = l_x_coordinate - (m_tv_detail_value.getMeasuredWidth() / 2) + l_margin_start;
            int l_new_y = l_y_coordinate - m_tv_detail_value.getMeasuredHeight() + l_top_margin;

            l_params.setMargins(l_new_x, (l_new_y) < 0 ? 0 : l_new_y, 0, 0);

            m_tv_detail_value.setLayoutParams(l_params);

        } else {
            m_tv_detail_value.setVisibility(View.GONE);
        }
    }

    /////////////////////////////////////////////////////////////
    /////               Listeners
    /////////////////////////////////////////////////////////////

    @Override
    public void onClick(View view) {

        // Tapping the current temperature reloads everything; tapping the date selector opens the
        // month, year or day picker for the current type.
        if (view.getId() == R.id.tv_temperature_current) {
            updateView();
        } else if (view.getId() == R.id.ds_current_date) {
            if (m_current_type == DateType.MONTH) {
                showMonth();

            } else if (m_current_type == DateType.YEAR) {
                showYear();

            } else {

                DatePickerDialog dialog = new DatePickerDialog(
                        getContext(), this,
                        m_current_date.get(Calendar.YEAR),
                        m_current_date.get(Calendar.MONTH),
                        m_current_date.get(Calendar.DAY_OF_MONTH));

                dialog.show();
            }
        }
    }

    @Override
    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
        // DatePickerDialog passes year, zero-based month and day; time fields stay at midnight
        // from initCurrentDate.
        m_current_date.set(Calendar.YEAR, i);
        m_current_date.set(Calendar.MONTH, i1);
        m_current_date.set(Calendar.DAY_OF_MONTH, i2);
        m_ds_current_date.setCurrentDate(m_current_date);
        updateView();
    }

    private void showMonth() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_month, null, false);

        final EditText year = view.findViewById(R.id.year);
        final RadioGroup month = view.findViewById(R.id.month);

        // Numeric keyboard for the year field of the month dialog.
        year.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view);

        final AlertDialog dialog = builder.create();

        view.findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Accepts exactly four digits above 1970, so "1970" is rejected and "1971"
                // accepted. Either way the dialog closes, and an invalid year offers a retry that
                // reopens it.
                if (year.getText().toString().matches("\\d{4}") && Integer.valueOf(year.getText().toString()) > 1970) {
                    m_current_date.set(Calendar.YEAR, Integer.valueOf(year.getText().toString()));
                    m_current_date.set(Calendar.MONTH, Month.fromId(month.getCheckedRadioButtonId()));
                    m_ds_current_date.setCurrentDate(m_current_date);
                    updateView();
                } else {
                    Snackbar.make(INTemperatureSensorView.this, R.string.wrong_year, Snackbar.LENGTH_SHORT).setAction(R.string.retry, new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showMonth();
                        }
                    }).show();
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void showYear() {

        final EditText input = new EditText(getContext());

        input.setInputType(InputType.TYPE_CLASS_NUMBER);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.select_year);
        builder.setView(input);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Same rule as the month dialog, checked by length: a four-character value above
                // 1970. Only the year changes, keeping the month and day already set.
                if (input.getText().toString().length() == 4 && Integer.valueOf(input.getText().toString()) > 1970) {
                    m_current_date.set(Calendar.YEAR, Integer.valueOf(input.getText().toString()));
                    m_ds_current_date.setCurrentDate(m_current_date);
                    updateView();
                } else {
                    Snackbar.make(INTemperatureSensorView.this, R.string.wrong_year, Snackbar.LENGTH_SHORT).setAction(R.string.retry, new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showYear();
                        }
                    }).show();
                }
            }
        });

        builder.create().show();
    }


    /**
     * Stores the type before checkButton, so the checked button and m_current_type change together
     * before reloading.
     */
    private OnClickListener m_btn_day_month_year_click_listener = new OnClickListener() {
        @Override
        public void onClick(View view) {

            if (view.getId() == R.id.btn_daily) {
                m_current_type = DateType.DAY;

            } else if (view.getId() == R.id.btn_monthly) {
                m_current_type = DateType.MONTH;

            } else if (view.getId() == R.id.btn_annualy) {
                m_current_type = DateType.YEAR;
            }
            checkButton((CheckedTextView) view);

            updateView();
        }
    };


    private ChartClickListener m_list_chart_click_listener = new ChartClickListener() {
        @Override
        public void onValuesSelected(View view, int a_pos) {
            showDetailPopup(a_pos);
        }

        @Override
        public void onNothingSelected(View view) {
            // Deselecting on the chart hides the value popup.
            m_tv_detail_value.setVisibility(View.GONE);
        }
    };

    private GraphDateSelectorView.OnDateChangedListener m_ds_date_changed_listener = new GraphDateSelectorView.OnDateChangedListener() {
        @Override
        public void onDateChanged() {
            // Takes the date from the selector after it steps by day, month or year, then reloads
            // that period.
            m_current_date = m_ds_current_date.getCurrentDate();
            updateView();
        }
    };

    private AxisFormatter m_hourly_axis_formatter = new AxisFormatter() {

        @Override
        public String format(long a_date, int a_pos) {

            Calendar l_cal = Calendar.getInstance();
            // Axis values are seconds, so they are converted to milliseconds; e.g. a point at
            // 14:00 shows as "14H".
            l_cal.setTimeInMillis(a_date * 1000);

            return String.valueOf(l_cal.get(Calendar.HOUR_OF_DAY) + "H");
        }
    };

    private AxisFormatter m_daily_axis_formatter = new AxisFormatter() {

        @Override
        public String format(long a_date, int a_pos) {

            Calendar l_cal = Calendar.getInstance();
            l_cal.setTimeInMillis(a_date * 1000);

            return String.valueOf(l_cal.get(Calendar.DAY_OF_MONTH));
        }
    };

    private AxisFormatter m_monthly_axis_formatter = new AxisFormatter() {

        @Override
        public String format(long a_date, int a_pos) {

            Calendar l_cal = Calendar.getInstance();
            l_cal.setTimeInMillis(a_date * 1000);

            // Short month name in the default locale, with a new formatter built on each call.
            SimpleDateFormat l_month_date_format = new SimpleDateFormat("MMM", Locale.getDefault());

            return l_month_date_format.format(l_cal.getTime());
        }
    };

    private AxisFormatter m_temperature_axis_formatter = new AxisFormatter() {

        @Override
        public String format(long a_val, int a_pos) {

            // Integer division drops the fraction, e.g. 21999 thousandths gives 21.
            return getContext().getString(R.string.device_x_degrees_celcius, "" + a_val / 1000);
        }
    };

}
