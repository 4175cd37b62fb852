/*
 * Shows a scenario's device-state conditions as RecyclerView rows, one per condition, plus a
 * trailing add row. Binding a row looks up the condition's device and turns the condition's first
 * value into readable text for the sensor type and operator. It also builds a one-command Action
 * so the device can supply the icon and background it would show in that state. Taps reach
 * OnConditionElementClickListener as adapter positions, which equal indexes into the condition
 * list except for the add row.
 */
package com.drarefen.kizyplay.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.app.devices.InstallerDevice;
import com.drarefen.app.views.DefaultCircleView;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.ContactSensor;
import com.drarefen.epos.device.overkiz.CumulativeElectricPowerConsumptionSensor;
import com.drarefen.epos.device.overkiz.LuminanceSensor;
import com.drarefen.epos.device.overkiz.OccupancySensor;
import com.drarefen.epos.device.overkiz.SmokeSensor;
import com.drarefen.epos.device.overkiz.TemperatureSensor;
import com.drarefen.epos.device.overkiz.WaterDetectionSensor;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.StaticDeviceStateCondition;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.extensions.ExtensionKt;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Smart conditions adapter.
 */
public class SmartConditionsAdapter extends RecyclerView.Adapter<SmartConditionsAdapter.ConditionViewHolder> {

    /**
     * The M context.
     */
    protected Context m_context;

    /**
     * The M list conditions.
     */
    protected List<StaticDeviceStateCondition> m_list_conditions;

    /**
     * The M listener.
     */
    protected OnConditionElementClickListener m_listener;


    /**
     * Instantiates a new Smart conditions adapter.
     *
     * @param context the context
     */
    public SmartConditionsAdapter(Context context) {
        m_context = context;
        m_list_conditions = new ArrayList<>();
    }


    /**
     * Sets list conditions.
     *
     * @param list_conditions the list conditions
     */
    public void setListConditions(List<StaticDeviceStateCondition> list_conditions) {
        // Keeps the given list itself and does not notify the RecyclerView. The list must not be
        // null, because getItemCount reads its size.
        m_list_conditions = list_conditions;
    }


    @Override
    public ConditionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(m_context).inflate(R.layout.item_smart_condition, parent, false);
        return new ConditionViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ConditionViewHolder holder, int position) {
        // The last row, whose position equals the list size, is the add row; every other row binds
        // the condition at the same index.
        if (position == getItemCount() - 1) {
            holder.showCondition(false);
        } else {
            holder.showCondition(true);
            String condition_text = null;
            StaticDeviceStateCondition condition = m_list_conditions.get(position);
            // The cast assumes an InstallerDevice. A device that cannot be found gives null and
            // the row then only shows the device url.
            InstallerDevice device = (InstallerDevice) DeviceManager.getInstance().getDeviceByUrl(condition.getDeviceUrl());
            if (device == null) {
                holder.m_img_condition.setImageDrawable(null);
                holder.setText(condition.getDeviceUrl());
                return;
            }
            // Only the first value is shown, so the values list needs at least one entry. option,
            // qualifier and command all start as that raw value, and each sensor branch rewrites
            // some of them. A device of none of these types keeps the raw value as both the
            // command name and the displayed text.
            String option = condition.getValues().get(0);
            String qualifier = option;
            CommandParameter elem_par = null;
            String command = option;
            if (device instanceof TemperatureSensor) {
                // the command keeps the raw value as its name, the state goes into the parameter
                elem_par = new CommandParameter("core:TemperatureState", "1");
                if (((TemperatureSensor) device).getTemperatureMeasureType() == EPOSDevicesStates.TemperatureMeasuredType.KELVIN) {
                    // Kelvin values are shifted to Celsius and truncated to a bare integer: "300"
                    // gives 26.85 and then 26. Text that is not a number makes Float.parseFloat
                    // throw NumberFormatException.
                    qualifier = String.valueOf((int)(Float.parseFloat(condition.getValues().get(0)) - 273.15f));
                } else {
                    // Other measure types show the raw value through the degrees-Celsius format
                    // string.
                    qualifier = m_context.getString(R.string.device_x_degrees_celcius, qualifier);
                }
            } else if (device instanceof LuminanceSensor) {
                // For this sensor and the ones below, the state name becomes the command, and the
                // raw value moves into the parameter's name with "1" or "3" as its value.
                command = "core:LuminanceState";
                elem_par = new CommandParameter(option, "1");
                qualifier = m_context.getString(R.string.device_x_lux, qualifier);
            } else if (device instanceof CumulativeElectricPowerConsumptionSensor) {
                command = "core:ElectricEnergyConsumptionState";
                elem_par = new CommandParameter(option, "1");
                // Integer.valueOf throws on text that is not an integer. Values above 1000 use the
                // device_x_khw string with integer division, so 2500 gives 2. Values below 1000
                // use the device_x_hw string. Exactly 1000 matches neither branch and keeps the
                // raw text.
                int val = Integer.valueOf(qualifier);
                if (val > 1000) {
                    qualifier = m_context.getString(R.string.device_x_khw, (val / 1000));
                } else if (val < 1000) {
                    qualifier = m_context.getString(R.string.device_x_hw, val);
                }
            } else if (device instanceof ContactSensor) {
                command = "core:ContactState";
                elem_par = new CommandParameter(option, "1");
                // Only "open" maps to the no-contact text; any other value shows the contact text.
                if (qualifier.equals("open")) {
                    qualifier = m_context.getString(R.string.sensor_no_contact);
                } else qualifier = m_context.getString(R.string.sensor_contact);

            } else if (device instanceof SmokeSensor) {
                command = "core:SmokeState";
                elem_par = new CommandParameter(option, "3");
                // Only "detected" counts as smoke; any other value shows the not-detected text.
                if (qualifier.equals("detected")) {
                    qualifier = m_context.getString(R.string.sensor_detected_smoke);
                } else qualifier = m_context.getString(R.string.sensor_not_detected_smoke);
            } else if (device instanceof OccupancySensor) {
                command = "core:OccupancyState";
                elem_par = new CommandParameter(option, "3");
                // Only "personInside" counts as detected occupancy.
                if (qualifier.equals("personInside")) {
                    qualifier = m_context.getString(R.string.sensor_detected);
                } else qualifier = m_context.getString(R.string.sensor_not_detected);
            } else if (device instanceof WaterDetectionSensor) {
                command = "core:WaterDetectionState";
                elem_par = new CommandParameter(option, "1");
                if (qualifier.equals("detected")) {
                    qualifier = m_context.getString(R.string.sensor_detected_water_leak);
                } else qualifier = m_context.getString(R.string.sensor_not_detected_water_leak);
            }
            // LOWER_THAN and GREATER_THAN have their own format strings. Any other operator, null
            // included, is worded as equals. Each format takes the device name from
            // ExtensionKt.getName and the qualifier.
            if (condition.getOperator() == StaticDeviceStateCondition.Operator.LOWER_THAN) {
                condition_text = m_context.getResources().getString(R.string.smart_x_lower_than_y, ExtensionKt.getName(device), qualifier);
            } else if (condition.getOperator() == StaticDeviceStateCondition.Operator.GREATER_THAN) {
                condition_text = m_context.getResources().getString(R.string.smart_x_greater_than_y, ExtensionKt.getName(device), qualifier);
            } else {
                condition_text = m_context.getResources().getString(R.string.smart_x_equals_to_y, ExtensionKt.getName(device), qualifier);
            }
            // A throwaway Action for the condition's device, carrying one command, lets
            // getBackgroundAtState and getIconAtState pick the visuals for the state the condition
            // tests. The parameter is added only when a sensor branch set one.
            Command elem_cmd = new Command();
            elem_cmd.setCommandName(command);
            if (elem_par!=null)  elem_cmd.addParameter(elem_par);
            Action elem_act = new Action(condition.getDeviceUrl());
            elem_act.addCommand(elem_cmd);
            // 12 dp converted to pixels for the screen density, e.g. 24 px at density 2.0. It is
            // used as inner padding only when hasBorderOnLists is true; otherwise the padding is
            // set to 0. Setting it on every bind resets recycled holders.
            float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, holder.itemView.getResources().getDisplayMetrics());
            holder.setIcon(device.getBackgroundAtState(m_context, elem_act, false), device.getIconAtState(m_context, elem_act));
            holder.m_img_condition.setInnerPadding(device.hasBorderOnLists() ? (int) pixels : 0);
            holder.setText(condition_text);
        }
    }


    @Override
    public int getItemCount() {
        // One row per condition plus the add row, so an empty list still gives 1 row.
        return m_list_conditions.size() + 1;
    }


    /**
     * Sets on element click listener.
     *
     * @param onElementClickListener the on element click listener
     */
    public void setOnElementClickListener(OnConditionElementClickListener onElementClickListener) {
        m_listener = onElementClickListener;
    }


    /**
     * Notify btn add click.
     */
    private void notifyBtnAddClick() {
        // Called by every holder's add button; does nothing while no listener is set.
        if (m_listener != null) {
            m_listener.onAddClick();
        }
    }


    /**
     * The interface On condition element click listener.
     */
    public interface OnConditionElementClickListener {
        /**
         * On delete click.
         *
         * @param position the position
         */
        void onDeleteClick(int position);

        /**
         * On condition click.
         *
         * @param position the position
         */
        void onConditionClick(int position);

        /**
         * On add click.
         */
        void onAddClick();
    }


    /**
     * The type Condition view holder.
     */
    class ConditionViewHolder extends RecyclerView.ViewHolder {

        /**
         * Root view of the row, kept for looking up its children and for receiving row taps.
         */
        private View m_current_view;

        private int m_position;

        /**
         * Card for a condition row; showCondition toggles it against the add container so only one
         * of the two shows.
         */
        private CardView m_cv_condition_container;

        private LinearLayout m_ll_add_condition_container;

        /**
         * The M img condition.
         */
        protected DefaultCircleView m_img_condition;

        private TextView m_condition_text;

        private ImageView m_delete_condition;

        private Button m_scenario_add_equipment_button;


        /**
         * Instantiates a new Condition view holder.
         *
         * @param current_view the current view
         */
        public ConditionViewHolder(View current_view) {
            super(current_view);
            m_current_view = current_view;
            m_cv_condition_container = m_current_view.findViewById(R.id.cv_condition_container);
            m_ll_add_condition_container = m_current_view.findViewById(R.id.ll_add_condition_container);
            // The adapter reads this view directly to clear its image or set its inner padding.
            m_img_condition = m_current_view.findViewById(R.id.img_condition);
            m_condition_text = m_current_view.findViewById(R.id.condition_text);
            m_delete_condition = m_current_view.findViewById(R.id.delete_condition);
            m_scenario_add_equipment_button = m_current_view.findViewById(R.id.scenario_add_equipment_button);
            m_scenario_add_equipment_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyBtnAddClick();
                }
            });
            // Reports getAdapterPosition at tap time, which is RecyclerView.NO_POSITION (-1) while
            // the row has no current position.
            m_delete_condition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (m_listener != null) {
                        m_listener.onDeleteClick(getAdapterPosition());
                    }
                }
            });
            // Taps anywhere on the row that no child listener consumes land here. That includes
            // the add row, whose position equals the list size.
            m_current_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (m_listener != null) {
                        m_listener.onConditionClick(getAdapterPosition());
                    }
                }
            });
        }


        /**
         * Show condition.
         *
         * @param visible the visible
         */
        public void showCondition(boolean visible) {
            // GONE removes the hidden part from layout, so the row takes only the visible part's
            // space.
            m_cv_condition_container.setVisibility(visible ? View.VISIBLE : View.GONE);
            m_ll_add_condition_container.setVisibility(visible ? View.GONE : View.VISIBLE);
        }


        /**
         * Sets icon.
         *
         * @param color the color
         * @param icon  the icon
         */
        public void setIcon(int color, int icon) {
            // Both values are resource ids: the circle's background color and the image.
            m_img_condition.setBackgroundColorResource(color);
            m_img_condition.setImageResource(icon);
        }


        /**
         * Sets icon.
         *
         * @param backgroundAtState the background drawable
         * @param iconAtState       the icon drawable
         */
        public void setIcon(Drawable backgroundAtState, Drawable iconAtState) {
            // Drawable variant, used by onBindViewHolder with the device's state-specific
            // background and icon.
            m_img_condition.setBackgroundCircleDrawable(backgroundAtState);
            m_img_condition.setImageDrawable(iconAtState);
        }


        /**
         * Sets text.
         *
         * @param text the text
         */
        public void setText(CharSequence text) {
            m_condition_text.setText(text);
        }


        /**
         * Sets position.
         *
         * @param position the position
         */
        public void setPosition(int position) {
            m_position = position;
        }
    }
}
