/*
 * Shows the account's gateways as a list, one row per Gateway, with its id, a fixed box picto and
 * an alive or not-alive state icon. When DeviceManager holds an internal Wifi device for a
 * gateway, its row can be expanded: tapping the arrow, id text or picto animates an options panel
 * open or closed. The panel switches the internal Wifi between infrastructure and access-point
 * mode, or starts SmartKizActivity for a new Wifi setup. Device and gateway state is read from the
 * DeviceManager and GatewayManager singletons on each bind and click rather than kept in the
 * adapter.
 */
package com.drarefen.kizyplay.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.Wifi;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.models.Gateway;
import com.drarefen.epos.models.Protocol;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.register.smartkiz.SmartKizActivity;
import com.drarefen.kizyplay.views.dialogs.ImageDialog;

import java.util.List;

public class AccountGatewaysAdapter extends RecyclerView.Adapter<AccountGatewaysAdapter.GatewayViewHolder> {

    /**
     * Null until setListGateways is called; getItemCount then reports 0 rows, so the adapter can
     * be attached before data arrives.
     */
    private List<Gateway> m_list_gateways;
    /**
     * Used to inflate rows, build the confirmation dialog and start SmartKizActivity.
     */
    private Context m_context;

    public AccountGatewaysAdapter(Context context) {

        m_context = context;
    }

    /**
     * Only swaps the reference and does not notify the RecyclerView, so the caller must call a
     * notify method afterwards for the rows to refresh.
     */
    public void setListGateways(List<Gateway> list_gateways) {

        m_list_gateways = list_gateways;
    }

    @Override
    public GatewayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View itemView = LayoutInflater.from(m_context)
                .inflate(R.layout.item_account_gateway, parent, false);
        return new GatewayViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GatewayViewHolder holder, int position) {

        // setPin runs first because it decides, from the gateway id, whether the row is expandable
        // and which listeners are attached; the picto is always ic_box whatever the gateway.
        holder.setPin(m_list_gateways.get(position));
        holder.setImage(R.drawable.ic_box);
        holder.setActive(m_list_gateways.get(position).isAlive());
    }

    @Override
    public int getItemCount() {
        if (m_list_gateways == null) {
            return 0;
        }
        return m_list_gateways.size();
    }

    /**
     * One holder per row; the Wifi toggle and new-configuration buttons get their listener once in
     * the constructor, while the expand listeners are set or cleared on each bind in setPin.
     */
    class GatewayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView   m_img_gateway_picto;
        private ImageView   m_img_gateway_state;
        private TextView    m_tv_pin_gateway;
        private TextView    m_tv_desactivate_wifi;
        private ImageView m_arrow;

        private RelativeLayout m_option_container;

        /**
         * Set to true only when the expand animation ends and to false only when the collapse
         * animation ends, so a tap during a running animation still sees the previous value.
         */
        private boolean isExpanded = false;

        private GatewayViewHolder(View itemView) {

            super(itemView);
            m_img_gateway_picto = (ImageView) itemView.findViewById(R.id.img_gateway_picto);
            m_img_gateway_state = (ImageView) itemView.findViewById(R.id.img_gateway_state);
            m_tv_pin_gateway = (TextView) itemView.findViewById(R.id.tv_pin_gateway);

            m_option_container = itemView.findViewById(R.id.optionContainer);
            m_tv_desactivate_wifi = itemView.findViewById(R.id.deactivateWifi);
            m_arrow = itemView.findViewById(R.id.arrow);

            m_tv_desactivate_wifi.setOnClickListener(this);
            itemView.findViewById(R.id.newConfWifi).setOnClickListener(this);
        }

        /**
         * Listeners are cleared in the no-Wifi branch because holders are recycled, and a holder
         * last bound to a Wifi gateway would otherwise stay expandable.
         */
        private void setPin(Gateway gateway) {

            m_tv_pin_gateway.setText(gateway.getGateWayId());
            if(hasWifi(gateway.getGateWayId())) {
                m_arrow.setVisibility(View.VISIBLE);
                // The toggle is hidden for ids that start with "16" and shown for all others, and
                // the label is only chosen for the shown case.
                m_tv_desactivate_wifi.setVisibility(gateway.getGateWayId().startsWith("16") ? View.GONE : View.VISIBLE);
                if (!gateway.getGateWayId().startsWith("16")) {
                    // The label follows the first internal Wifi device found: INFRASTRUCTURE gives
                    // disable_wifi, any other mode gives activate_wifi; with no such device the
                    // label keeps the text it already had.
                    for (Device iDevice : DeviceManager.getInstance().getDevices()) {
                        if (iDevice instanceof Wifi && iDevice.isProtocol(Protocol.INTERNAL)) {
                            Wifi wifi = ((Wifi) iDevice);
                            if (wifi.getWifiModeState() == EPOSDevicesStates.WifiModeState.INFRASTRUCTURE) {
                                m_tv_desactivate_wifi.setText(R.string.disable_wifi);
                            } else {
                                m_tv_desactivate_wifi.setText(R.string.activate_wifi);
                            }
                            break;
                        }
                    }
                }
                m_arrow.setOnClickListener(this);
                m_tv_pin_gateway.setOnClickListener(this);
                m_img_gateway_picto.setOnClickListener(this);
            } else {
                m_arrow.setVisibility(View.GONE);
                m_arrow.setOnClickListener(null);
                m_tv_pin_gateway.setOnClickListener(null);
                m_img_gateway_picto.setOnClickListener(null);
            }
        }

        private void setImage(int id) {

            m_img_gateway_picto.setImageResource(id);
        }

        private void setActive(boolean active) {

            if(active) {
                m_img_gateway_state.setImageResource(R.drawable.ic_gateway_active);
            }
            else {
                m_img_gateway_state.setImageResource(R.drawable.ic_gateway_inactive);
            }
        }

        @Override
        public void onClick(View view) {
            // Dispatches on the id of the clicked view, so one listener serves the arrow, id text,
            // picto and both option buttons.
            switch (view.getId()){
                case R.id.arrow:
                case R.id.tv_pin_gateway:
                case R.id.img_gateway_picto:
                    // Collapse / expand interface
                    if(!isExpanded){
                        expand();
                    } else {
                        collapse();
                    }
                    break;
                // From INFRASTRUCTURE the switch to access point waits for confirmation in a
                // dialog; from any other mode the switch to infrastructure happens at once with no
                // dialog.
                case R.id.deactivateWifi:
                    // Only the first internal Wifi device found decides which branch runs, because
                    // of the break below, matching the device that sets the label.
                    for (Device iDevice : DeviceManager.getInstance().getDevices()) {
                        if (iDevice instanceof Wifi && iDevice.isProtocol(Protocol.INTERNAL)) {
                            Wifi wifi = ((Wifi) iDevice);
                            if(wifi.getWifiModeState() == EPOSDevicesStates.WifiModeState.INFRASTRUCTURE){
                                ImageDialog alertDialog = new ImageDialog.Builder(m_context)
                                        .setImage(R.drawable.ic_gateway_inactive_cloud)
                                        .setCancelText(R.string.cancel)
                                        .setOkText(R.string.box_continue)
                                        .setDescription(R.string.box_deactivate_description)
                                        .setListener(new ImageDialog.OnClickListener() {
                                            @Override
                                            public void onClickCancel(ImageDialog dialog) {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onClickOk(ImageDialog dialog) {
                                                // The device list is read again when Ok is pressed,
                                                // so devices added or removed while the dialog was
                                                // open are taken into account, and every internal
                                                // Wifi device is switched, not only the first.
                                                List<Device> devices = DeviceManager.getInstance().getDevices();
                                                if(devices != null){
                                                    for (Device device : devices){
                                                        if(device instanceof Wifi && device.isProtocol(Protocol.INTERNAL)) {
                                                            ((Wifi) device).setWifiMode(EPOSDevicesStates.WifiModeState.ACCESS_POINT, "set accesspoint");
                                                        }
                                                    }
                                                }
                                                dialog.dismiss();
                                            }
                                        }).build();
                                alertDialog.show();
                            } else {
                                List<Device> devices = DeviceManager.getInstance().getDevices();
                                if(devices != null){
                                    for (Device device : devices){
                                        if(device instanceof Wifi && device.isProtocol(Protocol.INTERNAL)) {
                                            ((Wifi) device).setWifiMode(EPOSDevicesStates.WifiModeState.INFRASTRUCTURE, "set infrastruture");
                                        }
                                    }
                                }
                            }
                            // This break only leaves the device loop; the one below leaves the
                            // switch.
                            break;
                        }
                    }
                    break;
                case R.id.newConfWifi:
                    // The extras come from GatewayManager's current gateway, not from this row's
                    // gateway; when there is no current gateway the activity starts with no
                    // extras.
                    Intent intent = new Intent(m_context, SmartKizActivity.class);
                    Gateway gateway = GatewayManager.getInstance().getCurrentGateWay();
                    // For example, a live gateway sends already_connected true and need_reconnect
                    // false; a dead one sends false and true.
                    Boolean alive = gateway != null && gateway.isAlive();
                    if (gateway != null) {
                            intent.putExtra("extra_personnal_info", false);
                            intent.putExtra("extra_is_already_connected", alive);
                            intent.putExtra("extra_need_reconnect", !alive);
                            intent.putExtra("extra_has_wifi", true);
                            intent.putExtra("extra_pin_box", gateway.getGateWayId());

                    }
                    m_context.startActivity(intent);
                    break;
            }

        }

        /**
         * Measures the panel with the row width as an upper bound and no height limit to get its
         * natural height, then animates the height from 0 to that value while rotating the arrow
         * from 0 to 90 degrees over 250 ms.
         */
        private void expand(){
            // Animation
            AnimatorSet mAnimationSet = new AnimatorSet();
            // Measuring is needed because a collapsed panel is GONE with no height; for example a
            // measured height of 120 px makes the animator run 0 to 120.
            m_option_container.measure(View.MeasureSpec.makeMeasureSpec(this.itemView.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            ValueAnimator heightAnimator = ValueAnimator.ofInt(0, m_option_container.getMeasuredHeight());
            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int val = (Integer) animation.getAnimatedValue();
                    // Each frame writes the animated value into the layout params so the row is
                    // laid out again at the new panel height.
                    ViewGroup.LayoutParams layoutParamsMore = m_option_container.getLayoutParams();
                    layoutParamsMore.height = val;
                    m_option_container.setLayoutParams(layoutParamsMore);
                }
            });
            mAnimationSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Made visible when the animation starts, so the growing height can be seen.
                    m_option_container.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isExpanded = true;
                }
            });
            mAnimationSet.setDuration(250);
            mAnimationSet.setInterpolator(new DecelerateInterpolator());
            mAnimationSet.playTogether(heightAnimator, ObjectAnimator.ofFloat(m_arrow, View.ROTATION, 0, 90));
            mAnimationSet.start();

        }

        /**
         * Mirrors expand from the measured height down to 0 with the arrow rotating back from 90
         * to 0; the panel becomes GONE only at the end so the shrinking can be seen.
         */
        private void collapse(){

            // Animation
            AnimatorSet mAnimationSet = new AnimatorSet();
            m_option_container.measure(View.MeasureSpec.makeMeasureSpec(this.itemView.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            ValueAnimator heightAnimator = ValueAnimator.ofInt(m_option_container.getMeasuredHeight(), 0);
            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int val = (Integer) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParamsMore = m_option_container.getLayoutParams();
                    layoutParamsMore.height = val;
                    m_option_container.setLayoutParams(layoutParamsMore);
                }
            });
            mAnimationSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    m_option_container.setVisibility(View.GONE);
                    isExpanded = false;
                }
            });
            mAnimationSet.setDuration(250);
            mAnimationSet.setInterpolator(new DecelerateInterpolator());
            mAnimationSet.playTogether(heightAnimator, ObjectAnimator.ofFloat(m_arrow, View.ROTATION, 90, 0));
            mAnimationSet.start();
        }

        /**
         * True when some Wifi device belonging to this gateway id also reports itself as internal
         * for that id; a null device list or no match gives false.
         */
        public boolean hasWifi(String gatewayId) {
            List<Device> devices = DeviceManager.getInstance().getDevices();
            if(devices != null){
                for (Device device : devices){
                    if(device instanceof Wifi && (device).getDeviceGateway().equals(gatewayId)){
                        if(((Wifi) device).isInternalWifi(gatewayId)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }

    }
}
