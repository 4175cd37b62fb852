/*
 * Shows a list of NodeBrandPairing items in one of two row layouts, chosen per item by its view
 * type, and passes taps on to every registered listener. setNodes copies the given items into an
 * internal list. getItemCount, getItemViewType, binding and click handling all read that list. It
 * does not notify the RecyclerView itself, so the caller must trigger a refresh after changing the
 * nodes. Each holder looks up views that a layout may or may not contain, and it fills only the
 * ones it found.
 */
package com.drarefen.kizyplay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.app.models.NodeBrandPairing;
import com.drarefen.app.views.DefaultCircleView;
import com.drarefen.kizyplay.R;

import java.util.ArrayList;
import java.util.List;

public class NodeBrandPairingAdapter extends RecyclerView.Adapter<NodeBrandPairingAdapter.NodeBrandPairingHolder> {

    private Context m_ctx = null;
    private List<NodeBrandPairing> m_list_nodes = null;
    /**
     * Listeners are kept in the order they were registered. Duplicates are not filtered, so a
     * listener added twice is called twice for each tap.
     */
    private List<BrandNodeListener> m_listener = null;

    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_CIRCLE = 1;

    public interface BrandNodeListener {
        void onNodeSelected(NodeBrandPairing p_nbp);
    }

    public NodeBrandPairingAdapter(Context p_ctx) {
        m_ctx = p_ctx;
        m_list_nodes = new ArrayList<>();
        m_listener = new ArrayList<>();
    }

    /**
     * Copies the items instead of keeping the caller's list, so later changes to p_list_nodes do
     * not reach the adapter. A null argument makes addAll throw.
     */
    public void setNodes(List<NodeBrandPairing> p_list_nodes) {
        m_list_nodes.clear();
        m_list_nodes.addAll(p_list_nodes);
    }

    public void addNodeSelectedListener(BrandNodeListener p_listener) {
        m_listener.add(p_listener);
    }

    /**
     * Runs on the UI thread from the row's click listener and calls each listener in turn with the
     * tapped item.
     */
    private void notifyListeners(NodeBrandPairing p_nbp_selected) {
        for(BrandNodeListener listener : m_listener) {
            listener.onNodeSelected(p_nbp_selected);
        }
    }

    @NonNull
    @Override
    public NodeBrandPairingAdapter.NodeBrandPairingHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The value i is what getItemViewType returned for the row. Circle items get
        // item_brands_devices, and every other item gets item_pairing_brands.
        if (i == VIEW_TYPE_CIRCLE) {
            View v = LayoutInflater.from(m_ctx).inflate(R.layout.item_brands_devices, viewGroup, false);
            return new NodeBrandPairingHolder(v);
        } else {
            View v = LayoutInflater.from(m_ctx).inflate(R.layout.item_pairing_brands, viewGroup, false);
            return new NodeBrandPairingHolder(v);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the circle view type maps to VIEW_TYPE_CIRCLE; any other value falls back to the
        // normal layout.
        if (m_list_nodes.get(position).getViewType() == NodeBrandPairing.ViewType.circle) {
            return VIEW_TYPE_CIRCLE;
        } else {
            return VIEW_TYPE_NORMAL;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull NodeBrandPairingAdapter.NodeBrandPairingHolder holder, int i) {
        holder.setItem(m_list_nodes.get(i));
    }

    @Override
    public int getItemCount() {
        return m_list_nodes.size();
    }

    class NodeBrandPairingHolder extends RecyclerView.ViewHolder {
        private ImageView m_img_brand = null;
        private DefaultCircleView m_cv_device = null;
        private TextView m_tv_title = null;

        private NodeBrandPairingHolder(@NonNull View itemView) {
            super(itemView);
            // The two layouts hold different subsets of these ids, so any view missing from the
            // inflated layout stays null. setItem checks each one before using it.
            m_img_brand = itemView.findViewById(R.id.img_brand);
            m_cv_device = itemView.findViewById(R.id.cv_device);
            m_tv_title = itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while the row is being removed or a
                    // layout pass is pending. The tap is ignored then instead of indexing the list
                    // with -1.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    notifyListeners(m_list_nodes.get(position));
                }
            });
        }

        private void setItem(NodeBrandPairing p_nbp) {
            if (m_img_brand != null) {
                m_img_brand.setImageResource(p_nbp.getIconId());
            }
            if (m_cv_device != null) {
                m_cv_device.setBackgroundColorResource(p_nbp.getColorId());
                m_cv_device.setImageResource(p_nbp.getIconId());
            }

            if (m_tv_title != null) {
                // A name id of 0 means there is no string resource. The title is then hidden with
                // GONE, which also frees its space. A recycled holder becomes VISIBLE again when
                // its next item has a name.
                if (p_nbp.getNameId() != 0) {
                    m_tv_title.setText(p_nbp.getNameId());
                    m_tv_title.setVisibility(View.VISIBLE);
                } else {
                    m_tv_title.setVisibility(View.GONE);
                }
            }
        }
    }
}
