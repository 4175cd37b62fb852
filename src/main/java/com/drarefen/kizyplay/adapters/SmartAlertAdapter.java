/*
 * Lists the alert kinds (push, sms, email) a user can pick, as a RecyclerView of rows, each with a
 * colored circle and a name. Callers append AlertType values with setData, and a tap on a row
 * hands the AlertType at that row to the registered AlertTypeClickListener. AlertType pairs a
 * string resource for the name with a color resource, and SmartActionAdapter reuses its email
 * entry to render email effects.
 */
package com.drarefen.kizyplay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.app.views.DefaultCircleView;
import com.drarefen.kizyplay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Smart alert adapter.
 */
public class SmartAlertAdapter extends RecyclerView.Adapter<SmartAlertAdapter.AlertViewHolder> {

    private Context m_context;

    /**
     * Rows in display order. The adapter owns this list and only ever appends to it.
     */
    private List<AlertType> m_list_alert_type;

    private AlertTypeClickListener m_listener;


    /**
     * Instantiates a new Smart alert adapter.
     *
     * @param context the context
     */
    public SmartAlertAdapter(Context context) {
        m_context = context;
        m_list_alert_type = new ArrayList<>();
    }


    /**
     * Sets data.
     *
     * @param list_alert_type the list alert type
     */
    public void setData(List<AlertType> list_alert_type) {
        // Appends instead of replacing, so calling it twice with the same list shows each entry
        // twice. It does not notify the RecyclerView.
        m_list_alert_type.addAll(list_alert_type);
    }


    /**
     * Register listener.
     *
     * @param listener the listener
     */
    public void registerListener(AlertTypeClickListener listener) {
        m_listener = listener;
    }


    @Override
    public AlertViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(m_context).inflate(R.layout.item_smart_alert, parent, false);
        return new AlertViewHolder(view);
    }


    @Override
    public void onBindViewHolder(AlertViewHolder holder, int index) {
        // Passes resource ids rather than resolved values; the holder resolves them.
        holder.setParams(m_list_alert_type.get(index).getColor(), m_list_alert_type.get(index).getName());
    }


    @Override
    public int getItemCount() {
        return m_list_alert_type.size();
    }


    class AlertViewHolder extends RecyclerView.ViewHolder {

        private TextView m_tv_smart_alert_name;

        private DefaultCircleView m_circle_image_alert;


        /**
         * Instantiates a new Alert view holder.
         *
         * @param view the view
         */
        public AlertViewHolder(View view) {
            super(view);
            m_tv_smart_alert_name = view.findViewById(R.id.tv_smart_alert_name);
            m_circle_image_alert = view.findViewById(R.id.circle_image_alert);
            // The whole row is the click target. getAdapterPosition is read at tap time, so the
            // AlertType matches the row as it is currently laid out.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (m_listener != null) {
                        m_listener.onAlertTypeClicked(m_list_alert_type.get(getAdapterPosition()));
                    }
                }
            });
        }


        /**
         * Sets params.
         *
         * @param color the color
         * @param name  the name
         */
        public void setParams(int color, int name) {
            // Both are resource ids: a color for the circle background and a string resource for
            // TextView.setText(int).
            m_circle_image_alert.setBackgroundColorResource(color);
            m_tv_smart_alert_name.setText(name);
        }

    }

    /**
     * Alert type click listener
     */
    public interface AlertTypeClickListener {
        /**
         * @param type the clicked alert type
         */
        void onAlertTypeClicked(AlertType type);
    }

    /**
     * Each constant holds a string resource for its label and a color resource; all three use
     * base_green.
     */
    public enum AlertType {
        push(R.string.smart_alert_type_push, R.color.base_green),
        sms(R.string.smart_alert_type_sms, R.color.base_green),
        email(R.string.smart_alert_type_email, R.color.base_green);

        private int m_id_name;
        private int m_id_color;

        AlertType(int id_name, int id_color) {
            m_id_name = id_name;
            m_id_color = id_color;
        }

        public int getName() {
            return m_id_name;
        }

        public int getColor() {
            return m_id_color;
        }
    }
}
