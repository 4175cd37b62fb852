/*
 * Shows remote actions with a delete icon on each row. An action is either a single device action
 * or a scenario (action group). createView and bindView override hooks of
 * GenericRecyclerViewAdapter. bindView looks up a device action's device by URL in DeviceManager
 * and shows its background, icon and installer label. An action group gets a fixed scenario color,
 * a play icon and the group name. Delete taps go to a listener set separately from the click
 * listener passed to the constructor.
 */
package com.drarefen.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarefen.app.R;
import com.drarefen.app.devices.InstallerDevice;
import com.drarefen.app.models.KizyAction;
import com.drarefen.app.views.DefaultCircleView;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.manager.DeviceManager;

public class RemoteActionAdapter extends GenericRecyclerViewAdapter<KizyAction>{
    /**
     * Receives delete-icon taps with the action and its current adapter position.
     */
    public interface OnRemoteActionDeleteListener{
        void onRemoteActionDelete(KizyAction action, int position);
    }

    private OnRemoteActionDeleteListener mListener;

    /**
     * The click listener goes to the base class. The delete listener stays null until
     * setOnRemoteActionDeleteListener is called, and delete taps before that do nothing.
     */
    public RemoteActionAdapter(Context context, OnViewHolderClick listener) {
        super(context, listener);
    }

    @Override
    protected View createView(Context context, ViewGroup parent, int viewType) {
        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return layoutInflater.inflate(R.layout.item_remote_action, parent, false);
    }

    @Override
    protected void bindView(final KizyAction kizyAction, final ViewHolder viewHolder) {
        final DefaultCircleView imageView = (DefaultCircleView) viewHolder.getView().findViewById(R.id.item_remote_action_imageView);
        TextView nameTextView = (TextView) viewHolder.getView().findViewById(R.id.item_remote_action_name_textView);
        ImageView deleteImageView = (ImageView) viewHolder.getView().findViewById(R.id.item_remote_action_delete_imageView);

        // A device action takes priority. If both an action and an action group are set, only the
        // device branch runs.
        if(kizyAction.getAction() != null){
            Device device = DeviceManager.getInstance().getDeviceByUrl(kizyAction.getAction().getDeviceUrl());
            // Only an InstallerDevice found by URL fills the row in this branch.
            if(device != null && device instanceof InstallerDevice){
                InstallerDevice installerDevice = (InstallerDevice) device;
                imageView.setBackgroundDrawable(installerDevice.getBackgroundAtState(getContext(), null, false));
                imageView.setImageDrawable(installerDevice.getIconAtState(getContext(), null));
                nameTextView.setText(installerDevice.getInstallerLabel());
            }
        }else if (kizyAction.getActionGroup() != null){
            imageView.setBackgroundColorResource(R.color.scenario_main_color);
            imageView.setImageResource(R.drawable.ic_play);
            nameTextView.setText(kizyAction.getActionGroup().getActionGroupName());
        }

        // The listener is set again on each bind. The position is read when the tap happens, so it
        // matches the row's place at that moment.
        deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null){
                    mListener.onRemoteActionDelete(kizyAction, viewHolder.getAdapterPosition());
                }
            }
        });
    }

    public void setOnRemoteActionDeleteListener(OnRemoteActionDeleteListener listener){
        this.mListener = listener;
    }
}
