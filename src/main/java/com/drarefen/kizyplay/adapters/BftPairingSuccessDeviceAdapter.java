/*
 * Lists devices by label and icon and passes a tapped row's device to every registered listener.
 * Devices are added through setDevices. A single device can be replaced with updateDevice, which
 * matches on the device URL and redraws only that row.
 */
package com.drarefen.kizyplay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.app.devices.InstallerDevice;
import com.drarefen.app.views.DefaultCircleView;
import com.drarefen.epos.device.Device;
import com.drarefen.kizyplay.R;

import java.util.ArrayList;
import java.util.List;

public class BftPairingSuccessDeviceAdapter extends RecyclerView.Adapter<BftPairingSuccessDeviceAdapter.DeviceViewHolder> {
    /**
     * Backs the item count and binding; entries are added by setDevices and swapped in place by
     * updateDevice.
     */
    private List<Device> m_list_devices = new ArrayList<>();

    private Context m_context = null;

    private List<DeviceSelectedListener> m_listeners = new ArrayList<>();


    class DeviceViewHolder extends RecyclerView.ViewHolder {

        private TextView m_tv_device_name;

        private DefaultCircleView m_img_device;

        private DeviceViewHolder(View itemView) {
            super(itemView);
            m_tv_device_name = (TextView) itemView.findViewById(R.id.tv_device_name);

            m_img_device = (DefaultCircleView) itemView.findViewById(R.id.img_device);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The device is read at tap time from the holder's current adapter position,
                    // so a row replaced by updateDevice reports the new object.
                    notifyDeviceSelected(m_list_devices.get(getAdapterPosition()));
                }
            });

        }

        private void setDevice(Device device) {
            m_tv_device_name.setText(device.getLabel());

            // Every device in the list must be an InstallerDevice; any other Device type throws
            // ClassCastException here.
            m_img_device.setImageResource(((InstallerDevice)device).getIcon(false));
        }

    }

    public BftPairingSuccessDeviceAdapter(Context context) {
        m_context = context;
    }

    public void setDevices(List<Device> devices) {
        // Appends to the existing entries rather than replacing them.
        m_list_devices.addAll(devices);
    }

    public void registerListener(DeviceSelectedListener listener) {
        // There is no duplicate check, so a listener added twice is called twice for each tap.
        m_listeners.add(listener);
    }

    public void unregisterListener(DeviceSelectedListener listener) {
        m_listeners.remove(listener);
    }

    private void notifyDeviceSelected(Device device) {
        for (DeviceSelectedListener listener : m_listeners) {
            listener.onDeviceSelected(device);
        }
    }

    @Override
    public int getItemCount() {
        return m_list_devices.size();
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(m_context).inflate(R.layout.item_pairing_bft_device, parent, false);
        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        holder.setDevice(m_list_devices.get(position));
    }

    public void updateDevice(Device refreshDevice) {
        for (int i = 0 ; i < m_list_devices.size(); i++) {
            // equals is called on the refreshed device's URL, so that URL must not be null. If
            // index 2 holds the same URL, that entry is replaced and only row 2 is rebound; with
            // no match the list stays unchanged.
            if (refreshDevice.getDeviceUrl().equals(m_list_devices.get(i).getDeviceUrl())) {
                m_list_devices.set(i, refreshDevice);
                this.notifyItemChanged(i);
                // Stops at the first match, so if two entries share a URL only the earlier one is
                // updated.
                break;
            }
        }
    }


    public interface DeviceSelectedListener {

        void onDeviceSelected(Device device);
    }

}
