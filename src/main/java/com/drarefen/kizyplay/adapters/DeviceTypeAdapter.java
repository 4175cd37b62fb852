/*
 * Shows a selectable list of pairing device types, each as a circular icon with a name. The holder
 * paints the icon from the type's color resource, or from its drawable background when the color
 * is -1. Tapping a row passes the type at that position to the registered
 * OnDeviceTypeSelectedListener through notifyTypeSelectedListener.
 */
package com.drarefen.kizyplay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.app.views.DefaultCircleView;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.models.PairingDeviceType;

import java.util.ArrayList;
import java.util.List;

public class DeviceTypeAdapter extends RecyclerView.Adapter<DeviceTypeAdapter.DeviceTypeViewHolder> {

    private Context m_ctx = null;
    private List<PairingDeviceType> m_device_type = null;
    private OnDeviceTypeSelectedListener m_listener = null;

    public DeviceTypeAdapter(Context ctx)
    {
        m_ctx = ctx;
        m_device_type = new ArrayList<>();
    }

    /**
     * Copies the items but does not notify the RecyclerView, so the change appears only after the
     * caller calls a notify method.
     */
    public void setData(List<PairingDeviceType> data)
    {
        m_device_type.clear();
        m_device_type.addAll(data);
    }

    @NonNull
    @Override
    public DeviceTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor, not the parent's context.
        View view = LayoutInflater.from(m_ctx).inflate(R.layout.item_cell_protocol, parent, false);
        return new DeviceTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceTypeViewHolder holder, int position) {
        holder.setData(m_device_type.get(position));
    }

    @Override
    public int getItemCount() {
        return m_device_type.size();
    }

    public void setOnDeviceTypeSelectedListener(OnDeviceTypeSelectedListener listener)
    {
        m_listener = listener;
    }

    /**
     * Does nothing when no listener is set, so taps made before setOnDeviceTypeSelectedListener
     * are dropped.
     */
    public void notifyTypeSelectedListener(PairingDeviceType type)
    {
        if(m_listener != null)
        {
            m_listener.onDeviceTypeSelected(type);
        }
    }

    public interface OnDeviceTypeSelectedListener
    {
        void onDeviceTypeSelected(PairingDeviceType pairingDeviceType);
    }

    class DeviceTypeViewHolder extends  RecyclerView.ViewHolder
    {

        private DefaultCircleView m_img_protocol = null;
        private TextView m_tv_protocol_name = null;

        public DeviceTypeViewHolder(View view){
            super(view);
            m_img_protocol = view.findViewById(R.id.img_protocol);
            m_tv_protocol_name = view.findViewById(R.id.tv_protocol_name);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The type is read from the adapter's list at tap time, so the selection
                    // follows the row's current position rather than the type it was first bound
                    // with.
                    notifyTypeSelectedListener(m_device_type.get(getAdapterPosition()));
                }
            });
        }

        public void setData(PairingDeviceType type)
        {
            // A value of -1 marks a type with no color resource, and such types are drawn with
            // their drawable background instead.
            if(type.getColorRessource() != -1) {
                m_img_protocol.setBackgroundColorResource(type.getColorRessource());
            }
            else {
                m_img_protocol.setBackgroundDrawableResource(type.getDrawableBackground());
            }
            m_img_protocol.setImageResource(type.getImagesRessource());

            // The label is produced by the type itself, resolved with the adapter's context.
            m_tv_protocol_name.setText(type.getString(m_ctx));
        }
    }
}
