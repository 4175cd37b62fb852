/*
 * Shows a list of gateways, each with a name and a toggle icon, and reports toggles to registered
 * listeners. setGateways wraps each gateway in an AdapterObject whose selection flag starts off,
 * and the list of these objects backs both the item count and every bind. A tap on a row's icon
 * flips the stored flag for that row, swaps the icon and sends the gateway and its new state to
 * each listener in registration order. The selection is kept in AdapterObject rather than in the
 * view holder, so a recycled row shows the right icon when it is bound again.
 */
package com.drarefen.kizyplay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.epos.models.EPBFTGateway;
import com.drarefen.kizyplay.R;

import java.util.ArrayList;
import java.util.List;

public class BftPairingGatewaysAdapter extends RecyclerView.Adapter<BftPairingGatewaysAdapter.GatewayViewHolder> {
    /**
     * Used only to get the inflater for new rows.
     */
    private Context m_context = null;

    /**
     * One entry per gateway, in the order given to setGateways; it holds the selection flag that
     * binding reads.
     */
    private List<AdapterObject> m_list_gateways = new ArrayList<>();

    private List<BftGatewayListener> m_listeners = new ArrayList<>();


    /**
     * checked is the state after the tap, so true means the gateway has just been selected.
     */
    public interface BftGatewayListener {

        void onAddClick(EPBFTGateway gateway, boolean checked);

    }

    // Wraps a gateway together with its selection state in the list
    private class AdapterObject {

        private EPBFTGateway m_gateway;

        private boolean m_enabled;

        /**
         * Every gateway starts unselected, so rebuilding the list through setGateways drops any
         * earlier selections.
         */
        private AdapterObject(EPBFTGateway gateway) {
            m_gateway = gateway;
            m_enabled = false;
        }

        private EPBFTGateway getGateway() {
            return m_gateway;
        }

        private void setEnabled(boolean enabled) {
            m_enabled = enabled;
        }

        private boolean isEnabled() {
            return m_enabled;
        }

    }

    class GatewayViewHolder extends RecyclerView.ViewHolder {
        private TextView m_tv_name;

        private ImageView m_btn_add_gw;

        private View.OnClickListener m_btn_add_click_listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The row is looked up by the holder's current adapter position at tap time, so the
               // tap toggles whichever entry the holder is bound to now.
               AdapterObject object = m_list_gateways.get(getAdapterPosition());

               object.setEnabled(!object.isEnabled());

               // The icon is updated here on tap. A rebind restores it from the stored state.
               if (object.isEnabled()) {
                   m_btn_add_gw.setImageResource(R.drawable.ic_check);
               }else {
                   m_btn_add_gw.setImageResource(R.drawable.ic_remote_plus);
               }

               notifyAddClick(object.getGateway(), object.isEnabled());
            }
        };

        private GatewayViewHolder(View view) {
            super(view);

            m_tv_name = (TextView) view.findViewById(R.id.tv_name);
            m_btn_add_gw = (ImageView) view.findViewById(R.id.btn_add_gw);

            m_btn_add_gw.setOnClickListener(m_btn_add_click_listener);
        }

        /**
         * Binds the name and sets the check icon from the stored selection state.
         */
        private void setGateway(AdapterObject object) {
            m_tv_name.setText(object.getGateway().getName());
            m_btn_add_gw.setImageResource(object.isEnabled() ? R.drawable.ic_check : R.drawable.ic_remote_plus);
        }


    }

    public BftPairingGatewaysAdapter(Context context) {
        m_context = context;
    }

    public void registerListener(BftGatewayListener listener) {
        // The contains check keeps a listener from being added twice, so each toggle reaches it
        // only once.
        if (!m_listeners.contains(listener)) {
            m_listeners.add(listener);
        }
    }

    public void unregisterListener(BftGatewayListener listener) {
        m_listeners.remove(listener);
    }

    private void notifyAddClick(EPBFTGateway gateway, boolean checked) {
        for (BftGatewayListener listener : m_listeners) {
            listener.onAddClick(gateway, checked);
        }
    }

    public void setGateways(List<EPBFTGateway> gateways) {
        // Clearing first makes this a replacement rather than an append, and all selection flags
        // go back to false.
        m_list_gateways.clear();
        for (EPBFTGateway gateway : gateways) {
            m_list_gateways.add(new AdapterObject(gateway));
        }
    }

    @Override
    public int getItemCount() {
        return m_list_gateways.size();
    }

    @Override
    public GatewayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(m_context).inflate(R.layout.item_pairing_bft_gateway, parent, false);
        return new GatewayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GatewayViewHolder holder, int position) {
        holder.setGateway(m_list_gateways.get(position));
    }

}
