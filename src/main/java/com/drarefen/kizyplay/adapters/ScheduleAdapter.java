/*
 * Shows weekly calendar rules as rows with a name, a strip of day labels that highlights the
 * rule's days, and an activation switch. Callers mark rules as updating through addRuleIsUpdating
 * and removeUpdatingCalendarRule. bindView reads that map to show a progress bar in place of the
 * switch, so a row changes only once it is rebound. Switch toggles go to the single
 * OnActivationChangeListener with the rule, its row and the new state. The switch's initial state
 * comes from isCalendarRuleActive, which checks the actions of the rule's calendar day.
 */
package com.drarefen.kizyplay.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.drarefen.app.adapters.GenericRecyclerViewAdapter;
import com.drarefen.app.utils.DimensionUtils;
import com.drarefen.epos.manager.CalendarDayManager;
import com.drarefen.epos.models.CalendarDay;
import com.drarefen.epos.models.CalendarDayActionTrigger;
import com.drarefen.epos.models.CalendarRuleWeekly;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.models.KizyDay;
import com.drarefen.kizyplay.parsers.CalendarRuleMetadataParser;

import java.util.HashMap;
import java.util.List;

public class ScheduleAdapter extends GenericRecyclerViewAdapter<CalendarRuleWeekly> {

    private OnActivationChangeListener mListener;
    /**
     * Keyed by rule oid. bindView checks only whether a key is present, so an entry stored with
     * false still shows the progress bar.
     */
    private HashMap<String, Boolean> isUpdatingMap = new HashMap<>();

    public ScheduleAdapter(Context context, OnViewHolderClick callback) {
        super(context, callback);
    }

    @Override
    protected View createView(Context context, ViewGroup parent, int viewType) {

        final LayoutInflater inflater;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.item_home_schedule, parent, false);
    }

    /**
     * Set the listener for the schedule activation change.
     *
     * @param listener the listener
     */
    public void setOnActivationChangeListener(OnActivationChangeListener listener) {
        mListener = listener;
    }

    /**
     * Mark a calendar rule as updating; while it is, its switch is hidden and a progress bar is shown.
     *
     * @param oid        the oid of the calendar rule
     * @param isUpdating the status of the calendar rule
     */
    public void addRuleIsUpdating(String oid, boolean isUpdating) {
        isUpdatingMap.put(oid, isUpdating);
    }

    /**
     * Remove a calendar rule from the updating ones.
     *
     * @param oid the oid of the calendar rule
     */
    public void removeUpdatingCalendarRule(String oid) {
        isUpdatingMap.remove(oid);
    }

    /**
     * Get the hash map containing all the updating calendar rule
     *
     * @return the hash map
     */
    public HashMap<String, Boolean> getUpdatingMap() {
        // Returns the map itself, not a copy, so changes made through it affect what bindView
        // shows on the next bind.
        return isUpdatingMap;
    }

    @Override
    protected void bindView(CalendarRuleWeekly item, ViewHolder viewHolder) {
        TextView name = viewHolder.getView().findViewById(R.id.item_home_schedule_name_textView);
        LinearLayout layout = viewHolder.getView().findViewById(R.id.item_home_schedule_days_layout);
        SwitchCompat isActivate = viewHolder.getView().findViewById(R.id.item_home_schedule_switch);
        ProgressBar progressBar = viewHolder.getView().findViewById(R.id.item_home_schedule_progressBar);

        if (item != null) {
            CalendarRuleMetadataParser parser = new CalendarRuleMetadataParser(item.getMetadata());
            // The name from the rule's metadata wins. Otherwise the label of the calendar day with
            // the rule's oid is used. If neither exists, the text view keeps whatever it showed
            // before.
            if (parser.getName() != null)
                name.setText(parser.getName());
            else if (item.getCalendarDayOid() != null) {
                if (CalendarDayManager.getInstance().getCalendarDayByOid(item.getCalendarDayOid()) != null)
                    name.setText(CalendarDayManager.getInstance().getCalendarDayByOid(item.getCalendarDayOid()).getLabel());
            }

            // Holders are recycled, so the day labels from the previous bind are removed first;
            // otherwise labels would pile up on each bind.
            layout.removeAllViews();
            List<Integer> days = CalendarRuleWeekly.DayMask.getDaysListFromParsedMask(item.getParsedDayMask());

            // Adds one label per KizyDay in enum order. A label is highlighted when its getDay()
            // value appears in days; every other label stays in the disabled color.
            for (int i = 0; i < KizyDay.values().length; i++) {
                KizyDay day = KizyDay.values()[i];
                TextView textView = new TextView(mContext);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Adds a 10 dp right margin, converted to pixels, between day labels.
                layoutParams.setMargins(0, 0, (int) DimensionUtils.dp2px(10, mContext), 0);
                textView.setLayoutParams(layoutParams);
                textView.setTextSize(16);
                int textColor = R.color.black_text_disabled;
                for (Integer day_int : days) {
                    if (day_int == day.getDay()) {
                        textColor = R.color.gradient_main_dark;
                        break;
                    }
                }
                textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/TitilliumWeb-Bold.ttf"), Typeface.NORMAL);
                textView.setTextColor(ContextCompat.getColor(mContext, textColor));
                textView.setText(mContext.getString(day.getStringResource()));
                layout.addView(textView);
            }

            // The progress bar and the switch swap visibility on the same map check. INVISIBLE is
            // used rather than GONE, so the row keeps its width.
            progressBar.setVisibility(isUpdatingMap.get(item.getOid()) != null ? View.VISIBLE : View.INVISIBLE);
            isActivate.setVisibility(isUpdatingMap.get(item.getOid()) != null ? View.INVISIBLE : View.VISIBLE);

            // Removing the old listener before setChecked keeps this programmatic change from
            // firing onActivationChange for the item the holder showed earlier. A new listener
            // bound to this item is attached afterwards.
            isActivate.setOnCheckedChangeListener(null);
            isActivate.setChecked(isCalendarRuleActive(item));

            isActivate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (mListener != null) {
                        // The position is read when the switch is toggled, not at bind time, so it
                        // follows later moves. It can be NO_POSITION.
                        mListener.onActivationChange(item, viewHolder.getAdapterPosition(), b);
                    }
                }
            });
        }

    }

    /**
     * Check in the trigger if the calendar rule is activated or not.
     *
     * @param rule the calendar rule to check
     * @return true if activated, false otherwise
     */
    public boolean isCalendarRuleActive(CalendarRuleWeekly rule) {
        // The calendar day held by CalendarDayManager takes precedence, and the rule's local copy
        // is used only when the manager has none. The rule counts as active if any action trigger
        // is enabled. With no day, or a day without actions, it returns false.
        CalendarDay calendarDay = CalendarDayManager.getInstance().getCalendarDayByOid(rule.getCalendarDayOid());
        if (calendarDay == null) {
            calendarDay = rule.getLocalCalendarDay();
        }
        if (calendarDay != null && !calendarDay.getListActions().isEmpty()) {
            for (CalendarDayActionTrigger action : calendarDay.getListActions()) {
                if (action.isEnabled()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Listener for the switch of the schedule item.
     */
    public interface OnActivationChangeListener {
        void onActivationChange(CalendarRuleWeekly rule, int position, boolean active);
    }
}
