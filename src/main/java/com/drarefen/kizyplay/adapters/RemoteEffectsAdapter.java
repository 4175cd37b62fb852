/*
 * Flattens a list of Effects into rows. An action-group effect that has a local action group with
 * actions gives one row per action. An action-group effect without them gives one row only if it
 * has an action group oid. A default trigger effect gives one row, and any other type gives none.
 * getItemCount, onBindViewHolder and getEffectFromPosition each walk the list with these same
 * rules, so a row index maps to the same effect in all three; changing one walk means changing all
 * three. Taps on the icon or the delete button report the row index, its effect and that effect's
 * index in the full list to one listener.
 */
package com.drarefen.kizyplay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.app.devices.InstallerDevice;
import com.drarefen.app.views.DefaultCircleView;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Effects;
import com.drarefen.kizyplay.R;

import java.util.ArrayList;
import java.util.List;

public class RemoteEffectsAdapter extends RecyclerView.Adapter<RemoteEffectsAdapter.TriggerViewHolder> {

    protected Context m_context;
    /**
     * Holds the caller's list by reference, so later changes by the caller show up on the next
     * count or bind. getItemCount treats a null list as zero rows.
     */
    private List<Effects> m_list_triggers;

    private OnTriggerElementClickListener m_listener;

    public RemoteEffectsAdapter(Context m_context) {
        this.m_context = m_context;
        this.m_list_triggers = new ArrayList<>();
    }

    /**
     * set the list of trigger's effects
     *
     * @param m_list_triggers List<Effects>
     */
    public void setListTriggersEffects(List<Effects> m_list_triggers) {
        // Stores the reference without copying and without notifying, so the caller must refresh
        // the RecyclerView.
        this.m_list_triggers = m_list_triggers;
    }

    @NonNull
    @Override
    public RemoteEffectsAdapter.TriggerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(m_context).inflate(R.layout.item_remote_effect, viewGroup, false);
        return new TriggerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RemoteEffectsAdapter.TriggerViewHolder triggerViewHolder, int i) {
        // position counts the rows passed so far, and the walk returns as soon as it reaches row
        // i. Example: with [action-group effect with 2 local actions, default trigger], rows 0 and
        // 1 are the actions. For i = 2, the inner loop raises position to 2 without a match,
        // continue skips the bottom increment, and the trigger then matches at 2.
        int position = 0;
        for (Effects effect : m_list_triggers) {
            if (effect.getType() == Effects.EffectType.ActionGroupEffect) {
                if (effect.getLocalActionGroup() != null && effect.getLocalActionGroup().getActions() != null) {
                    for (Action action : effect.getLocalActionGroup().getActions()) {
                        if (position == i) {
                            // Shows the device that the action targets, found by its URL in
                            // DeviceManager. The result is cast to InstallerDevice for the color
                            // and icon, and to Device for the label.
                            InstallerDevice device = (InstallerDevice) DeviceManager.getInstance().getDeviceByUrl(action.getDeviceUrl());
                            triggerViewHolder.setText(((Device) device).getLabel());
                            triggerViewHolder.setIcon(device.getBackgroundColor(),
                                    device.getIcon(false));
                            return;
                        }
                        position++;
                    }
                    // Skips the position++ at the end because the inner loop has already counted
                    // one row per action. An empty actions list therefore adds no row.
                    continue;
                } else {
                    // An action group referenced only by oid gets a single row. It uses the
                    // scenario color, the play icon and the group's name looked up in
                    // ActionGroupManager.
                    if (effect.getActionGroupOid() == null) {
                        continue;
                    }
                    if (position == i) {
                        triggerViewHolder.setIcon(R.color.scenario_main_color, R.drawable.ic_scenario_play);
                        triggerViewHolder.setText(ActionGroupManager.getInstance().getActionGroupById(effect.getActionGroupOid()).getActionGroupName());
                        return;
                    }
                }
            } else if (effect.getType() == Effects.EffectType.DefaultTriggerEffect) {
                if (position == i) {
                    // Only an effect with at least one email id gets the email icon; the label is
                    // cleared for trigger rows.
                    triggerViewHolder.setText("");
                    if (effect.getEmailIds() != null && effect.getEmailIds().size() > 0) {
                        // The email alert type supplies the background color. Icon id 0 is passed
                        // because these rows carry no image of their own.
                        triggerViewHolder.setIcon(SmartAlertAdapter.AlertType.email.getColor(), 0);
                    } else {
                        triggerViewHolder.setIcon(android.R.color.transparent, 0);
                    }
                    return;
                }
            } else {
                // Other effect types produce no row, so they also skip the position++ below.
                continue;
            }
            // Reached only by the single-row cases (oid-only action group, default trigger) that
            // did not match i.
            position++;
        }
    }

    @Override
    public int getItemCount() {
        // Counts rows with the same rules as onBindViewHolder.
        int result = 0;
        if (m_list_triggers != null) {
            for (Effects e : m_list_triggers) {
                if (e.getType() == Effects.EffectType.ActionGroupEffect) {
                    if (e.getLocalActionGroup() != null && e.getLocalActionGroup().getActions() != null) {
                        // Adds the size of the actions list, which is 0 for an empty list, just as
                        // the bind walk then yields no row for it.
                        result += e.getLocalActionGroup().getActions().size();
                    } else if (e.getActionGroupOid() != null) {
                        result += 1;
                    }
                } else if (e.getType() == Effects.EffectType.DefaultTriggerEffect) {
                    result += 1;
                }
            }
        }
        return result;
    }

    /**
     * Runs the same walk as onBindViewHolder but returns the effect owning the row. Every action
     * row of one action-group effect maps to that same effect. A position past the last row, or
     * NO_POSITION (-1, which index never equals), returns null.
     */
    private Effects getEffectFromPosition(int position) {
        int index = 0;
        for (Effects effect : m_list_triggers) {
            if (effect.getType() == Effects.EffectType.ActionGroupEffect) {
                if (effect.getLocalActionGroup() != null && effect.getLocalActionGroup().getActions() != null) {
                    for (Action action : effect.getLocalActionGroup().getActions()) {
                        if (index == position) {
                            return effect;
                        }
                        index++;
                    }
                    continue;
                } else {
                    if (effect.getActionGroupOid() == null) {
                        continue;
                    }
                    if (index == position) {
                        return effect;
                    }
                }
            } else if (effect.getType() == Effects.EffectType.DefaultTriggerEffect) {
                if (index == position) {
                    return effect;
                }
            } else {
                continue;
            }
            index++;
        }
        return null;
    }

    /**
     * Compares with == rather than equals, so it finds that exact object and not an equal copy. It
     * returns -1 when the effect is null or absent. In the two-action example, rows 0 and 1 both
     * give 0.
     */
    private int getRealEffectPosition(Effects effect) {
        for (int i = 0; i < m_list_triggers.size(); i++) {
            if ((m_list_triggers.get(i) == effect)) {
                return i;
            }
        }
        return -1;
    }

    class TriggerViewHolder extends RecyclerView.ViewHolder {

        private View m_current_view;
        private TextView m_tv_effect_name;
        protected DefaultCircleView m_img_effect;
        private ImageView m_btn_delete_trigger;

        public TriggerViewHolder(@NonNull View itemView) {
            super(itemView);
            this.m_current_view = itemView;
            this.m_img_effect = m_current_view.findViewById(R.id.img_effect);
            this.m_btn_delete_trigger = m_current_view.findViewById(R.id.btn_delete_trigger);
            this.m_tv_effect_name = m_current_view.findViewById(R.id.tv_effect_name);
            // Only the circle icon, not the whole row, reports onEffectClick.
            this.m_img_effect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (m_listener != null) {
                        // If the holder has no position, the listener is still called, with a null
                        // effect and a global position of -1.
                        Effects effect = getEffectFromPosition(getAdapterPosition());
                        m_listener.onEffectClick(getAdapterPosition(), effect, getRealEffectPosition(effect));
                    }
                }
            });
            m_btn_delete_trigger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (m_listener != null) {
                        Effects effect = getEffectFromPosition(getAdapterPosition());
                        m_listener.onDeleteClick(getAdapterPosition(), effect, getRealEffectPosition(effect));
                    }
                }
            });
        }

        /**
         * Both arguments are resource ids. The image is tinted white on every call, whatever icon
         * is set.
         */
        protected void setIcon(int color, int iconRessource) {
            m_img_effect.setBackgroundColorResource(color);
            m_img_effect.setImageResource(iconRessource);
            m_img_effect.setTintImage(ContextCompat.getColor(itemView.getContext(), R.color.white));
        }

        private void setText(String text) {
            m_tv_effect_name.setText(text);
        }
    }

    public interface OnTriggerElementClickListener {
        /**
         * call for a click on the effect view
         *
         * @param position effect position in the adapter
         * @param effect   effect data object
         * @param globalPosition effect position in the complete list
         */
        void onEffectClick(int position, Effects effect, int globalPosition);

        /**
         * call for a click on the delete button
         *
         * @param position effect position in the adapter
         * @param effect   effect data object
         * @param globalPosition effect position in the complete list
         */
        void onDeleteClick(int position, Effects effect, int globalPosition);
    }

    /**
     * @param listener OnTriggerElementClickListener
     */
    public void setOnElementClickListener(OnTriggerElementClickListener listener) {
        this.m_listener = listener;
    }
}
