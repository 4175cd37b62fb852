/*
 * Displays a luminance sensor's current lux and a chart of its history over one day, month or
 * year. The range buttons run checkButton, which resets m_current_date to the start of the period,
 * and updateView, which computes the period's end and asks the shared SensorHistoryValuesManager
 * for hourly, daily or monthly history of core:LuminanceState. The manager answers through the
 * listener methods, registered only while the view is attached to a window, and each answer is
 * drawn by drawGraphData. The date selector and the picker dialogs move m_current_date and call
 * updateView again. onFinishInflate must run before refresh, because it sets the date updateView
 * reads.
 */
package com.drarefen.app.devices.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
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
import com.drarefen.app.devices.INLuminanceSensor;
import com.drarefen.app.devices.Month;
import com.drarefen.app.helpers.ChartLayoutHelper;
import com.drarefen.app.views.GraphDateSelectorView;
import com.drarefen.chartlib.adapter.LineChartAdapter;
import com.drarefen.chartlib.adapter.LinearChartAdapter;
import com.drarefen.chartlib.adapter.values.LineChartAdapterValue;
import com.drarefen.chartlib.axis.LogYAxis;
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

public class INLuminanceSensorView extends KizyDeviceView<INLuminanceSensor> implements
        SensorHistoryValuesManagerListener, View.OnClickListener, DatePickerDialog.OnDateSetListener
{
    /**
     * Range toggles; checkButton leaves at most one checked, and which one decides the history
     * request, the date format and the axis formatter.
     */
    private CheckedTextView m_btn_daily = null;
    private CheckedTextView m_btn_monthly = null;
    private CheckedTextView m_btn_annualy = null;
    private GraphDateSelectorView m_ds_current_date;
    private TextView m_tv_luminance_min = null;
    private TextView m_tv_luminance_current = null;
    private TextView m_tv_luminance_max = null;
    private TextView m_tv_luminance_min_hour = null;
    private TextView m_tv_luminance_max_hour = null;
    protected Chart m_chart_luminance = null;
    /**
     * Start of the displayed period at midnight, set by initCurrentDate and moved by the date
     * selector and the dialogs; updateView reads it, so it must be set before the first refresh.
     */
    private Calendar m_current_date;
    private TextView m_tv_detail_value = null;

    /**
     * Last millisecond of the displayed period, written by updateView and passed with
     * m_current_date to ChartLayoutHelper when drawing.
     */
    private Calendar m_end_date = null;

    public INLuminanceSensorView(Context context)
    {
        super(context);
    }

    public INLuminanceSensorView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public INLuminanceSensorView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        m_btn_daily = findViewById(R.id.btn_weekly);
        m_btn_monthly = findViewById(R.id.btn_monthly);
        m_btn_annualy = findViewById(R.id.btn_annualy);
        m_ds_current_date = findViewById(R.id.ds_current_date);
        m_tv_luminance_min = findViewById(R.id.tv_luminance_min);
        m_tv_luminance_current = findViewById(R.id.tv_luminance_current);
        m_tv_luminance_max = findViewById(R.id.tv_luminance_max);
        m_tv_luminance_min_hour = findViewById(R.id.tv_luminance_min_hour);
        m_tv_luminance_max_hour = findViewById(R.id.tv_luminance_max_hour);
        m_chart_luminance = findViewById(R.id.chart_luminance);
        m_tv_detail_value = findViewById(R.id.tv_detail_value);

        m_ds_current_date.setOnDateChangesListener(m_btn_date_changed_listener);

        m_btn_daily.setOnClickListener(m_btn_week_month_year_click_listener);
        m_btn_monthly.setOnClickListener(m_btn_week_month_year_click_listener);
        m_btn_annualy.setOnClickListener(m_btn_week_month_year_click_listener);
        m_tv_luminance_current.setOnClickListener(this);
        m_ds_current_date.setOnClickListener(this);

        // Starts in daily mode, which also initialises m_current_date; this matches the DAY
        // default of m_current_type.
        checkButton(m_btn_daily);
    }


    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Registration is tied to the window so history callbacks arrive only while the view is
        // attached; the detach below undoes it.
        SensorHistoryValuesManager.getInstance().registerListener(this);
    }


    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        SensorHistoryValuesManager.getInstance().unregisterListener(this);
    }

    @Override
    protected void sendCommands(Object... args)
    {

    }

    @Override
    public void setAction(Action action)
    {

    }

    /**
     * Refresh view.
     */
    @Override
    public void refresh()
    {
        // Every refresh redraws the current value and requests the history again.
        updateView();
    }

    /**
     * Commands list
     *
     * @param args Object
     * @return List<Command>
     */
    @Override
    protected List<Command> getCommands(Object... args)
    {
        return new ArrayList<>();
    }


    /**
     * Truncates now to midnight, then moves it to the first of the month or of the year in those
     * modes; for example, in monthly mode a moment on the 17th becomes the 1st at 00:00.
     */
    private void initCurrentDate()
    {
        m_current_date = Calendar.getInstance();
        m_current_date.set(Calendar.MILLISECOND, 0);
        m_current_date.set(Calendar.SECOND, 0);
        m_current_date.set(Calendar.MINUTE, 0);
        m_current_date.set(Calendar.HOUR_OF_DAY, 0);

        // First day of the current month.
        if (m_btn_monthly.isChecked())
        {
            m_current_date.set(Calendar.DAY_OF_MONTH, 1);
        }
        // First day of the current year.
        else if (m_btn_annualy.isChecked())
        {
            m_current_date.set(Calendar.DAY_OF_YEAR, 1);
        }

        // The selector is given the new start so it displays it.
        m_ds_current_date.setCurrentDate(m_current_date);

    }

    protected void updateView()
    {
        // Any open detail bubble is hidden and reset on each reload.
        m_tv_detail_value.setVisibility(View.INVISIBLE);
        m_tv_detail_value.setText(getResources().getString(R.string.device_x_lux, "--"));
        // -1 means no current reading and shows "--"; any other value is rounded to whole lux.
        if (getDevice().currentLuminance() == -1)
        {
            m_tv_luminance_current.setText(getResources().getString(R.string.device_x_lux, "--"));
        } else
        {
            m_tv_luminance_current.setText(getResources().getString(R.string.device_x_lux, "" + Math.round(getDevice().currentLuminance())));
        }

        // The work is done on a copy so the add calls below never move m_current_date.
        Calendar cal = Calendar.getInstance();
        cal.setTime(m_current_date.getTime());
        long start_date = cal.getTimeInMillis();

        long end_date;
        // Each branch ends the period one millisecond before the next one starts and requests the
        // matching granularity: monthly values for a year, daily values for a month and plain
        // values for a day.
        if (m_btn_annualy.isChecked())
        {
            // Starting from 1 January 00:00:00.000, this yields 31 December 23:59:59.999 of the
            // same year.
            cal.add(Calendar.YEAR, 1);
            cal.add(Calendar.MILLISECOND, -1);
            end_date = cal.getTimeInMillis();

            m_end_date = Calendar.getInstance();
            m_end_date.setTimeInMillis(end_date);

            SensorHistoryValuesManager.getInstance().startGetMonthlyHistoryValues(
                    getDevice().getDeviceUrl(),
                    start_date,
                    end_date,
                    "core:LuminanceState");
        } else if (m_btn_monthly.isChecked())
        {
            cal.add(Calendar.MONTH, 1);
            cal.add(Calendar.MILLISECOND, -1);
            end_date = cal.getTimeInMillis();

            m_end_date = Calendar.getInstance();
            m_end_date.setTimeInMillis(end_date);

            SensorHistoryValuesManager.getInstance().startGetDailyHistoryValues(
                    getDevice().getDeviceUrl(),
                    start_date,
                    end_date,
                    "core:LuminanceState");
        } else
        {
            // Daily range runs from 00:00 to 23:59:59.999 of the same day; Calendar.add rolls into
            // the next month or year when needed.
            cal.add(Calendar.DAY_OF_MONTH, 1);
            cal.add(Calendar.MILLISECOND, -1);
            end_date = cal.getTimeInMillis();

            m_end_date = Calendar.getInstance();
            m_end_date.setTimeInMillis(end_date);

            SensorHistoryValuesManager.getInstance().startGetHistoryValues(
                    getDevice().getDeviceUrl(),
                    start_date,
                    end_date,
                    "core:LuminanceState");
        }

    }

    /**
     * Unchecks all three toggles, checks the given one, resets m_current_date for the new mode and
     * sets the selector to step by a day, month or year to match.
     */
    private void checkButton(CheckedTextView button)
    {
        m_btn_daily.setChecked(false);
        m_btn_monthly.setChecked(false);
        m_btn_annualy.setChecked(false);

        // With null no button stays checked, and the code falls back to the daily step.
        if (button != null)
        {
            button.setChecked(true);
        }

        initCurrentDate();

        if (m_btn_annualy.isChecked())
        {
            m_ds_current_date.setStep(GraphDateSelectorView.DateJumpStep.annually);
        } else if (m_btn_monthly.isChecked())
        {
            m_ds_current_date.setStep(GraphDateSelectorView.DateJumpStep.monthly);
        } else
        {
            m_ds_current_date.setStep(GraphDateSelectorView.DateJumpStep.daily);
        }
    }


    protected enum DateType
    {
        DAY, MONTH, YEAR
    }

    /**
     * Tracks the mode separately from the checked buttons; only the range click listener changes
     * it, and it decides the scroll target and which picker opens on the date selector.
     */
    protected DateType m_current_type = DateType.DAY;

    private View.OnClickListener m_btn_week_month_year_click_listener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (v.getId() == R.id.btn_weekly)
            {
                m_current_type = DateType.DAY;
            } else if (v.getId() == R.id.btn_monthly)
            {
                m_current_type = DateType.MONTH;
            } else if (v.getId() == R.id.btn_annualy)
            {
                m_current_type = DateType.YEAR;
            }

            // checkButton must run before updateView so the request uses the new mode and the
            // reset start date.
            checkButton((CheckedTextView) v);
            updateView();
        }
    };

    /**
     * Builds a fresh adapter from the received list, fills the min and max labels, configures both
     * axes and replaces the chart's data set, then scrolls to the current hour, day or month.
     */
    private void drawGraphData(List<DeviceStateHistoryValue> list)
    {
        LineChartAdapter adapter = new LineChartAdapter(getContext());
        List<Integer> x_values = new ArrayList<>();

        DateFormat date_format;
        // Format for the min and max timestamps: time of day for daily, medium date for monthly,
        // full month name for yearly.
        if (m_btn_daily.isChecked())
        {
            date_format = android.text.format.DateFormat.getTimeFormat(getContext());
        } else if (m_btn_monthly.isChecked())
        {
            date_format = android.text.format.DateFormat.getMediumDateFormat(getContext());
        } else
        {
            date_format = new SimpleDateFormat("MMMM", Locale.getDefault());
        }


        // Fills adapter and x_values from the list for the range m_current_date to m_end_date; the
        // min and max are read from the adapter afterwards, so this call must come first.
        ChartLayoutHelper.addChartValues(getDevice(), adapter, x_values, list, m_btn_monthly.isChecked(), m_btn_annualy.isChecked(), m_current_date, m_end_date);

        LineChartAdapterValue min_lux = adapter.getMinValue();
        LineChartAdapterValue max_lux = adapter.getMaxValue();

        if (min_lux != null)
        {
            // Values are divided by 1000 before rounding, so 12500 shows 13; x values are seconds
            // and are multiplied by 1000 for the date formatter.
            m_tv_luminance_min.setText(getContext().getResources().getString(R.string.device_x_lux, "" + Math.round(min_lux.getValue() / 1000f)));
            m_tv_luminance_min_hour.setText(date_format.format(min_lux.getXVal() * 1000L));
        } else
        {
            m_tv_luminance_min.setText(getContext().getResources().getString(R.string.device_x_lux, "--"));
            m_tv_luminance_min_hour.setText("");
        }
        if (max_lux != null)
        {
            m_tv_luminance_max.setText(getContext().getResources().getString(R.string.device_x_lux, "" + Math.round(max_lux.getValue() / 1000f)));
            m_tv_luminance_max_hour.setText(date_format.format(max_lux.getXVal() * 1000L));
        } else
        {
            m_tv_luminance_max.setText(getContext().getResources().getString(R.string.device_x_lux, "--"));
            m_tv_luminance_max_hour.setText("");
        }

        adapter.setColor(ContextCompat.getColor(getContext(), getDevice().getBackgroundColor()));
        adapter.setLineWidth(4);
        adapter.setRenderer(new BezierChartRenderer());

        AxisFormatter x_formatter;

        // Axis labels are a month abbreviation for a year, a day number for a month and an hour
        // for a day.
        if (m_btn_annualy.isChecked())
        {
            x_formatter = m_monthly_axis_formatter;
        } else if (m_btn_monthly.isChecked())
        {
            x_formatter = m_daily_axis_formatter;
        } else
        {
            x_formatter = m_hourly_axis_formatter;
        }

        ChartLayoutHelper.setChartLayoutParams(getContext(),
                m_chart_luminance,
                adapter.getCount(),
                m_btn_annualy.isChecked(),
                m_btn_monthly.isChecked(),
                x_formatter);

        // 8 dp converted to pixels (16 at density 2.0) and given to the log-scale axis.
        float density = 8 * getContext().getResources().getDisplayMetrics().density;
        Paint paint_text = new Paint();
        paint_text.setColor(ContextCompat.getColor(getContext(), R.color.gray_text));
        // 14 sp label text converted to pixels.
        paint_text.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getContext().getResources().getDisplayMetrics()));
        paint_text.setTypeface(Typeface.DEFAULT);
        paint_text.setAntiAlias(true);

        LogYAxis left_axis = new LogYAxis(m_luminance_axis_formatter, paint_text, density);
        m_chart_luminance.setLeftAxis(left_axis);
        m_chart_luminance.setOnChartClickListener(m_list_chart_click_listener);

        // Old data is cleared before the new x values and adapter are set, so a single adapter
        // remains; showDetailPopup reads it at index 0.
        m_chart_luminance.clearDataSet();
        m_chart_luminance.setXValues(x_values);
        m_chart_luminance.addDataSet(adapter);

        /* Set current date to current value depending on graph type :
         * daily graph -> current hour
         * monthly graph -> current day
         * yearly graph -> current month
         */
        selectCurrentDateType(x_values);

    }

    /**
     * The scroll target comes from today's date, not from m_current_date.
     */
    protected void selectCurrentDateType(List<Integer> x_values)
    {
        if (m_current_type == DateType.DAY)
        {
            // Indexes x_values at the hour times 60, so 14:xx reads index 840.
            m_chart_luminance.setScrollToPosition(x_values.get(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 60));
        } else if (m_current_type == DateType.MONTH)
        {
            // Day d maps to index d-1, clamped to the last entry, so the 31st with 28 entries
            // picks index 27.
            int pos = Math.min(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1, x_values.size() - 1);
            m_chart_luminance.setScrollToPosition(x_values.get(pos));
        } else if (m_current_type == DateType.YEAR)
        {
            // Calendar.MONTH is zero-based, so March reads index 2.
            m_chart_luminance.setScrollToPosition(x_values.get(Calendar.getInstance().get(Calendar.MONTH)));
        }
    }

    /**
     * Each callback ignores its arguments and redraws from the list stored for this view's device
     * and core:LuminanceState.
     */
    @Override
    public void onHistoryValueReceived(String deviceurl, String state_name)
    {
        drawGraphData(SensorHistoryValuesManager.getInstance().getHourlyListForDevice(
                getDevice().getDeviceUrl(),
                "core:LuminanceState"
        ));

    }

    @Override
    public void onDailyHistoryValueReceived(String deviceurl, String state_name)
    {
        drawGraphData(SensorHistoryValuesManager.getInstance().getDailyListForDevice(
                getDevice().getDeviceUrl(),
                "core:LuminanceState"
        ));
    }

    @Override
    public void onMonthlyHistoryValueReceived(String deviceurl, String state_name)
    {
        drawGraphData(SensorHistoryValuesManager.getInstance().getMonthlyListForDevice(
                getDevice().getDeviceUrl(),
                "core:LuminanceState"
        ));
    }

    @Override
    public void onRequestError(String error)
    {
    }

    protected void showDetailPopup(int position)
    {
        // A missing item or the Long.MIN_VALUE marker hides the bubble; otherwise the bubble shows
        // the formatted lux value.
        if (((LinearChartAdapter) m_chart_luminance.getAdapters().get(0)).getItem(position) != null && ((LinearChartAdapter) m_chart_luminance.getAdapters().get(0)).getItem(position).getValue() != Long.MIN_VALUE)
        {
            m_tv_detail_value.setVisibility(View.VISIBLE);

            m_tv_detail_value.setText(m_luminance_axis_formatter.format(((LinearChartAdapter) m_chart_luminance.getAdapters().get(0)).getItem(position).getValue(), position));

            int value_y = (int) m_chart_luminance.getYForAdapterAndPosition((LinearChartAdapter) m_chart_luminance.getAdapters().get(0), position);
            int value_x = (int) m_chart_luminance.getXForAdapterAndPosition((LinearChartAdapter) m_chart_luminance.getAdapters().get(0), position);

            int marginLeft = ((RelativeLayout.LayoutParams) m_chart_luminance.getLayoutParams()).getMarginStart();
            int marginTop = ((RelativeLayout.LayoutParams) m_chart_luminance.getLayoutParams()).topMargin;

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Centres the bubble horizontally over the point and puts its bottom at the point,
            // both offset by the chart's margins; the top margin is clamped to 0 so the bubble
            // never rises above the container.
            int relative_x = value_x - (m_tv_detail_value.getMeasuredWidth() / 2) + marginLeft;
            int relative_y = value_y - m_tv_detail_value.getMeasuredHeight() + marginTop;
            layoutParams.setMargins(relative_x, relative_y < 0 ? 0 : relative_y, 0, 0);
            m_tv_detail_value.setLayoutParams(layoutParams);
        } else
        {
            m_tv_detail_value.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Tapping the current value reloads everything.
        if (v.getId() == R.id.tv_luminance_current)
        {
            updateView();
        } else if (v.getId() == R.id.ds_current_date)
        {
            // Month mode opens the year-and-month dialog, year mode the year dialog, and day mode
            // a date picker seeded from m_current_date.
            if (m_current_type == DateType.MONTH)
            {
                showMonth();
            } else if (m_current_type == DateType.YEAR)
            {
                showYear();
            } else
            {
                new DatePickerDialog(getContext(), this,
                        m_current_date.get(Calendar.YEAR),
                        m_current_date.get(Calendar.MONTH),
                        m_current_date.get(Calendar.DAY_OF_MONTH)).show();
            }
        }
    }

    private ChartClickListener m_list_chart_click_listener = new ChartClickListener()
    {
        @Override
        public void onValuesSelected(View v, int position)
        {
            showDetailPopup(position);
        }

        @Override
        public void onNothingSelected(View v)
        {
            m_tv_detail_value.setVisibility(View.GONE);
        }
    };

    private GraphDateSelectorView.OnDateChangedListener m_btn_date_changed_listener = new GraphDateSelectorView.OnDateChangedListener()
    {
        @Override
        public void onDateChanged()
        {
            // Takes the selector's date as the new start before reloading.
            m_current_date = m_ds_current_date.getCurrentDate();
            updateView();
        }
    };

    private AxisFormatter m_hourly_axis_formatter = new AxisFormatter()
    {
        @Override
        public String format(long value, int position)
        {
            Calendar cal = Calendar.getInstance();
            // Axis values are seconds; multiplying by 1000 gives milliseconds, and the label is
            // the local hour, such as "14H".
            cal.setTimeInMillis(value * 1000);
            return String.valueOf("" + cal.get(Calendar.HOUR_OF_DAY) + "H");
        }

    };
    private AxisFormatter m_daily_axis_formatter = new AxisFormatter()
    {
        @Override
        public String format(long value, int position)
        {

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(value * 1000);

            return String.valueOf("" + cal.get(Calendar.DAY_OF_MONTH));
        }

    };
    private AxisFormatter m_monthly_axis_formatter = new AxisFormatter()
    {
        @Override
        public String format(long value, int position)
        {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(value * 1000);

            SimpleDateFormat sdf = new SimpleDateFormat("MMM", Locale.getDefault());
            return sdf.format(cal.getTime());
        }
    };

    private AxisFormatter m_luminance_axis_formatter = new AxisFormatter()
    {
        @Override
        public String format(long value, int position)
        {
            // Integer division drops the remainder, so 12999 shows 12, while the min and max
            // labels round.
            return getContext().getString(R.string.device_x_lux, "" + value / 1000);
        }
    };

    /**
     * Only year, month and day change; the time stays at the midnight set by initCurrentDate.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int y, int m, int d)
    {
        m_current_date.set(Calendar.YEAR, y);
        m_current_date.set(Calendar.MONTH, m);
        m_current_date.set(Calendar.DAY_OF_MONTH, d);
        m_ds_current_date.setCurrentDate(m_current_date);
        updateView();
    }

    /**
     * Inflates a layout with a year field and a month radio group; the OK button inside the
     * layout, not a dialog button, applies the choice.
     */
    private void showMonth()
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        final View view = inflater.inflate(R.layout.dialog_month, null, false);

        final EditText year = view.findViewById(R.id.year);
        final RadioGroup group = view.findViewById(R.id.month);

        year.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view);

        final AlertDialog dialog = builder.create();
        View btn_ok = view.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Accepts exactly four digits above 1970, and the regex guarantees Integer.valueOf
                // gets digits; otherwise a snackbar offers a retry that reopens this dialog.
                if (year.getText().toString().matches("[0-9]{4}") && Integer.valueOf(year.getText().toString()) > 1970)
                {
                    m_current_date.set(Calendar.YEAR, Integer.valueOf(year.getText().toString()));
                    m_current_date.set(Calendar.MONTH, Month.fromId(group.getCheckedRadioButtonId()));

                    m_ds_current_date.setCurrentDate(m_current_date);
                    updateView();
                } else
                {
                    Snackbar.make(INLuminanceSensorView.this, R.string.wrong_year, Snackbar.LENGTH_SHORT)
                            .setAction(R.string.retry, new OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    showMonth();
                                }
                            })
                            .show();
                }
                // The dialog closes whether or not the year was accepted.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Asks for a year in a numeric EditText inside an AlertDialog and applies it through the
     * positive button.
     */
    private void showYear()
    {
        final EditText year = new EditText(getContext());
        year.setInputType(InputType.TYPE_CLASS_NUMBER);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.select_year);
        builder.setView(year);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Accepts four characters forming a number above 1970; only the year field of
                // m_current_date changes.
                if (year.getText().toString().length() == 4 && Integer.valueOf(year.getText().toString()) > 1970)
                {
                    m_current_date.set(Calendar.YEAR, Integer.valueOf(year.getText().toString()));
                    m_ds_current_date.setCurrentDate(m_current_date);
                    updateView();

                } else
                {
                    Snackbar.make(INLuminanceSensorView.this, R.string.wrong_year, Snackbar.LENGTH_SHORT)
                            .setAction(R.string.retry, new OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    showYear();
                                }
                            })
                            .show();
                }
            }
        });

        builder.create().show();
    }

}
