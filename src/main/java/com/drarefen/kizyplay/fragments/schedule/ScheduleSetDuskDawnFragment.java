/*
 * Edits an offset in minutes, from -120 to +120, around the configured dusk or dawn time for one
 * schedule action. The factories store the type and an optional action position in the arguments.
 * setArguments decodes them straight away, taking the action from ScheduleEditManager's current
 * day or, if there is none, from the current rule's local day. onCreateView starts the SeekBar at
 * that action's saved offset, or at zero without an action. Each later move is sent to the
 * listener set through setListener and shown as a signed hh:mm label placed above the thumb.
 */
package com.drarefen.kizyplay.fragments.schedule;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.drarefen.epos.manager.EPSetupManager;
import com.drarefen.epos.models.CalendarDayActionTrigger;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.manager.ScheduleEditManager;

import java.util.Locale;

public class ScheduleSetDuskDawnFragment extends Fragment {
    private static final String ARG_TYPE = "duskdawn";
    private static final String ARG_POSITION = "pos";

    private TextView m_tv_time = null;
    private SeekBar m_sb_set_delay = null;
    private ImageView m_img_dusk_dawn = null;
    private TextView m_tv_dusk_dawn = null;
    private TextView m_tv_detail_value = null;


    /**
     * Null when no position was passed, in which case the bar starts at a zero offset.
     */
    private CalendarDayActionTrigger m_edited_trigger = null;
    private OnDuskDawnChanged m_listener = null;
    private Type m_type;

    private static final int MIN_OFFSET = -120;
    private static final int MAX_OFFSET = 120;

    public interface OnDuskDawnChanged {
        void onTimeSet(int offsetMin);
    }

    private SeekBar.OnSeekBarChangeListener m_sb_change_listener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress is the offset plus MAX_OFFSET, so progress 75 gives -45 minutes and 150
            // gives +30.
            int offset = progress - MAX_OFFSET;
            ScheduleSetDuskDawnFragment.this.notify(offset);
            setProgressText(offset);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    public enum Type {
        dusk,
        dawn;
    }

    public static ScheduleSetDuskDawnFragment newInstance(Type type, int position) {
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);

        // The type travels as an int, 1 for dawn and 0 for dusk, and setArguments decodes it back.
        if (type == Type.dawn)
            args.putInt(ARG_TYPE, 1);
        else
            args.putInt(ARG_TYPE, 0);
        ScheduleSetDuskDawnFragment fragment = new ScheduleSetDuskDawnFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static ScheduleSetDuskDawnFragment newInstance(Type type) {
        Bundle args = new Bundle();
        if (type == Type.dawn)
            args.putInt(ARG_TYPE, 1);
        else
            args.putInt(ARG_TYPE, 0);
        ScheduleSetDuskDawnFragment fragment = new ScheduleSetDuskDawnFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        if (args.getInt(ARG_TYPE) == 1)
            m_type = Type.dawn;
        else
            m_type = Type.dusk;

        if (args.containsKey(ARG_POSITION)) {
            int position = args.getInt(ARG_POSITION);
            if (ScheduleEditManager.getInstance().getCurrentDay() != null) {
                m_edited_trigger = ScheduleEditManager.getInstance()
                        .getCurrentDay().getListActions().get(position);
            } else {
                m_edited_trigger = ScheduleEditManager.getInstance()
                        .getCurrentRule().getLocalCalendarDay().getListActions().get(position);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule_set_dusk_dawn, container, false);
        m_tv_time = (TextView) view.findViewById(R.id.tv_time);
        m_sb_set_delay = (SeekBar) view.findViewById(R.id.sb_set_delay);
        m_img_dusk_dawn = (ImageView) view.findViewById(R.id.img_dusk_dawn);
        m_tv_dusk_dawn = (TextView) view.findViewById(R.id.tv_dusk_dawn);
        m_tv_detail_value = (TextView) view.findViewById(R.id.tv_detail_value);

        // The centre position stands for a zero offset until a saved offset replaces it below.
        m_sb_set_delay.setProgress(MAX_OFFSET);

        String strTime;
        if (m_type == Type.dawn) {
            // Shows the setup manager's dawn time padded to two digits each, so 6 and 5 become
            // "06:05".
            strTime = String.format(Locale.getDefault(), "%02d:%02d",
                    EPSetupManager.getInstance().getDawnTime().getHours(),
                    EPSetupManager.getInstance().getDawnTime().getMinutes());

            if (m_edited_trigger != null)
                m_sb_set_delay.setProgress(m_edited_trigger.getDawnOffset() + MAX_OFFSET);

            m_img_dusk_dawn.setImageResource(R.drawable.ic_dawn);
            m_tv_dusk_dawn.setText(R.string.schedule_dawn);
        } else {
            strTime = String.format(Locale.getDefault(), "%02d:%02d",
                    EPSetupManager.getInstance().getDuskTime().getHours(),
                    EPSetupManager.getInstance().getDuskTime().getMinutes());

            if (m_edited_trigger != null)
                m_sb_set_delay.setProgress(m_edited_trigger.getDuskOffset() + MAX_OFFSET);

            m_img_dusk_dawn.setImageResource(R.drawable.ic_dusk);
            m_tv_dusk_dawn.setText(R.string.schedule_dusk);
        }

        m_tv_time.setText(strTime);

        // Posted because setProgressText places the label using measured widths, which exist only
        // after layout.
        m_sb_set_delay.post(new Runnable() {
            @Override
            public void run() {
                setProgressText(m_sb_set_delay.getProgress() - MAX_OFFSET);
            }
        });
        // Attached after the initial setProgress calls, so restoring the saved offset does not
        // notify the listener.
        m_sb_set_delay.setOnSeekBarChangeListener(m_sb_change_listener);

        return view;
    }

    public void setListener(OnDuskDawnChanged listener) {
        m_listener = listener;
    }

    private void notify(int value) {
        if (m_listener != null)
            m_listener.onTimeSet(value);
    }

    /**
     * Writes the sign and then hh:mm of the absolute value, so -75 gives "-01:15" and 0 gives
     * "+00:00". It then moves the label to follow the thumb.
     */
    private void setProgressText(int value) {
        StringBuilder str = new StringBuilder();
        if (value < 0)
            str.append("-");
        else
            str.append("+");
        int val = Math.abs(value);
        str.append(String.format(Locale.getDefault(), "%02d:%02d", val / 60, val % 60));
        m_tv_detail_value.setText(str.toString());

        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(m_tv_detail_value.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        float growth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        // The track is the bar width minus 16dp at each end, and the thumb sits at progress/max
        // along it. For a 400px bar, 16dp = 32px and progress at half of max, left = 336*0.5+32 =
        // 200; the margin below is then 200 minus half the label width plus 32.
        int left = (int) ((m_sb_set_delay.getMeasuredWidth() - 2 * growth) *
                ((float) m_sb_set_delay.getProgress() / m_sb_set_delay.getMax()) + growth);
        layoutParams.setMarginStart(left - m_tv_detail_value.getMeasuredWidth() / 2 + (int) growth);
        layoutParams.gravity = Gravity.LEFT;
        m_tv_detail_value.setLayoutParams(layoutParams);
    }
}
