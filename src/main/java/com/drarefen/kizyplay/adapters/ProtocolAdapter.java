/*
 * Lists Protocol items, each as a colored circle icon with its name, and reports taps to one
 * listener. setValue replaces the contents of the internal list, and binding and clicks both index
 * that list. The caller must refresh the RecyclerView after setValue. Holder clicks go through
 * notifyProtocolClicked, which does nothing while no listener is set.
 */
package com.drarefen.kizyplay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.app.models.Protocol;
import com.drarefen.app.views.DefaultCircleView;
import com.drarefen.kizyplay.R;

import java.util.ArrayList;
import java.util.List;

public class ProtocolAdapter extends RecyclerView.Adapter<ProtocolAdapter.ProtocolViewHolder> {
    private Context m_ctx = null;
    private List<Protocol> m_list_protocols = null;
    /**
     * Holds only one listener: setting another replaces it, and setting null stops click delivery.
     */
    private ProtocolClickListener m_listener = null;

    public interface ProtocolClickListener {
        void protocolClicked(Protocol p_protocol);

    }

    public ProtocolAdapter(Context p_ctx) {
        m_ctx = p_ctx;
        m_list_protocols = new ArrayList<>();

    }

    /**
     * Copies the given items into the adapter's own list, so the caller's list can change
     * afterwards without affecting the rows. A null argument makes addAll throw.
     */
    public void setValue(List<Protocol> p_list_protocols) {
        m_list_protocols.clear();
        m_list_protocols.addAll(p_list_protocols);
    }

    @NonNull
    @Override
    public ProtocolAdapter.ProtocolViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // All rows share a single layout, so no view type is needed.
        View v = LayoutInflater.from(m_ctx).inflate(R.layout.item_cell_protocol, viewGroup, false);
        return new ProtocolViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ProtocolAdapter.ProtocolViewHolder holder, int i) {
        holder.setContent(m_list_protocols.get(i));
    }

    @Override
    public int getItemCount() {
        return m_list_protocols.size();
    }

    class ProtocolViewHolder extends RecyclerView.ViewHolder {
        private DefaultCircleView m_img_protocol = null;
        private TextView m_tv_protocol_name = null;

        private ProtocolViewHolder(@NonNull View itemView) {
            super(itemView);
            m_img_protocol = itemView.findViewById(R.id.img_protocol);
            m_tv_protocol_name = itemView.findViewById(R.id.tv_protocol_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores taps while the row has no adapter position, for example during a
                    // removal animation, so the list is never read at -1.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    notifyProtocolClicked(m_list_protocols.get(position));
                }
            });

        }

        private void setContent(Protocol p_protocol) {
            // Unlike NodeBrandPairingAdapter, there are no null checks here. Both img_protocol and
            // tv_protocol_name must be present in item_cell_protocol.
            m_img_protocol.setBackgroundColorResource(p_protocol.getColorRessource());
            m_img_protocol.setImageResource(p_protocol.getResourceImage());
            m_tv_protocol_name.setText(p_protocol.getName(m_ctx));
        }
    }

    public void setOnProtocolClickListener(ProtocolClickListener p_listener) {
        m_listener = p_listener;
    }

    public void notifyProtocolClicked(Protocol p_protocol) {
        if (m_listener != null) {
            m_listener.protocolClicked(p_protocol);
        }
    }
}
