/*
 * Shows a menu list whose rows display a label, an optional icon and a text style that marks one
 * row as selected. The selected index is shared adapter state. A tap reports the element to the
 * listener, stores the tapped position and rebinds every row, so only the new row gets the
 * selected style.
 */
package com.drarefen.kizyplay.adapters;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.models.MenuElement;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    private List<MenuElement> m_list_elements = null;
    protected Context m_context = null;
    private OnItemSelectedListener m_listener = null;
    /**
     * Starts at 0, so the first row is styled as selected before any tap.
     */
    private int m_item_selected = 0;

    public MenuAdapter(Context ctx)
    {
        m_list_elements = new ArrayList<>();
        m_context = ctx;
    }

    /**
     * Appends to the current items instead of replacing them, so calling it twice shows every
     * element twice. It also does not notify the RecyclerView.
     */
    public void setItems(List<MenuElement> items)
    {
        m_list_elements.addAll(items);
    }

    public void setItemSelectedListener(OnItemSelectedListener listener)
    {
        m_listener = listener;
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(m_context).inflate(R.layout.item_menu_fragment, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        holder.setElement(m_list_elements.get(position));
    }

    @Override
    public int getItemCount() {
        return m_list_elements.size();
    }

    public interface OnItemSelectedListener
    {
        void onItemSelected(MenuElement element);
    }

    class MenuViewHolder extends RecyclerView.ViewHolder
    {
        private TextView m_tv_name = null;
        private ImageView m_img_menu = null;

        private MenuViewHolder(@NonNull View view) {
            super(view);

            m_tv_name = view.findViewById(R.id.tv_name);
            m_img_menu = view.findViewById(R.id.img_menu);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(m_listener != null)
                    {
                        // The listener is called before the selection index changes and before the
                        // rows are rebound.
                        m_listener.onItemSelected(m_list_elements.get(getAdapterPosition()));
                    }
                    m_item_selected = getAdapterPosition();
                    // All rows must be rebound because the previously selected row has to lose its
                    // style as well.
                    MenuAdapter.this.notifyDataSetChanged();
                }
            });
        }

        private void setElement(MenuElement element)
        {
            m_tv_name.setText(element.getLabel());
            // The icon view may be absent from the layout, and in that case only the label is set.
            if(m_img_menu != null) {
                m_img_menu.setImageDrawable(element.getIcon());
            }

            // Compares against the holder's adapter position as it stands during binding.
            if(m_item_selected == getAdapterPosition())
            {
                setTextStyle(m_tv_name, m_context, element.getSelectedTextStyle());
            }
            else
            {
                setTextStyle(m_tv_name, m_context, element.getTextStyle());
            }
        }

        private void setTextStyle(TextView v, Context context, int styleRes)
        {
            // Below API 23 only the overload that takes a Context exists. From API 23 on, the
            // style is applied with the one-argument form.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                v.setTextAppearance(context, styleRes);
            }
            else {
                v.setTextAppearance(styleRes);
            }
        }
    }
}
