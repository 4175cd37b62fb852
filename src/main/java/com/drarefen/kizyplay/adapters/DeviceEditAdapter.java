/*
 * Lists installer devices on an edit screen. Each row shows an icon, a label and a delete button.
 * The adapter keeps its own device list, which setData fills by copying and updateDevicesList
 * replaces outright. Each row is bound from the device's icon, background and border flag. A flag
 * set before rows are created picks either a sensor row layout or a device row layout. Delete taps
 * go, with the row's current position, to an OnDeviceEditClickListener, and that listener is left
 * to change the list.
 */
package com.drarefen.kizyplay.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.app.devices.InstallerDevice;
import com.drarefen.app.views.DefaultCircleView;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.ElectricalHeater;
import com.drarefen.epos.device.overkiz.ThermostatSetPoint;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.extensions.ExtensionKt;

import java.util.ArrayList;
import java.util.List;

public class DeviceEditAdapter
        extends RecyclerView.Adapter<DeviceEditAdapter.HomeDeviceViewHolder> {


    private List<InstallerDevice> mDevices = new ArrayList<>();
    /**
     * Holds a resolved color int, not a resource id. It starts as gray and is replaced by
     * setDeviceTextColor.
     */
    private int mDeviceTextColor;
    private Context mContext;
    private OnDeviceEditClickListener mListener;
    private boolean startAnimation = false;
    private boolean m_is_sensors = false;

    /**
     * setData runs before the listener is stored and before any observer is attached, so its
     * notify call has no visible effect here.
     */
    public DeviceEditAdapter(Context context, List<InstallerDevice> las_items, OnDeviceEditClickListener listener) {
        super();
        mContext = context;
        setData(las_items);
        mListener = listener;
        startAnimation = false;
        mDeviceTextColor = ContextCompat.getColor(context, R.color.gray);
    }

    /**
     * Only onCreateViewHolder reads this flag, so it must be set before the RecyclerView creates
     * rows. Holders that already exist keep their old layout, and this method does not trigger a
     * refresh.
     */
    public void setDeviceTypeSensors(boolean p_type) {
        m_is_sensors = p_type;
    }


    /**
     * After this call the adapter holds the caller's list object rather than a copy, so a later
     * setData or clear empties that same list.
     */
    public void updateDevicesList(List<InstallerDevice> devices) {
        mDevices = devices;
        this.notifyDataSetChanged();
    }

    /**
     * The items are copied into the current list, so later changes to the passed list are not seen
     * until the next call.
     */
    public void setData(List<InstallerDevice> devices) {
        mDevices.clear();
        startAnimation = false;
        mDevices.addAll(devices);
        this.notifyDataSetChanged();
    }


    @Override
    public HomeDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;

        // Both layouts must contain the three view ids the holder looks up, because the delete
        // button gets a listener as soon as the holder is built.
        if(m_is_sensors) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_edit_sensor, parent, false);
        }
        else {
            view =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_edit_device, parent, false);
        }
        return new HomeDeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeDeviceViewHolder holder, int position) {
        InstallerDevice device = mDevices.get(position);
        // A null entry leaves the recycled row showing whatever it was last bound to.
        if (device != null) {
            Device d = (Device) device;
            // Converts 12 dp to pixels for the current screen. At density 2.0 this gives 24.0,
            // which is cast to 24 below.
            float outerBorderPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, holder.itemView.getResources().getDisplayMetrics());
            holder.mDeviceTxt.setTextColor(mDeviceTextColor);

            // Thermostat and heater rows get fixed labels instead of the name from
            // ExtensionKt.getName.
            if (device instanceof ThermostatSetPoint) {
                holder.mDeviceTxt.setText("Thermostat");
            } else if (device instanceof ElectricalHeater) {
                holder.mDeviceTxt.setText("Fil pilote");
            } else {
                holder.mDeviceTxt.setText(ExtensionKt.getName(device));
            }
            holder.mDeviceImg.setImageDrawable(device.getIconAtState(mContext, null));
            holder.mDeviceImg.setBackgroundCircleDrawable(device.getBackgroundAtState(mContext, null, true));
            // Devices that report hasBorderOnLists get the 12 dp inner padding; all other devices
            // get none.
            holder.mDeviceImg.setInnerPadding(device.hasBorderOnLists() ? (int) outerBorderPadding : 0);
        }

    }

    /**
     * Takes a color resource id and resolves it once, then rebinds every row so the new color
     * applies to all of them.
     */
    public void setDeviceTextColor(@ColorRes int color) {
        mDeviceTextColor = ContextCompat.getColor(mContext, color);
        notifyDataSetChanged();
    }

    public void clear() {
        mDevices.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDevices.size();
    }

    class HomeDeviceViewHolder extends RecyclerView.ViewHolder {
        TextView mDeviceTxt;
        DefaultCircleView mDeviceImg;
        ImageView m_img_btn_delete;



        HomeDeviceViewHolder(View itemView) {
            super(itemView);
            mDeviceImg = itemView.findViewById(R.id.item_device_icon_layout);
            mDeviceTxt = itemView.findViewById(R.id.item_device_name_textView);
            m_img_btn_delete = itemView.findViewById(R.id.img_btn_delete);

            m_img_btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // NO_POSITION is returned while a row is being removed or is waiting for
                    // layout. Checking it keeps mDevices.get from being called with -1.
                    int position = getAdapterPosition();
                    if(mListener != null && position != RecyclerView.NO_POSITION) {
                        mListener.onDeleteClick(mDevices.get(position), itemView, position);
                    }
                }
            });

        }

    }


    public interface OnDeviceEditClickListener {
        void onDeleteClick(InstallerDevice device, View view, int position);
    }

}
