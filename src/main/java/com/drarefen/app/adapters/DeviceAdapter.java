/*
 * Shows devices as circle icons with labels. It inflates a sensor row layout or a device row
 * layout, depending on a flag. The adapter keeps its own list of devices; setData replaces the
 * list and clear empties it, and each triggers a full redraw. onBindViewHolder fills each row from
 * the device's installer label, background and icon. Taps on the icon go to the listener together
 * with the holder's current position.
 */
package com.drarefen.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.app.R;
import com.drarefen.app.devices.InstallerDevice;
import com.drarefen.app.views.DefaultCircleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Could be used to display a list of devices
 */
@Deprecated
public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.HomeDeviceViewHolder> {
    private Context mContext;
    /**
     * The caller's list is copied into this one, so later changes to the caller's list show only
     * after another setData.
     */
    private ArrayList<InstallerDevice> mDevices = new ArrayList<>();
    private OnDeviceClickListener mListener;
    private boolean startAnimation = false;
    /**
     * Holds a resolved color value, not a resource id. It defaults to gray and is applied to every
     * label when the row binds.
     */
    private int mDeviceTextColor;

    /**
     * This callback is used to implement the logic to execute when a device is clicked
     */
    public interface OnDeviceClickListener {
        /**
         * position comes from getAdapterPosition at tap time and can be RecyclerView.NO_POSITION
         * if the row is being removed.
         */
        void onDeviceClick(InstallerDevice device, @Nullable View deviceImg, int position);
    }

    public DeviceAdapter(Context mContext, List<InstallerDevice> devices, OnDeviceClickListener listener) {
        this.mContext = mContext;
        // devices must be non-null, since setData passes it to addAll.
        setData(devices);
        mListener = listener;
        this.startAnimation = false;
        this.mDeviceTextColor = ContextCompat.getColor(mContext, R.color.gray);
    }

    private boolean m_is_sensors=false;
    /**
     * Read only in onCreateViewHolder, so a change affects only holders created afterwards.
     */
    public void setDeviceTypeSensors(boolean isSensors){
        m_is_sensors=isSensors;
    }

    public void setData(List<InstallerDevice> devices) {
        mDevices.clear();
        this.startAnimation = false;
        mDevices.addAll(devices);
        notifyDataSetChanged();
    }

    @Override
    public DeviceAdapter.HomeDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if(m_is_sensors){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_sensor, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_device, parent, false);
        }
        return new DeviceAdapter.HomeDeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DeviceAdapter.HomeDeviceViewHolder holder, final int position) {
        final InstallerDevice device = mDevices.get(position);
        // A null entry is skipped, and its row is not filled in this bind.
        if (device != null) {
           holder.mDeviceTxt.setTextColor(mDeviceTextColor);
           holder.mDeviceTxt.setText(device.getInstallerLabel());
           holder.mDeviceImg.setBackground(device.getBackgroundAtState(mContext,null,true));
           holder.mDeviceImg.setImageResource(device.getIcon(true));
            // The position is read when the tap happens instead of being captured at bind time, so
            // it stays right after items move.
            holder.mDeviceImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onDeviceClick(device, holder.mDeviceImg, holder.getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Takes a color resource id, resolves it at once and redraws all rows.
     */
    public void setDeviceTextColor(@ColorRes int color) {
        this.mDeviceTextColor = ContextCompat.getColor(mContext, color);
        notifyDataSetChanged();
    }

    public void clear(){
        mDevices.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDevices.size();
    }

    static class HomeDeviceViewHolder extends RecyclerView.ViewHolder {
        ImageView mDeleteBtn;
        DefaultCircleView mDeviceImg;
        TextView mDeviceTxt;

        HomeDeviceViewHolder(View itemView) {
            super(itemView);
            mDeviceImg = (DefaultCircleView) itemView.findViewById(R.id.item_device_icon_layout);
            mDeviceTxt = (TextView) itemView.findViewById(R.id.item_device_name_textView);
            mDeleteBtn = (ImageView) itemView.findViewById(R.id.item_device_delete_btn);
        }
    }
}
