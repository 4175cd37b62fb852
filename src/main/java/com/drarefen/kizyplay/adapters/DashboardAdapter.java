/*
 * Shows a day-grouped history of executions in a RecyclerView, where each execution row can expand
 * to list one sub-row per command it ran. setData turns the execution list into a flat row list in
 * which a null entry marks a date header. It also fills a parallel list of expanded flags with the
 * same length. Headers take their date from the row just after them. Execution rows get a
 * description and icon from either the scenario or the first command's device, plus one inflated
 * sub-view per command. The holder's more/less click writes the expanded flag back at its adapter
 * position, so rebinding restores it.
 */
package com.drarefen.kizyplay.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.app.devices.INDimmerLight;
import com.drarefen.app.devices.INDimmerOnOff;
import com.drarefen.app.devices.INOnOffLight;
import com.drarefen.app.devices.INPositionableRollerShutter;
import com.drarefen.app.devices.INStatefulOnOff;
import com.drarefen.app.devices.INUpDownHorizontalAwning;
import com.drarefen.app.devices.INUpDownRollerShutter;
import com.drarefen.app.devices.InstallerDevice;
import com.drarefen.app.helpers.CommandHelper;
import com.drarefen.app.models.KizyAction;
import com.drarefen.app.views.DefaultCircleView;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.PositionableRollerShutterWithLowSpeedManagement;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.EPSetupManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.HistoryCommand;
import com.drarefen.epos.models.HistoryCommandParameter;
import com.drarefen.epos.models.HistoryExecution;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.animation.CollapseAnimation;
import com.drarefen.kizyplay.animation.ExpandAnimation;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.DashboardViewHolder> {

    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_EXEC = 2;

    /**
     * Flat row list built by setData, where a null entry is a date header and each non-null entry
     * is one execution. It stays null until setData runs, and getItemCount maps that to zero rows.
     */
    private List<HistoryExecution> m_list_execution;
    /**
     * Expanded flag per row, kept at the same indexes as m_list_execution; header rows get an
     * entry too so the two lists stay aligned.
     */
    private List<Boolean> m_list_show_hide;
    private Context m_context;

    public DashboardAdapter(Context context) {
        this.m_context = context;
        m_list_show_hide = new ArrayList<>();
    }

    /**
     * Rebuilds both lists from scratch and does not notify the RecyclerView itself. Each
     * execution's time is truncated to midnight and compared with the previous execution's. A
     * header goes before the first execution and wherever the day changes. For example, executions
     * at 09:00 and 18:00 on one day and 08:00 the next day give header, exec, exec, header, exec:
     * five rows. Only neighbours are compared, so executions of one day share a header only when
     * they are adjacent in the input.
     */
    public void setData(List<HistoryExecution> list_execution) {
        m_list_execution = new ArrayList<>();
        m_list_show_hide.clear();
        long last_date = -1;
        for (HistoryExecution execution : list_execution) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(execution.getTime());

            // Zeroing every field below the hour leaves the start of the day in the default time
            // zone, so two times on the same calendar day compare equal.
            cal.set(Calendar.MILLISECOND, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            if (last_date != -1) {
                long current_last_date = cal.getTimeInMillis();
                if (current_last_date != last_date) {
                    //add new item header
                    m_list_execution.add(null);
                    m_list_show_hide.add(false);
                }
            } else {
                //add new item header
                m_list_execution.add(null);
                m_list_show_hide.add(false);
            }
            // Kept for the next execution's day comparison.
            last_date = cal.getTimeInMillis();
            m_list_execution.add(execution);
            m_list_show_hide.add(false);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries are exactly the headers inserted by setData.
        if (m_list_execution.get(position) == null) {
            return VIEW_TYPE_HEADER;
        } else {
            return VIEW_TYPE_EXEC;
        }
    }

    @Override
    public DashboardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Both layouts share DashboardViewHolder, so views missing from the inflated layout come
        // back null in the holder.
        if (viewType == VIEW_TYPE_EXEC) {
            view = LayoutInflater.from(m_context)
                    .inflate(R.layout.item_dashboard_list, parent, false);
        } else {
            view = LayoutInflater.from(m_context)
                    .inflate(R.layout.item_dashboard_header, parent, false);
        }

        return new DashboardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DashboardViewHolder holder, int position) {
        // A header row shows the date of the execution right after it; setData always places an
        // execution after each header, so position + 1 stays in range.
        HistoryExecution execution = m_list_execution.get(position);
        if (execution == null) {
            holder.setDate(m_list_execution.get(position + 1).getTime());
        } else {
            //Default,one device executed, image and message come from the device
            holder.setTime(execution.getTime());
            // Holders are reused, so sub-rows left from an earlier binding are removed before this
            // execution's commands are added.
            holder.getSubViewContainer().removeAllViews();
            boolean is_scenario_only = false;
            execution.getActionGroupOid();
            // An execution counts as a scenario run when it has an action group id and a sub type
            // of ACTION_GROUP or TIME_TRIGGER. It then gets the scenario colour and play icon
            // instead of a device's.
            if (execution.getActionGroupOid() != null && execution.getSubType() != null &&
                    (execution.getSubType().equals("ACTION_GROUP") ||
                            execution.getSubType().equals("TIME_TRIGGER"))) {
                is_scenario_only = true;
            }
            if (is_scenario_only) {
                //more than one device executed
                ActionGroup action_group = ActionGroupManager.getInstance()
                        .getActionGroupById(execution.getActionGroupOid());
                // When ActionGroupManager does not know the group, a generic scenario label
                // replaces the group name.
                if (action_group != null) {
                    holder.setDescription(m_context.getString(R.string.dashboard_scenario_x,
                            action_group.getActionGroupName()));
                } else {
                    holder.setDescription(m_context.getString(R.string.smart_scenario));
                }
                holder.setImage(R.color.scenario_main_color, R.drawable.ic_scenario_play);
            } else {
                // A single-device run is described and iconed from its first history command only.
                // The device is looked up from its URL and, when found, used as an InstallerDevice.
                InstallerDevice device = (InstallerDevice) DeviceManager.getInstance()
                        .getDeviceByUrl(execution.getHistoryCommand()
                                .get(0).getDeviceUrl());
                // Reading get(0) requires a non-scenario execution to have at least one history
                // command; a null device yields an empty description from getMessageForDevice.
                holder.setDescription(getMessageForDevice(device,
                        execution.getHistoryCommand().get(0)));
                if (device != null) {
                    // The background is built with the holder's context and the icon with the
                    // adapter context; both are given an Action rebuilt from the first command.
                    holder.setImage(device.getBackgroundAtState(holder.itemView.getContext(),
                            getActionFromHistoryCommand(execution.getHistoryCommand().get(0)), false),
                            device.getIconAtState(m_context,
                                    getActionFromHistoryCommand(execution.getHistoryCommand().get(0))));
                }
            }

            // Every command, the first included, gets its own sub-row in the collapsible
            // container.
            for (HistoryCommand history_command : execution.getHistoryCommand()) {
                addSubViewInHolder(holder, history_command);
            }

            String type = execution.getType();
            // A missing type is treated as an immediate execution, which matches neither origin
            // check below and so hides the origin icon.
            if (type == null)
                type = "immediate execution";
            type = type.toLowerCase();
            holder.showFrom(true);

            // Restores the expanded state recorded for this position, without animation.
            holder.showContainer(m_list_show_hide.get(position));

            // The test is whether the lowercased type is contained in the fixed text, so "raw
            // trigger" and a shorter type such as "trigger" both select the trigger icon.
            if ("Raw trigger".toLowerCase().contains(type)) {
                holder.setImageFrom(R.drawable.dashboard_history_from_trigger);
            } else if ("Weekly planning".toLowerCase().contains(type)) {
                holder.setImageFrom(R.drawable.dashboard_history_from_calendar);
            } else {
                holder.showFrom(false);
            }

            // Any state other than COMPLETED shows the error icon, including QUEUED_GATEWAY_SIDE.
            if (!execution.getState().equals("COMPLETED")) {
                holder.showErrorIcon(true);
            } else {
                holder.showErrorIcon(false);
            }

            // The more/less button is hidden only for single-device executions that are COMPLETED
            // or QUEUED_GATEWAY_SIDE. Scenarios and every other state keep it, so their command
            // list can be opened.
            if (!is_scenario_only && (execution.getState().equals("COMPLETED") ||
                    execution.getState().equals("QUEUED_GATEWAY_SIDE"))) {
                holder.m_ll_btn_more_less.setVisibility(View.GONE);
            } else {
                holder.m_ll_btn_more_less.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Adds one row per history command to the collapsible container. The device is looked up by
     * URL and, when found, used for its label and icon.
     */
    private void addSubViewInHolder(DashboardViewHolder holder, HistoryCommand history_command) {
        // Inflated without attaching, so layout params come from the container while the view is
        // added explicitly at the end.
        View view = LayoutInflater.from(m_context)
                .inflate(R.layout.item_dashboard_history_command, holder.getSubViewContainer(), false);
        DefaultCircleView m_img_dashboard = view.findViewById(R.id.img_dashboard);
        ImageView m_img_error = view.findViewById(R.id.img_error);
        TextView m_tv_action = view.findViewById(R.id.tv_action);
        TextView m_tv_error_message = view.findViewById(R.id.tv_error_message);

        InstallerDevice device = (InstallerDevice) DeviceManager.getInstance()
                .getDeviceByUrl(history_command.getDeviceUrl());

        m_tv_action.setText(getMessageForDevice(device, history_command));
        // NO_FAILURE is the only value that hides the error icon; in that case the error text is
        // left as inflated.
        if (!history_command.getFailureType().equals("NO_FAILURE")) {
            m_img_error.setVisibility(View.VISIBLE);
            String key = history_command.getFailureType();
            Resources res = m_context.getResources();
            // The failure type, lowercased, is looked up as a string resource name in the app
            // package, so a type FAILURE_X would use the string named failure_x. getIdentifier
            // returns 0 when no such resource exists, and that falls back to the generic error
            // text.
            int errorTextResId = res.getIdentifier(key.toLowerCase(), "string",
                    m_context.getPackageName());
            if (errorTextResId == 0) {
                errorTextResId = R.string.error;
            }

            m_tv_error_message.setText(errorTextResId);
        } else {
            m_img_error.setVisibility(View.GONE);
        }

        // Without a matching device the sub-row keeps the colour and icon from its freshly
        // inflated layout.
        if (device != null) {
            m_img_dashboard.setBackgroundColorResource(device.getBackgroundColor());
            m_img_dashboard.setImageDrawable(device.getIconAtState(m_context,
                    getActionFromHistoryCommand(history_command)));
        }

        holder.getSubViewContainer().addView(view);
    }

    /**
     * Rebuilds an Action holding one Command with the history command's name and, in order, a
     * parameter for each history parameter with only its value set. The device uses this to pick a
     * state icon.
     */
    private Action getActionFromHistoryCommand(HistoryCommand history_command) {
        Action action = new Action(history_command.getDeviceUrl());
        Command command = new Command();
        command.setCommandName(history_command.getCommand());
        for (HistoryCommandParameter parameter : history_command.getParameters()) {
            CommandParameter c = new CommandParameter();
            c.setValue(parameter.getValue());
            command.addParameter(c);
        }
        action.addCommand(command);
        return action;
    }

    /**
     * Returns an empty string for a null device. The command text is the dashboard-specific name
     * when that is non-empty. Otherwise it comes from getExplicitCommand, replaced by the device's
     * label for the action when one exists, keeping only the text after its first line break. For
     * example, a label "Kitchen\nOpen" yields "Open"; a label with no break gives indexOf -1 and
     * is kept whole.
     */
    private String getMessageForDevice(InstallerDevice device, HistoryCommand history_command) {
        String message = "";

        String command_name = "";
        if (history_command != null && device != null) {
            Action action = new Action(history_command.getDeviceUrl());
            Command command = new Command();
            command.setCommandName(history_command.getCommand());
            for (HistoryCommandParameter parameter : history_command.getParameters()) {
                CommandParameter c = new CommandParameter();
                c.setValue(parameter.getValue());
                command.addParameter(c);
            }
            action.addCommand(command);
            KizyAction kizy_action = new KizyAction(action);

            command_name = CommandHelper.getExplicitCommandNameForDashboard(m_context, command, (Device) device);

            if (command_name.isEmpty()) {
                command_name = CommandHelper.getExplicitCommand(m_context, kizy_action, (Device) device).toString();

                Spannable sp_label = device.getLabelForAction(m_context, action);
                if (sp_label != null) {
                    String label = sp_label.toString();
                    int pos_break_line = label.indexOf("\n");
                    command_name = label.substring(pos_break_line + 1, label.length());
                }
            }
        }

        // The device category picks the prefix text around the device label, and branches are
        // tested in order. A device implementing both a light and a plug interface is described as
        // a light; any other found device uses the generic device text.
        if (device instanceof INOnOffLight || device instanceof INDimmerLight) {
            message = m_context.getString(R.string.dashboard_light_x, ((Device) device).getLabel())
                    + " " + command_name;
        } else if (device instanceof INStatefulOnOff || device instanceof INDimmerOnOff) {
            message = m_context.getString(R.string.dashboard_plug_x, ((Device) device).getLabel())
                    + " " + command_name;
        } else if (device instanceof INPositionableRollerShutter
                || device instanceof INUpDownRollerShutter
                || device instanceof PositionableRollerShutterWithLowSpeedManagement) {
            message = m_context.getString(R.string.dashboard_rollershutter_x, ((Device) device).getLabel())
                    + " " + command_name;
        } else if (device instanceof INUpDownHorizontalAwning) {
            message = m_context.getString(R.string.dashboard_awning_x, ((Device) device).getLabel())
                    + " " + command_name;
        } else if (device != null) {
            message = m_context.getString(R.string.dashboard_device_x, ((Device) device).getLabel())
                    + " " + command_name;
        }

        return message;
    }

    @Override
    public int getItemCount() {
        // Zero before the first setData call, while the list is still null.
        return m_list_execution != null ? m_list_execution.size() : 0;
    }

    /**
     * Serves both header and execution rows, so any lookup below may be null when the inflated
     * layout lacks that view; the time, date, description and image setters guard against this.
     */
    class DashboardViewHolder extends RecyclerView.ViewHolder {
        private TextView m_tv_dashboard_time;
        private TextView m_tv_action;
        private DefaultCircleView m_img_dashboard;
        private ImageView m_img_history_from;
        private ImageView m_img_error;
        private LinearLayout m_ll_container_sub_actions;
        private LinearLayout m_ll_btn_more_less;
        private TextView m_tv_btn_more_less;
        private ImageView m_img_icon_chevron;
        private TextView m_tv_date_header;

        private DateFormat m_time_format = null;
        private DateFormat m_date_format = null;


        private DashboardViewHolder(final View view) {
            super(view);

            m_tv_dashboard_time = view.findViewById(R.id.tv_dashboard_time);
            m_tv_action = view.findViewById(R.id.tv_action);
            m_img_dashboard = view.findViewById(R.id.img_dashboard);
            m_img_history_from = view.findViewById(R.id.img_history_from);
            m_img_error = view.findViewById(R.id.img_error);
            m_ll_container_sub_actions = view.findViewById(R.id.ll_container_sub_actions);
            m_ll_btn_more_less = view.findViewById(R.id.ll_btn_more_less);
            m_tv_btn_more_less = view.findViewById(R.id.tv_btn_more_less);
            m_img_icon_chevron = view.findViewById(R.id.img_icon_chevron);
            m_tv_date_header = view.findViewById(R.id.tv_date_header);

            // Times are formatted in the time zone of the user's configured location. The date
            // header keeps the default zone, the same one setData uses to split days.
            m_time_format = android.text.format.DateFormat.getTimeFormat(m_context);
            m_time_format.setTimeZone(TimeZone.getTimeZone(EPSetupManager.getInstance().getCurrentUserLocation().getTimeZone()));

            m_date_format = android.text.format.DateFormat.getDateFormat(m_context);


            // Only layouts containing the more/less button get the toggle.
            if (m_ll_btn_more_less != null) {
                m_ll_btn_more_less.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Expanding sets VISIBLE before the animation starts so there is a visible
                        // view to grow. The flag is stored at getAdapterPosition so a later rebind
                        // of that row restores it.
                        if (m_ll_container_sub_actions.getVisibility() == View.GONE) {
                            m_ll_container_sub_actions.setVisibility(View.VISIBLE);
                            Animation anim_expand = new ExpandAnimation(m_ll_container_sub_actions, 250);
                            m_ll_container_sub_actions.startAnimation(anim_expand);
                            m_img_icon_chevron.animate().rotation(180);
                            m_tv_btn_more_less.setText(R.string.dashboard_less);

                            m_list_show_hide.set(getAdapterPosition(), true);
                        } else {
                            // Collapsing records the flag at once but keeps the container visible
                            // until the collapse animation ends, so the shrink is seen before the
                            // container disappears.
                            m_list_show_hide.set(getAdapterPosition(), false);

                            Animation anim_collapse = new CollapseAnimation(m_ll_container_sub_actions, 250);
                            m_ll_container_sub_actions.startAnimation(anim_collapse);
                            anim_collapse.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    m_ll_container_sub_actions.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            m_img_icon_chevron.animate().rotation(0);
                            m_tv_btn_more_less.setText(R.string.dashboard_more);
                        }
                    }
                });
            }
        }

        /**
         * A true value expands the container. The state is applied
         * instantly, without animation, which suits binding.
         */
        private void showContainer(boolean show) {
            if (show) {
                m_ll_container_sub_actions.setVisibility(View.VISIBLE);
                m_tv_btn_more_less.setText(R.string.dashboard_less);
                m_img_icon_chevron.setRotation(180);
            } else {
                m_ll_container_sub_actions.setVisibility(View.GONE);
                m_tv_btn_more_less.setText(R.string.dashboard_more);
                m_img_icon_chevron.setRotation(0);
            }
        }

        private void setTime(long time) {
            if (m_tv_dashboard_time != null) {
                m_tv_dashboard_time.setText(m_time_format.format(new Date(time)));
            }
        }

        private void setDate(long time) {
            if (m_tv_date_header != null) {
                m_tv_date_header.setText(m_date_format.format(new Date(time)));
            }
        }

        private void setDescription(String description) {
            if (m_tv_action != null) {
                m_tv_action.setText(description);
            }
        }

        /**
         * Overload for a colour resource and a drawable resource, used for the scenario colour and
         * play icon.
         */
        private void setImage(int background_color, int image) {
            if (m_img_dashboard != null) {
                m_img_dashboard.setBackgroundColorResource(background_color);
                m_img_dashboard.setImageResource(image);
            }
        }

        private void setImage(int background_color, Drawable image) {
            if (m_img_dashboard != null) {
                m_img_dashboard.setBackgroundColorResource(background_color);
                m_img_dashboard.setImageDrawable(image);
            }
        }

        /**
         * Overload for a drawable background, used with the device-state background from
         * getBackgroundAtState.
         */
        private void setImage(Drawable background_color, Drawable image) {
            if (m_img_dashboard != null) {
                m_img_dashboard.setBackgroundCircleDrawable(background_color);
                m_img_dashboard.setImageDrawable(image);
            }
        }

        /**
         * Not null-guarded; onBindViewHolder calls it only for execution rows.
         */
        private void setImageFrom(int res) {
            m_img_history_from.setImageResource(res);
        }

        /**
         * Not null-guarded; called only for execution rows.
         */
        private void showFrom(boolean show) {
            m_img_history_from.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        /**
         * Not null-guarded; called only for execution rows.
         */
        private void showErrorIcon(boolean show) {
            m_img_error.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        private LinearLayout getSubViewContainer() {
            return m_ll_container_sub_actions;
        }
    }

}
