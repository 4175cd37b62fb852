/*
 * Shows ActionGroup items as rows that each carry the group's name in one text color shared by all
 * rows, which callers can change. It fills in the createView and bindView hooks of
 * GenericRecyclerViewAdapter, and mContext comes from that base class.
 */
package com.drarefen.kizyplay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarefen.app.adapters.GenericRecyclerViewAdapter;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.kizyplay.R;

/**
 * Adapter of {@link ActionGroup}s elements
 */
public class ScenarioAdapter extends GenericRecyclerViewAdapter<ActionGroup> {
    /**
     * A color resource id rather than a color value. It is resolved through ContextCompat at bind
     * time, so a new value takes effect when rows are rebound.
     */
    private int mDeviceTextColor = R.color.gray;

    public ScenarioAdapter(Context context, OnViewHolderClick callback) {
        super(context, callback);
    }

    @Override
    protected View createView(Context context, ViewGroup parent, int viewType) {
        final LayoutInflater inflater;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.item_home_scenario, parent, false);
    }

    @Override
    protected void bindView(ActionGroup item, ViewHolder viewHolder) {
        TextView name = viewHolder.getView().findViewById(R.id.item_home_scenario_name_textView);
        // A null item leaves the text view untouched, so a recycled row can keep the previous
        // item's name and color.
        if (item != null) {
            name.setText(item.getActionGroupName());
            name.setTextColor(ContextCompat.getColor(mContext, mDeviceTextColor));
        }
    }

    /**
     * Set the text color of the items and refresh the list.
     * @param color the color resource id
     */
    public void setDeviceTextColor(int color) {
        mDeviceTextColor = color;
        // notifyDataSetChanged rebinds every visible row so that all of them pick up the new color
        // at once.
        notifyDataSetChanged();
    }
}
