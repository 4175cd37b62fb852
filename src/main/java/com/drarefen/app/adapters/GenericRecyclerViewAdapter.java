package com.drarefen.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items: subclasses inflate the row view (createView) and fill it
 * (bindView); a tap on a row is reported to the OnViewHolderClick with the row position.
 * <p>
 * setList keeps the given list itself, so callers that add to or remove from it afterwards only
 * notify the adapter.
 */
public abstract class GenericRecyclerViewAdapter<T> extends RecyclerView.Adapter<GenericRecyclerViewAdapter.ViewHolder> {

    public interface OnViewHolderClick {
        void onViewHolderClick(View view, int position);
    }

    protected Context mContext;
    private List<T> mList = new ArrayList<>();
    private OnViewHolderClick mListener;

    public GenericRecyclerViewAdapter(Context context, OnViewHolderClick listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    protected abstract View createView(Context context, ViewGroup parent, int viewType);

    protected abstract void bindView(T item, ViewHolder viewHolder);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(mContext, parent, viewType), mListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindView(getItem(position), holder);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public T getItem(int position) {
        return mList.get(position);
    }

    public void setList(List<T> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return mList;
    }

    public Context getContext() {
        return mContext;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final OnViewHolderClick mListener;

        public ViewHolder(View itemView, OnViewHolderClick listener) {
            super(itemView);
            this.mListener = listener;
            itemView.setOnClickListener(this);
        }

        public View getView() {
            return itemView;
        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                mListener.onViewHolderClick(view, getAdapterPosition());
            }
        }
    }
}
