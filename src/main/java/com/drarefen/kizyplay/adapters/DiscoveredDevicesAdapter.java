/*
 * Displays devices found during pairing, each with an icon, a background circle, a name and a
 * settings button. For thermostats or pilot-wire heaters that already have associated devices, the
 * button opens ThermostatActivity, except for the EnOcean pilot wire component. Every other device
 * opens PairingDeviceTestActivity. In both cases the device URL is passed as an extra.
 */
package com.drarefen.kizyplay.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.app.devices.InstallerDevice;
import com.drarefen.app.views.DefaultCircleView;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.ElectricalHeater;
import com.drarefen.epos.device.overkiz.ThermostatSetPoint;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.advisen.ThermostatActivity;
import com.drarefen.kizyplay.activities.pairing.PairingDeviceTestActivity;
import com.drarefen.kizyplay.extensions.ExtensionKt;

import java.util.ArrayList;

/*
    Adapter for RecyclerView that displays list of discovered devices
 */
public class DiscoveredDevicesAdapter extends RecyclerView.Adapter<DiscoveredDevicesAdapter.DiscoveredDevicesViewHolder> {

    private ArrayList<InstallerDevice> mDevices;
    private Context mContext;

    /**
     * Keeps the caller's list itself rather than a copy, so items the caller adds or removes show
     * up after a notify call on this adapter.
     */
    public DiscoveredDevicesAdapter(ArrayList<InstallerDevice> devices, Context context) {
        mDevices = devices;
        mContext = context;
    }

    @Override
    public DiscoveredDevicesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discovered_device, parent, false);
        return new DiscoveredDevicesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DiscoveredDevicesViewHolder holder, int position) {
        // Every entry must also be a Device, since the click handler casts it to read its URL,
        // controllable and associated devices.
        InstallerDevice device = mDevices.get(position);
        // The icon is a resource id from getIcon(false), whereas the edit adapter asks the device
        // for a drawable at a given state.
        holder.mItemDiscoveredIcon.setImageResource(device.getIcon(false));
        holder.mItemDiscoveredIcon.setBackgroundCircleDrawable(device.getBackgroundAtState(holder.itemView.getContext(), null, false));
        holder.mItemDiscoveredTitle.setText(ExtensionKt.getName(device));
        // A new listener is set on every bind and captures this row's device, so a recycled row
        // always opens the device it now shows.
        holder.mItemDiscoveredSettings.setOnClickListener(view -> {
            // Thermostats with associated devices (except EnOcean pilot wire) open the thermostat screen
            if ((device instanceof ThermostatSetPoint || device instanceof ElectricalHeater) &&
                    !((Device) device).getAssociatedDevice(false).isEmpty() &&
                !((Device) device).getControllable().equals("enocean:EnOceanPilotWireComponent")) {

                // The thermostat screen receives the device URL under the key "extra_url".
                Intent intent = new Intent(mContext, ThermostatActivity.class);
                intent.putExtra("extra_url", ((Device) device).getDeviceUrl());
                mContext.startActivity(intent);

                // Returning here stops the test screen from also being started for the same tap.
                return;
            }

            // Every other device goes to the test screen with its URL under "list_device". This
            // includes EnOcean pilot-wire heaters and thermostats with no associated devices.
            Intent intent = new Intent(mContext, PairingDeviceTestActivity.class);
            intent.putExtra("list_device", ((Device) device).getDeviceUrl());
            mContext.startActivity(intent);
        });
    }


    @Override
    public int getItemCount() {
        return mDevices.size();
    }

    class DiscoveredDevicesViewHolder extends RecyclerView.ViewHolder {
        private DefaultCircleView mItemDiscoveredIcon;
        private TextView mItemDiscoveredTitle;
        private ImageView mItemDiscoveredSettings;

        public DiscoveredDevicesViewHolder(View view) {
            super(view);
            mItemDiscoveredIcon = view.findViewById(R.id.item_discovered_icon);
            mItemDiscoveredTitle = view.findViewById(R.id.item_discovered_title);
            mItemDiscoveredSettings = view.findViewById(R.id.item_discovered_settings);
        }
    }

}
