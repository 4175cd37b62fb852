/*
 * Shows a cumulative electric consumption sensor as a chart in daily, monthly or yearly mode, with
 * the current reading and the period's minimum and maximum. The period buttons, the date selector
 * and the picker dialogs set m_current_date, then updateView asks the shared
 * SensorHistoryValuesManager for history over that period. One of the three received callbacks
 * later reads the list back and passes it to drawGraphData, which fills the chart and the min/max
 * labels. Tapping a chart point shows a floating detail label above it. The view listens to the
 * manager only while attached, and onFinishInflate must run first because it sets the widget
 * fields and m_current_date that updateView uses.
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
import com.drarefen.app.devices.INCumulativeElectricPowerConsumptionSensor;
import com.drarefen.app.devices.INInstantElectricCurrentConsumptionSensor;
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

/**
 * This represents a cumulative electric consumption sensor
 * This can be power or electric current depending on circumstances. This is the controller for its
 * visualization and its commands
 */
public class INCumulativeElectricPowerConsumptionSensorView extends KizyDeviceView<INCumulativeElectricPowerConsumptionSensor> implements SensorHistoryValuesManagerListener, DatePickerDialog.OnDateSetListener, View.OnClickListener {

    /**
     * Period toggles; after any checkButton call with a non-null argument exactly one is checked,
     * and initCurrentDate, updateView and drawGraphData branch on which one that is.
     */
    private CheckedTextView m_btn_daily = null;
    private CheckedTextView m_btn_monthly = null;
    private CheckedTextView m_btn_annualy = null;
    private GraphDateSelectorView m_ds_current_date = null;
    private TextView m_tv_consumption_min = null;
    private TextView m_tv_consumption_current = null;
    private TextView m_tv_consumption_max = null;
    private TextView m_tv_consumption_min_hour = null;
    private TextView m_tv_consumption_max_hour = null;
    protected Chart m_chart_consumption = null;
    private TextView m_tv_detail_value = null;

    /**
     * First instant of the shown period, midnight at the start of a day, month or year; copied,
     * never moved, by updateView, and passed with m_end_date to addChartValues.
     */
    private Calendar m_current_date;
    /**
     * Last millisecond of the shown period, recomputed by each updateView call before a request is
     * sent.
     */
    private Calendar m_end_date = null;
    /**
     * Follows the checked button but is changed only by the period button listener; onClick and
     * selectCurrentDateType read it instead of the buttons. The DAY default matches the daily
     * button that onFinishInflate checks.
     */
    protected DateType m_current_type = DateType.DAY;


    protected enum DateType {
        DAY,
        MONTH,
        YEAR
    }

    public INCumulativeElectricPowerConsumptionSensorView(Context context) {
        super(context);
    }

    public INCumulativeElectricPowerConsumptionSensorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public INCumulativeElectricPowerConsumptionSensorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.m_btn_daily = this.findViewById(R.id.btn_daily);
        this.m_btn_monthly = this.findViewById(R.id.btn_monthly);
        this.m_btn_annualy = this.findViewById(R.id.btn_annualy);
        this.m_ds_current_date = this.findViewById(R.id.ds_current_date);

        // All three toggles share one listener, which tells them apart by view id.
        this.m_btn_daily.setOnClickListener(m_btn_day_month_year_click_listener);
        this.m_btn_monthly.setOnClickListener(m_btn_day_month_year_click_listener);
        this.m_btn_annualy.setOnClickListener(m_btn_day_month_year_click_listener);

        this.m_tv_consumption_min = this.findViewById(R.id.tv_consumption_min);
        this.m_tv_consumption_current = this.findViewById(R.id.tv_consumption_current);
        this.m_tv_consumption_max = this.findViewById(R.id.tv_consumption_max);
        this.m_tv_consumption_min_hour = this.findViewById(R.id.tv_consumption_min_hour);
        this.m_tv_consumption_max_hour = this.findViewById(R.id.tv_consumption_max_hour);
        this.m_chart_consumption = this.findViewById(R.id.chart_consumption);
        this.m_tv_detail_value = this.findViewById(R.id.tv_detail_value);

        this.m_ds_current_date.setOnDateChangesListener(this.m_ds_date_changed_listener);
        this.m_ds_current_date.setOnClickListener(this);
        // Both clicks go to this view's onClick, which tells them apart by id.
        this.m_tv_consumption_current.setOnClickListener(this);

        // Must come after every findViewById above: checkButton calls initCurrentDate, which reads
        // m_btn_monthly and m_btn_annualy and writes to m_ds_current_date.
        this.checkButton(this.m_btn_daily);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so history callbacks reach this view
        // only while it is in a window.
        SensorHistoryValuesManager.getInstance().registerListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SensorHistoryValuesManager.getInstance().unregisterListener(this);
    }

    @Override
    public void refresh() {
        // A refresh reloads history for the period already selected; it does not reset the date.
        this.updateView();
    }

    /**
     * Sets m_current_date to today's midnight, then moves it back to the 1st of the month in
     * monthly mode or to the first day of the year in yearly mode. For example, 14:35 on the 17th
     * becomes midnight on the 17th, or midnight on the 1st in monthly mode.
     */
    private void initCurrentDate() {
        this.m_current_date = Calendar.getInstance();
        this.m_current_date.set(Calendar.MILLISECOND, 0);
        this.m_current_date.set(Calendar.SECOND, 0);
        this.m_current_date.set(Calendar.MINUTE, 0);
        this.m_current_date.set(Calendar.HOUR_OF_DAY, 0);

        if (this.m_btn_monthly.isChecked()) {
            this.m_current_date.set(Calendar.DAY_OF_MONTH, 1);
        } else if (this.m_btn_annualy.isChecked()) {
            this.m_current_date.set(Calendar.DAY_OF_YEAR, 1);
        }

        this.m_ds_current_date.setCurrentDate(this.m_current_date);
    }

    protected void updateView() {
        // Hides any detail label left over from the previous chart; INVISIBLE keeps its layout
        // space, unlike the GONE used when a tap hits nothing.
        this.m_tv_detail_value.setVisibility(View.INVISIBLE);
        this.m_tv_detail_value.setText(this.getResources().getString(R.string.device_simple_x_watt_hour, "--"));

        // Float.MAX_VALUE is treated as "no reading" and gives a blank field; any other value is
        // rounded to whole watts.
        if (this.getDevice().getInstantPowerConsumptionInWatt() == Float.MAX_VALUE) {
            this.m_tv_consumption_current.setText("");
        } else {
            this.m_tv_consumption_current.setText(this.getResources().getString(R.string.device_simple_x_watt, "" + Math.round(this.getDevice().getInstantPowerConsumptionInWatt())));
        }

        Calendar start_date = Calendar.getInstance();
        // Works on a copy so that adding the period length below does not move m_current_date.
        start_date.setTime(this.m_current_date.getTime());
        long fromTime = start_date.getTimeInMillis();

        if (this.m_btn_annualy.isChecked()) {
            // The end is the start plus one year minus one millisecond, so a midnight start ends
            // at 23:59:59.999 on the last day of that year.
            start_date.add(Calendar.YEAR, 1);
            start_date.add(Calendar.MILLISECOND, -1);
            long toTime = start_date.getTimeInMillis();
            this.m_end_date = Calendar.getInstance();
            this.m_end_date.setTimeInMillis(toTime);

            // The state name chosen here must match the one the received callbacks use to read the
            // list back: current sensors use the current state, all other devices the energy
            // state.
            SensorHistoryValuesManager.getInstance().startGetMonthlyStackedHistoryValues(this.getDevice().getDeviceUrl(), fromTime, toTime,
                    (this.getDevice() instanceof INInstantElectricCurrentConsumptionSensor) ? "core:ElectricCurrentState" : "core:ElectricEnergyConsumptionState"
            );

        } else if (this.m_btn_monthly.isChecked()) {
            // Monthly mode ends one month minus one millisecond after the 1st, so month lengths
            // come from Calendar.
            start_date.add(Calendar.MONTH, 1);
            start_date.add(Calendar.MILLISECOND, -1);
            long toTime = start_date.getTimeInMillis();
            this.m_end_date = Calendar.getInstance();
            this.m_end_date.setTimeInMillis(toTime);

            SensorHistoryValuesManager.getInstance().startGetDailyStackedHistoryValues(this.getDevice().getDeviceUrl(), fromTime, toTime,
                    (this.getDevice() instanceof INInstantElectricCurrentConsumptionSensor) ? "core:ElectricCurrentState" : "core:ElectricEnergyConsumptionState"
            );

        } else {
            // Daily mode spans one day, so a midnight start ends at 23:59:59.999 that day.
            start_date.add(Calendar.DAY_OF_MONTH, 1);
            start_date.add(Calendar.MILLISECOND, -1);
            long toTime = start_date.getTimeInMillis();
            this.m_end_date = Calendar.getInstance();
            this.m_end_date.setTimeInMillis(toTime);

            SensorHistoryValuesManager.getInstance().startGetStackedHistoryValues(this.getDevice().getDeviceUrl(), fromTime, toTime,
                    (this.getDevice() instanceof INInstantElectricCurrentConsumptionSensor) ? "core:ElectricCurrentState" : "core:ElectricEnergyConsumptionState"
            );
        }
    }

    /**
     * Checks only ctv (or nothing if ctv is null), resets m_current_date to the start of the
     * current period and sets the selector's step to match. Switching period therefore discards
     * any date picked before.
     */
    private void checkButton(CheckedTextView ctv) {
        // Uncheck all the buttons to check only the good one after
        this.m_btn_daily.setChecked(false);
        this.m_btn_monthly.setChecked(false);
        this.m_btn_annualy.setChecked(false);

        if (ctv != null) {
            ctv.setChecked(true);
        }

        this.initCurrentDate();

        // The step follows the checked button, read after initCurrentDate, so the selector jumps
        // by the same unit the request covers.
        if (this.m_btn_annualy.isChecked()) {
            this.m_ds_current_date.setStep(GraphDateSelectorView.DateJumpStep.annually);
        } else if (this.m_btn_monthly.isChecked()) {
            this.m_ds_current_date.setStep(GraphDateSelectorView.DateJumpStep.monthly);
        } else {
            this.m_ds_current_date.setStep(GraphDateSelectorView.DateJumpStep.daily);
        }
    }

    private View.OnClickListener m_btn_day_month_year_click_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // m_current_type is set before checkButton and updateView so that both the button
            // state and the type agree; an unknown id leaves the type as it was.
            if (v.getId() == R.id.btn_daily) {
                // DAY
                m_current_type = DateType.DAY;
            } else if (v.getId() == R.id.btn_monthly) {
                // MONTH
                m_current_type = DateType.MONTH;
            } else if (v.getId() == R.id.btn_annualy) {
                // YEAR
                m_current_type = DateType.YEAR;
            }

            checkButton((CheckedTextView) v);
            updateView();

        }
    };

    private GraphDateSelectorView.OnDateChangedListener m_ds_date_changed_listener = new GraphDateSelectorView.OnDateChangedListener() {
        @Override
        public void onDateChanged() {
            // Send the new value
            m_current_date = m_ds_current_date.getCurrentDate();
            updateView();
        }
    };

    /**
     * Draw the graph data depending on the data received from the dependent class. We should not
     * need to add several draw method as we already have a hourly data manager, a daily data manage
     * , and a monthly data manager.
     *
     * @param data the data to be drawn on graph
     */
    private void drawGraphData(List<DeviceStateHistoryValue> data) {
        // Picks the min/max label format from the checked button: time of day for daily, a medium
        // date for monthly, the full month name for yearly.
        LineChartAdapter chart_adapter = new LineChartAdapter(this.getContext());
        ArrayList<Integer> x_values = new ArrayList<>();
        java.text.DateFormat time_x_label_formatter;
        if (this.m_btn_daily.isChecked()) {
            time_x_label_formatter = android.text.format.DateFormat.getTimeFormat(this.getContext());
        } else if (this.m_btn_monthly.isChecked()) {
            time_x_label_formatter = android.text.format.DateFormat.getMediumDateFormat(this.getContext());
        } else {
            time_x_label_formatter = new SimpleDateFormat("MMMM", Locale.getDefault());
        }

        // TODO : see if we could do something generic for this.
        // Multiplying by 230 is just a trick as we have no info on the Watt.
        // Adjust Enocean AVIDSEN values.
        if (this.getDevice().getControllable().equals("enocean:EnOceanAvidsenAMRCounter")) {
            List<DeviceStateHistoryValue> modified_list = new ArrayList<>();
            for (DeviceStateHistoryValue value : data) {
                DeviceStateHistoryValue new_value = new DeviceStateHistoryValue(value);
                if (this.getDevice() instanceof INInstantElectricCurrentConsumptionSensor) {
                    new_value.setValue(value.getValue()*230);
                } else {
                    new_value.setValue(value.getValue());
                }
                modified_list.add(new_value);
            }

            // addChartValues fills chart_adapter and x_values from the list; x_values is then
            // handed to the chart and to selectCurrentDateType.
            ChartLayoutHelper.addChartValues(this.getDevice(), chart_adapter, x_values, modified_list, m_btn_monthly.isChecked(), m_btn_annualy.isChecked(),
                    m_current_date, m_end_date);
        } else {
            ChartLayoutHelper.addChartValues(this.getDevice(), chart_adapter, x_values, data, m_btn_monthly.isChecked(), m_btn_annualy.isChecked(),
                    m_current_date, m_end_date);
        }

        // Null min or max means no value was added; the labels then show "--" in watt-hours and an
        // empty time.
        LineChartAdapterValue min_value = chart_adapter.getMinValue();
        LineChartAdapterValue max_value = chart_adapter.getMaxValue();
        if (min_value != null) {
            this.m_tv_consumption_min.setText(this.m_consumption_axis_formatter.format(min_value.getValue(), 0));
            // X values are in seconds; the cast to long comes before the × 1000, so a value such
            // as 1.7 billion seconds becomes milliseconds without int overflow.
            this.m_tv_consumption_min_hour.setText(time_x_label_formatter.format((long) min_value.getXVal() * 1000));
        } else {
            this.m_tv_consumption_min.setText(this.getContext().getResources().getString(R.string.device_simple_x_watt_hour, "--"));
            this.m_tv_consumption_min_hour.setText("");
        }
        if (max_value != null) {
            this.m_tv_consumption_max.setText(this.m_consumption_axis_formatter.format(max_value.getValue(), 0));
            this.m_tv_consumption_max_hour.setText(time_x_label_formatter.format((long) max_value.getXVal() * 1000));
        } else {
            this.m_tv_consumption_max.setText(this.getContext().getResources().getString(R.string.device_simple_x_watt_hour, "--"));
            this.m_tv_consumption_max_hour.setText("");
        }

        chart_adapter.setColor(ContextCompat.getColor(this.getContext(), this.getDevice().getBackgroundColor()));
        chart_adapter.setLineWidth(4);
        chart_adapter.setRenderer(new BezierChartRenderer());

        // The axis label unit follows the period: month names for yearly, day numbers for monthly,
        // hours for daily.
        AxisFormatter x_axis_formater;
        if (this.m_btn_annualy.isChecked()) {
            x_axis_formater = this.m_monthly_axis_formatter;
        } else if (this.m_btn_monthly.isChecked()) {
            x_axis_formater = this.m_daily_axis_formatter;
        } else {
            x_axis_formater = this.m_hourly_axis_formatter;
        }

        ChartLayoutHelper.setChartLayoutParams(this.getContext(), this.m_chart_consumption, chart_adapter.getCount(), m_btn_annualy.isChecked(), m_btn_monthly.isChecked(),
                x_axis_formater);
        this.m_chart_consumption.getLeftAxis().setAxisFormatter(this.m_consumption_axis_formatter);
        this.m_chart_consumption.getLeftAxis().getTextPaint().setColor(ContextCompat.getColor(this.getContext(), R.color.gray_text));

        this.m_chart_consumption.setOnChartClickListener(this.m_list_chart_click_listener);
        // The old data set is cleared before the new one is added, so each draw replaces rather
        // than stacks lines.
        this.m_chart_consumption.clearDataSet();
        this.m_chart_consumption.setXValues(x_values);
        this.m_chart_consumption.addDataSet(chart_adapter);

        if (max_value != null) {
            // The axis top is 20% above the peak, for example a maximum of 50000 gives 60000; with
            // no data it falls back to 20000. The bottom is always 0.
            this.m_chart_consumption.getLeftAxis().setMax(Math.round(max_value.getValue() * 1.2f));
        } else {
            this.m_chart_consumption.getLeftAxis().setMax(20000);
        }
        this.m_chart_consumption.getLeftAxis().setMin(0);

        this.selectCurrentDateType(x_values);

    }

    /**
     * Scrolls the chart to the current hour, day or month.
     *
     * @param x_values the x values of the drawn data.
     */
    protected void selectCurrentDateType(List<Integer> x_values) {
        // Scrolls to the current time, not to the selected date. Daily mode indexes x_values at
        // hour × 60 (14:xx gives index 840); monthly mode uses day − 1; yearly mode uses the
        // 0-based month.
        if (this.m_current_type == DateType.DAY) {
            this.m_chart_consumption.setScrollToPosition(x_values.get(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 60));
        } else if (this.m_current_type == DateType.MONTH) {
            int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1;
            // prevent crash for values not set
            if (day < x_values.size()) {
                this.m_chart_consumption.setScrollToPosition(x_values.get(day));
            }
        } else if (this.m_current_type == DateType.YEAR) {
            this.m_chart_consumption.setScrollToPosition(x_values.get(Calendar.getInstance().get(Calendar.MONTH)));
        }
    }

    private ChartClickListener m_list_chart_click_listener = new ChartClickListener() {
        @Override
        public void onValuesSelected(View view, int pos) {
            // Both callbacks act on the detail label only; the chart itself keeps its own
            // selection handling.
            showDetailPopup(pos);
        }

        @Override
        public void onNothingSelected(View view) {
            m_tv_detail_value.setVisibility(View.GONE);
        }
    };

    protected void showDetailPopup(int pos) {
        // Only the first adapter is read, the one drawGraphData adds; a null item or a value of
        // Long.MIN_VALUE is treated as empty and hides the label.
        if (((LinearChartAdapter) this.m_chart_consumption.getAdapters().get(0)).getItem(pos) != null
                && ((LinearChartAdapter) this.m_chart_consumption.getAdapters().get(0)).getItem(pos).getValue() != Long.MIN_VALUE) {

            this.m_tv_detail_value.setVisibility(View.VISIBLE);
            // The text uses the same unit scaling as the left axis and the min/max labels.
            this.m_tv_detail_value.setText(this.m_consumption_axis_formatter.format(((LinearChartAdapter) this.m_chart_consumption.getAdapters().get(0)).getItem(pos).getValue(), pos));

            int y = (int) this.m_chart_consumption.getYForAdapterAndPosition((LinearChartAdapter) this.m_chart_consumption.getAdapters().get(0), pos);
            int x = (int) this.m_chart_consumption.getXForAdapterAndPosition((LinearChartAdapter) this.m_chart_consumption.getAdapters().get(0), pos);
            int chart_start_x_margin = ((RelativeLayout.LayoutParams) this.m_chart_consumption.getLayoutParams()).getMarginStart();
            int chart_top_y_margin = ((RelativeLayout.LayoutParams) this.m_chart_consumption.getLayoutParams()).topMargin;

            RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Centres the label on the point and puts its bottom at the point, adding the chart's
            // own margins. For example x = 300, label width 100, chart start margin 16 gives a
            // start margin of 266.
            int margin_start = x - this.m_tv_detail_value.getMeasuredWidth() / 2 + chart_start_x_margin;
            int margin_top = y - this.m_tv_detail_value.getMeasuredHeight() + chart_top_y_margin;

            // A negative top margin is clamped to 0 so the label never goes above the parent's top
            // edge.
            layout_params.setMargins(margin_start, ((margin_top < 0) ? 0 : margin_top), 0, 0);
            this.m_tv_detail_value.setLayoutParams(layout_params);
        } else {
            this.m_tv_detail_value.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestError(String error_message) {

    }

    @Override
    protected List<Command> getCommands(Object... args) {
        // This view sends no commands, so getCommands returns null and sendCommands does nothing.
        return null;
    }

    @Override
    protected void sendCommands(Object... args) {

    }

    @Override
    public void setAction(Action action) {
        // No action is needed as the data comes from the history values.
    }

    /**
     * When history value is retrieved from the SensorHistoryValueManager, we have this method.
     *
     * @param deviceUrl the url of the device sending values
     * @param x_values  and the xValues of the data sent.
     */
    @Override
    public void onHistoryValueReceived(String deviceUrl, String x_values) {
        // The deviceUrl and x_values arguments are not used: the list is always read back for this
        // view's own device and state name, so any device's callback redraws this chart.
        this.drawGraphData(SensorHistoryValuesManager.getInstance().getHourlyListForDeviceNoCumulate(this.getDevice().getDeviceUrl(),
                (this.getDevice() instanceof INInstantElectricCurrentConsumptionSensor) ? "core:ElectricCurrentState" : "core:ElectricEnergyConsumptionState"));
    }

    /**
     * When history value is retrieved from the SensorHistoryValueManager, we have this method.
     *
     * @param deviceUrl the url of the device sending values
     * @param x_values  and the xValues of the data sent.
     */
    @Override
    public void onDailyHistoryValueReceived(String deviceUrl, String x_values) {
        // Reads the daily list, the kind requested by startGetDailyStackedHistoryValues in monthly
        // mode.
        this.drawGraphData(SensorHistoryValuesManager.getInstance().getDailyListForDeviceNoCumulate(this.getDevice().getDeviceUrl(),
                (this.getDevice() instanceof INInstantElectricCurrentConsumptionSensor) ? "core:ElectricCurrentState" : "core:ElectricEnergyConsumptionState"));
    }

    /**
     * When history value is retrieved from the SensorHistoryValueManager, we have this method.
     *
     * @param deviceUrl the url of the device sending values
     * @param x_values  and the xValues of the data sent.
     */
    @Override
    public void onMonthlyHistoryValueReceived(String deviceUrl, String x_values) {
        // Reads the monthly list, the kind requested by startGetMonthlyStackedHistoryValues in
        // yearly mode.
        this.drawGraphData(SensorHistoryValuesManager.getInstance().getMonthlyListForDeviceNoCumulate(this.getDevice().getDeviceUrl(),
                (this.getDevice() instanceof INInstantElectricCurrentConsumptionSensor) ? "core:ElectricCurrentState" : "core:ElectricEnergyConsumptionState"));
    }

    // Axis formatters
    private AxisFormatter m_hourly_axis_formatter = new AxisFormatter() {
        @Override
        public String format(long value, int pos) {
            Calendar c = Calendar.getInstance();
            // Axis values are in seconds and are turned into milliseconds before the Calendar
            // reads the local hour.
            c.setTimeInMillis(value * 1000);
            return String.valueOf(c.get(Calendar.HOUR_OF_DAY)) + "H";
        }
    };

    private AxisFormatter m_daily_axis_formatter = new AxisFormatter() {
        @Override
        public String format(long value, int pos) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(value * 1000);
            return String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        }
    };

    private AxisFormatter m_monthly_axis_formatter = new AxisFormatter() {
        @Override
        public String format(long value, int pos) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(value * 1000);
            // Uses the short month name in the default locale, so the axis stays narrower than the
            // "MMMM" used for the max/min labels.
            java.text.DateFormat time_x_label_formatter = new SimpleDateFormat("MMM", Locale.getDefault());
            return time_x_label_formatter.format(c.getTime());
        }
    };

    private AxisFormatter m_consumption_axis_formatter = new AxisFormatter() {
        @Override
        public String format(long value, int pos) {
            // This is kinda a trick this is based on watts.
            float display_value;
            // Values are scaled so that 1000 units display as 1 watt-hour. Integer division
            // truncates before the float divide: 2345678901 gives 23 then 2.3 megawatt-hours,
            // 5432100 gives 54 then 5.4 kilowatt-hours, and 750000 gives 750 watt-hours. Exactly
            // 1000000 stays in the watt-hour branch as 1000.
            if (value > 1000000000) {
                display_value = ((float) (value / 100000000)) / 10;
                return INCumulativeElectricPowerConsumptionSensorView.this.getContext().getString(R.string.device_simple_x_megawatt_hour, "" + display_value);
            } else if (value > 1000000) {
                display_value = ((float) (value / 100000)) / 10;
                return INCumulativeElectricPowerConsumptionSensorView.this.getContext().getString(R.string.device_simple_x_kilowatt_hour, "" + display_value);
            } else {
                return INCumulativeElectricPowerConsumptionSensorView.this.getContext().getString(R.string.device_simple_x_watt_hour, "" + value / 1000);
            }
        }
    };

    /**
     * Date picker dialog. Must be for day values.
     *
     * @param view       the dialog.
     * @param year       the year of the date set
     * @param month      the month of the date set
     * @param dayOfMonth the day of the date set
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Only the date fields change; the time of day stays at the midnight set by
        // initCurrentDate.
        m_current_date.set(Calendar.YEAR, year);
        m_current_date.set(Calendar.MONTH, month);
        m_current_date.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        this.m_ds_current_date.setCurrentDate(this.m_current_date);
        updateView();
    }

    /**
     * Event listener
     *
     * @param v the clicked view
     */
    @Override
    public void onClick(View v) {
        // Tapping the current reading reloads both it and the chart for the same period.
        if (v.getId() == R.id.tv_consumption_current) {
            this.updateView();
        } else if (v.getId() == R.id.ds_current_date) {
            // The picker follows m_current_type: a month and year dialog, a year field, or the
            // platform date picker for daily mode, opened on the current date.
            if (this.m_current_type == DateType.MONTH) {
                showMonth();
            } else if (this.m_current_type == DateType.YEAR) {
                showYear();
            } else {
                DatePickerDialog date_picker_dialog = new DatePickerDialog(this.getContext(),
                        this,
                        this.m_current_date.get(Calendar.YEAR),
                        this.m_current_date.get(Calendar.MONTH),
                        this.m_current_date.get(Calendar.DAY_OF_MONTH));
                date_picker_dialog.show();
            }
        }
    }

    /**
     * Shows an dialog allowing to edit the month
     */
    private void showMonth() {
        // The layout supplies the year field, a radio group of months and its own OK button; the
        // dialog has no builder buttons, so the OK handler must dismiss it itself.
        View month_view = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_month, null, false);
        final EditText edit_year = month_view.findViewById(R.id.year);
        final RadioGroup month = month_view.findViewById(R.id.month);
        edit_year.setInputType(InputType.TYPE_CLASS_NUMBER);
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setView(month_view);
        final AlertDialog dialog = alert.create();
        month_view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length check runs first, so Integer.valueOf only sees four-character input,
                // and the field takes digits only. Years up to and including 1970 are rejected.
                if (edit_year.getText().toString().length() != 4 || Integer.valueOf(edit_year.getText().toString()) <= 1970) {
                    Snackbar.make(INCumulativeElectricPowerConsumptionSensorView.this, R.string.wrong_year, Snackbar.LENGTH_SHORT)
                            .setAction(R.string.retry, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showMonth();
                                }
                            }).show();
                } else {
                    m_current_date.set(Calendar.YEAR, Integer.valueOf(edit_year.getText().toString()));
                    // The checked radio button's id is turned into a month by Month.fromId and
                    // used directly as the Calendar MONTH value; the day stays as set before.
                    m_current_date.set(Calendar.MONTH, Month.fromId(month.getCheckedRadioButtonId()));
                    m_ds_current_date.setCurrentDate(m_current_date);
                    updateView();
                }
                // The dialog closes whether or not the year was valid; an invalid year shows a
                // snackbar whose retry action opens a fresh dialog.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Show dialog to update the year
     */
    private void showYear() {
        // A bare numeric field is the whole dialog content; the builder's positive button closes
        // the dialog after the handler runs.
        final EditText edit_year = new EditText(getContext());
        edit_year.setInputType(InputType.TYPE_CLASS_NUMBER);
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setTitle(R.string.select_year);
        alert.setView(edit_year);
        alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (edit_year.getText().toString().length() != 4 || Integer.valueOf(edit_year.getText().toString()) <= 1970) {
                    Snackbar.make(INCumulativeElectricPowerConsumptionSensorView.this, R.string.wrong_year, Snackbar.LENGTH_SHORT)
                            .setAction(R.string.retry, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showYear();
                                }
                            }).show();
                } else {
                    // Only the year changes; month and day keep the January 1st set by
                    // initCurrentDate in yearly mode, unless the selector set another date.
                    m_current_date.set(Calendar.YEAR, Integer.valueOf(edit_year.getText().toString()));
                    m_ds_current_date.setCurrentDate(m_current_date);
                    updateView();
                }
            }
        });
        alert.create().show();
    }
}
