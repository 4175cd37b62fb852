/*
 * A compound control that shows one date and moves it backward or forward by a day, a month or a
 * year when one of its two arrow images is tapped. Construction inflates the layout, binds both
 * arrows to one shared click handler and renders the starting date, which is the current time.
 * Each tap shifts the Calendar by the current step, redraws both labels for that step and then
 * tells the registered listener. setCurrentDate and setStep redraw but do not notify, so the
 * listener hears only about taps.
 */
package com.drarefen.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.drarefen.app.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class GraphDateSelectorView extends LinearLayout {
    /**
     * Chooses both how far one tap moves the date and which fields updateDates shows in the two
     * labels.
     */
    public enum DateJumpStep {
        daily,
        monthly,
        annually
    }

    private ImageView m_iv_btn_decrease_date;
    private ImageView m_iv_btn_increase_date;
    private TextView m_tv_current_unit_value;
    private TextView m_tv_current_date;

    private Calendar m_current_date;
    private DateJumpStep m_step;
    private OnDateChangedListener m_listener = null;

    public GraphDateSelectorView(Context context) {
        super(context);
        init();
    }

    public GraphDateSelectorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GraphDateSelectorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors. The click listener field is already assigned when this
     * runs, because field initializers run before the constructor body, so the arrows get a
     * non-null listener.
     */
    private void init() {
        m_current_date = Calendar.getInstance();
        m_step = DateJumpStep.daily;

        View.inflate(getContext(), R.layout.view_graph_date_selector, this);

        m_iv_btn_decrease_date = findViewById(R.id.iv_btn_decrease_date);
        m_iv_btn_increase_date = findViewById(R.id.iv_btn_increase_date);
        m_tv_current_unit_value = findViewById(R.id.tv_current_unit_value);
        m_tv_current_date = findViewById(R.id.tv_current_date);

        m_iv_btn_decrease_date.setOnClickListener(m_btn_click_listener);
        m_iv_btn_increase_date.setOnClickListener(m_btn_click_listener);

        updateDates();
    }

    /**
     * Keeps the caller's Calendar object itself, so later taps move it in place through
     * Calendar.add and the caller sees those changes; getCurrentDate hands back that same object.
     */
    public void setCurrentDate(Calendar date) {
        this.m_current_date = date;
        updateDates();
    }

    public Calendar getCurrentDate() {
        return m_current_date;
    }

    /**
     * Changes the step size and the labels only; the date itself stays where it is.
     */
    public void setStep(DateJumpStep m_step) {
        this.m_step = m_step;
        updateDates();
    }

    private OnClickListener m_btn_click_listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_btn_decrease_date) {
                decreaseCurrentDate();
            }
            else if (v.getId() == R.id.iv_btn_increase_date) {
                increaseCurrentDate();
            }
            // Redraw and notify run after any click routed here, even one from a view with neither
            // id, in which case the date is unchanged.
            updateDates();
            notifyDateChangedListener();
        }
    };

    /**
     * Calendar.add keeps the day inside the new month, so the 31st of a month minus one month
     * gives the last day of a shorter month before it, and adding the month back does not return
     * to the 31st.
     */
    private void decreaseCurrentDate() {
        switch (m_step) {
            case daily:
                m_current_date.add(Calendar.DATE, -1);
                break;
            case monthly:
                m_current_date.add(Calendar.MONTH, -1);
                break;
            case annually:
                m_current_date.add(Calendar.YEAR, -1);
                break;
        }
    }

    /**
     * Mirror of decreaseCurrentDate with +1; adding one year to 29 February lands on 28 February.
     */
    private void increaseCurrentDate() {
        switch (m_step) {
            case daily:
                m_current_date.add(Calendar.DATE, 1);
                break;
            case monthly:
                m_current_date.add(Calendar.MONTH, 1);
                break;
            case annually:
                m_current_date.add(Calendar.YEAR, 1);
                break;
        }
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnDateChangesListener(OnDateChangedListener listener) {
        this.m_listener = listener;
    }

    private void notifyDateChangedListener() {
        if (m_listener != null) {
            m_listener.onDateChanged();
        }
    }

    /**
     * Labels depend on the step: daily shows the weekday name above the medium date from the
     * device's date settings, monthly shows the month name above the four-digit year, annually
     * shows only the year. Names use the default locale.
     */
    private void updateDates() {
        switch (m_step) {
            case daily:
                SimpleDateFormat day_of_the_week = new SimpleDateFormat("EEEE", Locale.getDefault());
                m_tv_current_unit_value.setText(day_of_the_week.format(m_current_date.getTime()));

                DateFormat human_date = android.text.format.DateFormat.getMediumDateFormat(getContext());
                m_tv_current_date.setText(human_date.format(m_current_date.getTime()));
                break;
            case monthly:
                SimpleDateFormat month_of_the_year = new SimpleDateFormat("MMMM", Locale.getDefault());
                m_tv_current_unit_value.setText(month_of_the_year.format(m_current_date.getTime()));

                SimpleDateFormat year = new SimpleDateFormat("yyyy", Locale.getDefault());
                m_tv_current_date.setText(year.format(m_current_date.getTime()));
                break;
            case annually:
                SimpleDateFormat year_only = new SimpleDateFormat("yyyy", Locale.getDefault());
                m_tv_current_unit_value.setText(year_only.format(m_current_date.getTime()));

                // Cleared so text left by an earlier daily or monthly step does not linger.
                m_tv_current_date.setText("");
                break;
        }
    }

    public interface OnDateChangedListener {
        void onDateChanged();
    }
}
