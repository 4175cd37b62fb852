/*
 * Shows devices as circular icons with names, choosing the sensor or device item layout by a flag
 * read when each holder is created. The adapter keeps its own list, filled by copying in setData
 * and patched by updateDevice, which finds a device by URL and refreshes only that row. Binding
 * draws the name, background, icon, optional inner padding and an unavailable badge, and can drive
 * an executing progress ring. Clicks on the whole item and on the icon both go to one listener
 * with the device, the clicked view and the position.
 */
package com.drarefen.kizyplay.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.app.devices.InstallerDevice;
import com.drarefen.app.helpers.DeviceHelper;
import com.drarefen.app.views.DefaultCircleView;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.ElectricalHeater;
import com.drarefen.epos.device.overkiz.ThermostatSetPoint;
import com.drarefen.epos.models.Protocol;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.extensions.ExtensionKt;

import java.util.ArrayList;
import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.HomeDeviceViewHolder> {

    /**
     * When false, thermostat set-point and electrical heater devices show a fixed type label
     * instead of their own name.
     */
    protected boolean withName = true;
    private ArrayList<InstallerDevice> mDevices = new ArrayList<>();
    private OnDeviceClickListener mListener;
    private Context mContext;
    /**
     * Holds a resolved colour value, not a resource id; it starts as gray.
     */
    private int mDeviceTextColor;
    private boolean startAnimation = false;
    private boolean animatedItem = false;
    private boolean m_is_sensors = false;


    public DeviceAdapter(Context context, List<InstallerDevice> devices, OnDeviceClickListener listener, boolean withName) {
        mContext = context;
        this.withName = withName;
        setData(devices);
        mListener = listener;
        startAnimation = false;
        mDeviceTextColor = ContextCompat.getColor(context, R.color.gray);
    }

    /**
     * Read in onCreateViewHolder, so the flag affects only holders created after it is set.
     */
    public void setDeviceTypeSensors(boolean is_sensors) {
        m_is_sensors = is_sensors;
    }

    protected boolean isTypeSensors() {
        return m_is_sensors;
    }

    /**
     * Copies the given list into the adapter's own list, so later changes to the caller's list are
     * not seen, and redraws every row.
     */
    public void setData(List<InstallerDevice> devices) {
        mDevices.clear();
        startAnimation = false;
        mDevices.addAll(devices);
        notifyDataSetChanged();
    }

    @Override
    public HomeDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (isTypeSensors()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_sensor, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_device, parent, false);
        }
        return new HomeDeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeDeviceViewHolder holder, int position) {
        InstallerDevice device = mDevices.get(position);
        if (device != null) {
            holder.setDevice(device);

            // The progress ring follows isExecuting only when animatedItem is set.
            if (animatedItem) {
                if (((Device) device).isExecuting()) {
                    holder.mDeviceImg.startProgress();
                } else {
                    holder.mDeviceImg.stopProgress();
                }
            }

            // The icon gets its own listener, reported with the icon view; the position is read at
            // click time.
            holder.mDeviceImg.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onDeviceClick(device, holder.mDeviceImg, holder.getAdapterPosition());
                }
            });
        }
    }

    /**
     * Takes a colour resource id, resolves it and redraws all rows with it.
     */
    public void setDeviceTextColor(int color) {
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

    protected InstallerDevice getDeviceAt(int position) {
        return mDevices.get(position);
    }

    public void setAnimatedItem(boolean animatedItem) {
        this.animatedItem = animatedItem;
    }

    /**
     * Matches on device URL, replaces only the first matching entry and refreshes that row; a
     * device not in the list changes nothing.
     */
    public void updateDevice(Device device) {
        for (int i = 0; i < mDevices.size(); i++) {
            if (device.getDeviceUrl().equals(((Device) mDevices.get(i)).getDeviceUrl())) {
                mDevices.set(i, (InstallerDevice) device);
                notifyItemChanged(i);
                break;
            }
        }
    }

    class HomeDeviceViewHolder extends RecyclerView.ViewHolder {

        protected DefaultCircleView mDeviceImg;
        protected TextView mDeviceTxt;
        protected ImageView m_img_device_unavailable;

        HomeDeviceViewHolder(View itemView) {
            super(itemView);

            mDeviceImg = itemView.findViewById(R.id.item_device_icon_layout);
            mDeviceTxt = itemView.findViewById(R.id.item_device_name_textView);
            m_img_device_unavailable = itemView.findViewById(R.id.img_device_unavailable);
            // Item clicks are ignored while the holder has no adapter position.
            itemView.setOnClickListener(v -> {
                if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mListener.onDeviceClick(mDevices.get(getAdapterPosition()), itemView, getAdapterPosition());
                }
            });
        }

        public void setDevice(InstallerDevice device) {
            if (device instanceof ThermostatSetPoint && !withName) {
                mDeviceTxt.setText("Thermostat");
            } else if (device instanceof ElectricalHeater && !withName) {
                mDeviceTxt.setText("Fil pilote");
            } else {
                mDeviceTxt.setText(ExtensionKt.getName(device));
            }

            mDeviceTxt.setTextColor(mDeviceTextColor);
            mDeviceImg.setBackgroundCircleDrawable(device.getBackgroundAtState(mContext, null, true));

            // RTS devices use the fixed icon resource from getIcon(true); other protocols get the
            // icon from getIconAtState with no action.
            if (((Device) device).isProtocol(Protocol.RTS)) {
                mDeviceImg.setImageDrawable(ContextCompat.getDrawable(mContext,
                        device.getIcon(true)));
            } else {
                mDeviceImg.setImageDrawable(device.getIconAtState(mContext, null));
            }

            if (device.hasBorderOnLists()) {
                // Bordered devices get 16 dp of inner padding converted to pixels, for example 32
                // px at a density of 2.0.
                mDeviceImg.setInnerPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        16, mContext.getResources().getDisplayMetrics()));
            } else {
                mDeviceImg.setInnerPadding(0);
            }

            // The unavailable badge shows whenever DeviceHelper reports an error for the device.
            if (!DeviceHelper.hasError((Device) device)) {
                m_img_device_unavailable.setVisibility(View.GONE);
            } else {
                m_img_device_unavailable.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Receives both icon clicks and item clicks; view is the icon or the whole item respectively.
     */
    public interface OnDeviceClickListener {

        void onDeviceClick(InstallerDevice device, View view, int position);
    }
}
