package com.drarefen.kizyplay.adapters;

import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.kizyplay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the Wi-Fi networks of the scans, one row per SSID, and reports the tapped SSID.
 */
public class WifiAdapter extends RecyclerView.Adapter<WifiAdapter.WifiViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(@NonNull String ssid);
    }

    private final List<String> m_list_ssid = new ArrayList<>();
    private final OnItemClickListener m_listener;

    public WifiAdapter(OnItemClickListener p_listener) {
        m_listener = p_listener;
    }

    /**
     * Adds the networks of a scan; an SSID already listed by an earlier scan keeps its row.
     */
    public void addItems(List<ScanResult> p_results) {
        for (ScanResult result : p_results) {
            if (!m_list_ssid.contains(result.SSID)) {
                m_list_ssid.add(result.SSID);
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public WifiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wifi, parent, false);
        return new WifiViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull WifiViewHolder holder, int position) {
        holder.m_tv_ssid.setText(m_list_ssid.get(position));
    }

    @Override
    public int getItemCount() {
        return m_list_ssid.size();
    }

    class WifiViewHolder extends RecyclerView.ViewHolder {
        private final TextView m_tv_ssid;

        private WifiViewHolder(@NonNull View itemView) {
            super(itemView);
            m_tv_ssid = itemView.findViewById(R.id.ssid);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_listener.onItemClick(m_list_ssid.get(getAdapterPosition()));
                }
            });
        }
    }
}
