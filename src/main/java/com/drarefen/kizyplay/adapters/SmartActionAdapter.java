/*
 * Shows a scenario's effects as a RecyclerView list of cards, followed by one trailing add row.
 * The effect list is flattened into rows: each action of a local action group gets its own row, an
 * action group referenced only by id gets one row, and a default trigger effect gets one row.
 * onBindViewHolder and getEffectFromPosition walk the list in the same way to map a row back to
 * its effect. Taps on a card reach the registered listener with that effect and its index in the
 * list, while the add button only reports onAddClick.
 */
package com.drarefen.kizyplay.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.drarefen.app.helpers.CommandHelper;
import com.drarefen.app.models.KizyAction;
import com.drarefen.app.views.DefaultCircleView;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Effects;
import com.drarefen.kizyplay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Smart action adapter.
 */
public class SmartActionAdapter extends RecyclerView.Adapter<SmartActionAdapter.TriggerViewHolder> {

    private Context m_context;

    /**
     * Effects shown by the adapter. One effect can span several rows, so row positions are not
     * indexes into this list.
     */
    private List<Effects> m_list_triggers;

    /**
     * Receives add, delete and card taps; while it is null every tap is ignored.
     */
    private OnTriggerElementClickListener m_listener;


    /**
     * Instantiates a new Smart action adapter.
     *
     * @param context the context
     */
    public SmartActionAdapter(Context context) {
        m_context = context;
        m_list_triggers = new ArrayList<>();
    }


    /**
     * Sets list triggers effects.
     *
     * @param list_triggers_effects the list triggers effects
     */
    public void setListTriggersEffects(List<Effects> list_triggers_effects) {
        // Keeps the caller's list itself and does not notify the RecyclerView, so the caller must
        // trigger the refresh. A null list leaves only the add row, because getItemCount then
        // returns 1.
        m_list_triggers = list_triggers_effects;
    }


    @Override
    public TriggerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row the parent's layout
        // params, and the RecyclerView attaches it later.
        View view = LayoutInflater.from(m_context).inflate(R.layout.item_smart_trigger, parent, false);
        return new TriggerViewHolder(view);
    }


    @Override
    public void onBindViewHolder(TriggerViewHolder holder, int position) {
        // The last row is always the add row. Every earlier row is found by walking the effects
        // with a running row index. For example, the effects [local group of 2 actions, group by
        // id, email trigger] give rows 0 and 1 for the actions, row 2 for the group, row 3 for the
        // email and row 4 for add.
        if (position == getItemCount() - 1) {
            holder.showTrigger(false);
        } else {
            holder.showTrigger(true);
            int index = 0;
            int color;
            for (Effects effect : m_list_triggers) {
                if (effect.getType() == Effects.EffectType.ActionGroupEffect) {
                    if (effect.getLocalActionGroup() != null) {
                        for (Action action : effect.getLocalActionGroup().getActions()) {
                            if (index == position) {
                                // The action's device URL selects the device, and the cast assumes
                                // an InstallerDevice. When no device is found, the row keeps
                                // whatever text and icon it already holds.
                                InstallerDevice device = (InstallerDevice) DeviceManager.getInstance().getDeviceByUrl(action.getDeviceUrl());
                                if (device != null) {
                                    // The action is wrapped in a KizyAction, with -1 for its other
                                    // three arguments, so that CommandHelper can word the command
                                    // for that device.
                                    holder.setEffectText(CommandHelper.getExplicitCommand(m_context, new KizyAction(action, -1, -1, -1), (Device) device));
                                    holder.setIcon(device.getBackgroundAtState(m_context, action, false), device.getIconAtState(m_context, action));
                                }
                                // Returns whether or not the device was found, because this row's
                                // effect is already settled.
                                return;
                            } else index++;
                        }
                        // Skips the shared index++ below, because each action of the group has
                        // already advanced the index.
                        continue;
                    } else {
                        // A group with neither local actions nor an id takes no row, so it does
                        // not advance the index.
                        if (effect.getActionGroupOid() == null) continue;
                        if (index == position) {
                            holder.setIcon(R.color.scenario_main_color, R.drawable.ic_scenario_play);
                            // Shows the name of the group that ActionGroupManager holds under this
                            // id.
                            holder.setEffectText(ActionGroupManager.getInstance().getActionGroupById(effect.getActionGroupOid()).getActionGroupName());
                            return;
                        }
                    }
                } else if (effect.getType() == Effects.EffectType.DefaultTriggerEffect) {
                    if (index == position) {
                        // Only email alerts are rendered. With a non-empty email id list, the row
                        // takes the color and name of SmartAlertAdapter.AlertType.email, with 0 as
                        // the icon resource. Otherwise the row's views are left as they were.
                        if (effect.getEmailIds() != null && effect.getEmailIds().size() > 0) {
                            color = SmartAlertAdapter.AlertType.email.getColor();
                            holder.setIcon(color, 0);
                            holder.setEffectText(m_context.getString(SmartAlertAdapter.AlertType.email.getName()));
                        }
                        return;
                    }
                } else continue;
                // Reached only by one-row effects (a group by id or a trigger effect) that did not
                // match the position.
                index++;
            }
        }
    }


    @Override
    public int getItemCount() {
        // Counts one row per action of a local group and one row for every other effect, then adds
        // the add row after the loop, so the result is never below 1.
        int count = 0;
        if (m_list_triggers != null) {
            for (Effects effect : m_list_triggers) {
                if (effect.getLocalActionGroup() != null) {
                    count += effect.getLocalActionGroup().getActions().size();
                } else {
                    ++count;
                }
            }
        }
        ++count;
        return count;
    }


    /**
     * Mirrors the walk in onBindViewHolder to return the effect behind a row. It returns null for
     * the add row, for a trigger effect without email ids, and for -1 (RecyclerView.NO_POSITION),
     * since the index never reaches -1.
     */
    private Effects getEffectFromPosition(int position) {
        int index = 0;
        for (Effects effect : m_list_triggers) {
            if (effect.getType() == Effects.EffectType.ActionGroupEffect) {
                if (effect.getLocalActionGroup() != null) {
                    for (Action action : effect.getLocalActionGroup().getActions()) {
                        if (index == position) return effect;
                        else index++;
                    }
                    continue;
                } else {
                    if (effect.getActionGroupOid() == null) continue;
                    if (index == position) return effect;
                }
            } else if (effect.getType() == Effects.EffectType.DefaultTriggerEffect) {
                if (index == position) {
                    if (effect.getEmailIds() != null && effect.getEmailIds().size() > 0)
                        return effect;
                    else return null;
                }
            } else continue;
            index++;
        }
        return null;
    }


    /**
     * Matches by identity (==) rather than equals, so it finds the very instance returned by
     * getEffectFromPosition. Returns -1 when no element is that object.
     */
    private int getRealEffectPosition(Effects effect) {
        for (int effPos  = 0; effPos < m_list_triggers.size(); effPos++) {
            if (effect == m_list_triggers.get(effPos)) {
                return effPos;
            }
        }
        return -1;
    }


    /**
     * Sets on element click listener.
     *
     * @param listener the listener
     */
    public void setOnElementClickListener(OnTriggerElementClickListener listener) {
        // Replaces any earlier listener; passing null stops all callbacks.
        m_listener = listener;
    }


    /**
     * Shared by every holder's add button; does nothing while no listener is set.
     */
    private void notifyBtnAddClick() {
        if (m_listener != null) {
            m_listener.onAddClick();
        }
    }


    /**
     * The interface On trigger element click listener.
     */
    public interface OnTriggerElementClickListener {
        /**
         * Notify delete click.
         *
         * @param adapterPosition the adapter position
         * @param triggerEffects  the effect at that position
         * @param effectPosition  the index of the effect in the list
         */
        void onDeleteClick(int adapterPosition, Effects triggerEffects, int effectPosition);

        /**
         * Notify action clicked.
         *
         * @param adapterPosition the adapter position
         * @param triggerEffects  the effect at that position
         * @param effectPosition  the index of the effect in the list
         */
        void onActionClick(int adapterPosition, Effects triggerEffects, int effectPosition);

        /**
         * Notify add trigger clicked.
         */
        void onAddClick();
    }


    /**
     * The type Trigger view holder.
     */
    protected class TriggerViewHolder extends RecyclerView.ViewHolder {

        /**
         * The card for an effect row and the add container are toggled by showTrigger, so only one
         * of them is visible in a row.
         */
        private CardView m_cv_condition_container;

        private LinearLayout m_ll_add_condition_container;

        private DefaultCircleView m_img_effect;

        private TextView m_effect_text;

        private ImageView m_btn_delete_trigger;

        private Button m_scenario_add_equipment_button;


        /**
         * Instantiates a new Trigger view holder.
         *
         * @param itemView the item view
         */
        public TriggerViewHolder(View itemView) {
            // Views are looked up once per holder. The click listeners below read the adapter
            // position at tap time, so they still match the row after it is rebound.
            super(itemView);
            m_cv_condition_container = itemView.findViewById(R.id.cv_condition_container);
            m_ll_add_condition_container = itemView.findViewById(R.id.ll_add_condition_container);
            m_img_effect = itemView.findViewById(R.id.img_effect);
            m_effect_text = itemView.findViewById(R.id.effect_text);
            m_btn_delete_trigger = itemView.findViewById(R.id.btn_delete_trigger);
            m_scenario_add_equipment_button = itemView.findViewById(R.id.scenario_add_equipment_button);

            m_scenario_add_equipment_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyBtnAddClick();
                }
            });

            m_btn_delete_trigger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (m_listener != null) {
                        // The effect can be null (see getEffectFromPosition), and the listener is
                        // then still called with a null effect.
                        Effects effect = getEffectFromPosition(getAdapterPosition());
                        m_listener.onDeleteClick(getAdapterPosition(), effect, getRealEffectPosition(effect));
                    }
                }
            });
            m_cv_condition_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (m_listener != null) {
                        // Same row-to-effect mapping as the delete tap, reported as onActionClick.
                        Effects effect = getEffectFromPosition(getAdapterPosition());
                        m_listener.onActionClick(getAdapterPosition(), effect, getRealEffectPosition(effect));
                    }
                }
            });
        }


        /**
         * Show trigger.
         *
         * @param visible the visible
         */
        public void showTrigger(boolean visible) {
            // GONE removes the hidden part from layout, so the row takes only the visible part's
            // space.
            m_cv_condition_container.setVisibility(visible ? View.VISIBLE : View.GONE);
            m_ll_add_condition_container.setVisibility(visible ? View.GONE : View.VISIBLE);
        }


        /**
         * Sets effect text.
         *
         * @param effect_desc the effect desc
         */
        public void setEffectText(CharSequence effect_desc) {
            m_effect_text.setText(effect_desc);
        }


        /**
         * Sets icon.
         *
         * @param color the color
         * @param icon  the icon
         */
        public void setIcon(int color, int icon) {
            // Both values are resource ids; the email row passes 0 as the icon.
            m_img_effect.setBackgroundColorResource(color);
            m_img_effect.setImageResource(icon);

        }

        /**
         * Drawable variant, used with a device's state-specific background and icon.
         */
        public void setIcon(Drawable backgroundAtState, Drawable iconAtState) {
            m_img_effect.setBackgroundCircleDrawable(backgroundAtState);
            m_img_effect.setImageDrawable(iconAtState);
        }
    }

}
