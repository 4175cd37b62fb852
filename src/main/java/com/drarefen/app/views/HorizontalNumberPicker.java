/*
 * A horizontal RecyclerView that lists the numbers from a minimum to a maximum in fixed steps and
 * treats the centred item as the chosen value. The scroll listener adds every horizontal dx to a
 * running offset; when scrolling stops it snaps that offset to the nearest whole item and, once
 * aligned, reports the value to the registered listener. getValue and setValue convert between
 * offset and value by dividing or multiplying by the width of item 0, measured in a runnable
 * posted from init, so every item is assumed to share that width. Padding on the first and last
 * items lets both ends reach the centre.
 */
package com.drarefen.app.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.app.R;

import java.util.ArrayList;
import java.util.List;

public class HorizontalNumberPicker extends RecyclerView {
    public interface OnHorizontalNumberScrollListener {
        void onScroll(int number);
    }

    private int m_min;
    private int m_max;
    private int m_step;
    /**
     * Width in pixels of one item, read from item 0 after the first layout; zero until then.
     */
    private int m_element_width;
    /**
     * Total horizontal scroll in pixels since the start of the list, summed from onScrolled
     * deltas; offset divided by item width is the index of the centred item.
     */
    private int m_scroll_offset = 0;

    private OnHorizontalNumberScrollListener m_listener;

    private NumberPickerAdapter m_adapter;

    public HorizontalNumberPicker(Context context) {
        super(context);
        init();
    }

    public HorizontalNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The scroll listener added here is a field initializer, which has already run by the time the
     * constructor calls this method.
     */
    private void init() {
        LayoutManager layoutManager = new LinearLayoutManager(
                getContext(), LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);

        m_adapter = new NumberPickerAdapter(getContext());
        setAdapter(m_adapter);

        // Defaults give the eleven values 0 to 10.
        m_min = 0;
        m_max = 10;
        m_step = 1;

        remakeList();

        addOnScrollListener(m_rv_scroll_listener);

        // Deferred so it runs after the first layout, when the holder for position 0 exists and
        // has been measured.
        post(new Runnable() {
            @Override
            public void run() {
                m_element_width = findViewHolderForAdapterPosition(0).itemView.getMeasuredWidth();
                // Left padding of half the picker width minus half the item width lets the first
                // item sit centred; a 300 px picker with 60 px items gives 120 px.
                addItemDecoration(new ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                        if (parent.getChildAdapterPosition(view) == 0) {
                            outRect.left = getMeasuredWidth() / 2 - view.getMeasuredWidth() / 2;
                        }
                    }
                });
                // Same padding on the right of the last item, so the list can scroll far enough to
                // centre it.
                addItemDecoration(new ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                        if (parent.getChildAdapterPosition(view) == m_adapter.getItemCount() - 1) {
                            outRect.right = getMeasuredWidth() / 2 - view.getMeasuredWidth() / 2;
                        }
                    }
                });
                // Rebinds so the newly added decorations apply to the items already laid out.
                m_adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Each setter rebuilds the whole list at once, so setting min, max and step in turn builds
     * intermediate lists; the scroll offset is kept as is.
     */
    public void setMin(int min) {
        this.m_min = min;
        remakeList();
    }

    public void setMax(int max) {
        this.m_max = max;
        remakeList();
    }

    public void setStep(int step) {
        this.m_step = step;
        remakeList();
    }

    /**
     * Builds min, min+step, and so on up to the last value not above max: min 0, max 10, step 3
     * gives 0, 3, 6, 9, so max is absent when the range is not a multiple of the step, and the
     * list is empty when min exceeds max.
     */
    private void remakeList() {
        List<Integer> int_list = new ArrayList<>();
        int_list.clear();
        for (int i = m_min; i <= m_max; i += m_step) {
            int_list.add(i);
        }

        m_adapter.setValues(int_list);
        m_adapter.notifyDataSetChanged();
    }

    /**
     * Example: with 60 px items an offset of 180 gives index 3, which with step 2 and min 10 is
     * 16.
     */
    public int getValue() {
        // Divides offset by item width to get the item index, then applies m_step; it also divides
        // by zero if called before the first layout has set m_element_width.
        return m_scroll_offset / m_element_width * m_step + m_min;
    }

    public void setValue(int value) {
        setValue(value, false);
    }

    /**
     * Example: min 10, max 20, step 2 and value 15 gives (15 - 10) / 2 = 2, stored as position 12,
     * so the picker lands on 14; values between steps round down to the lower item.
     */
    public void setValue(final int value, final boolean animated) {
        // The value is clamped to min..max and divided by the step, giving an item index offset
        // from min.
        final int position = (Math.max(m_min, Math.min(m_max, value)) - m_min) / m_step + m_min;
        // Posted so the scroll waits in the view's queue behind work posted earlier, such as the
        // width measurement from init.
        post(new Runnable() {
            @Override
            public void run() {
                if (animated) {
                    // The distance is taken relative to m_scroll_offset, so the list reaches the
                    // same absolute target from any current position.
                    smoothScrollBy((position - m_min) * m_element_width - m_scroll_offset, 0);
                }
                else {
                    scrollBy((position - m_min) * m_element_width - m_scroll_offset, 0);
                }
            }
        });
    }

    public void setOnScrollListener(OnHorizontalNumberScrollListener listener) {
        this.m_listener = listener;
    }

    /**
     * Takes an item index, not a value, and maps it back: index 3 with step 2 and min 10 reports
     * 16.
     */
    public void notifyOnScroll(int value) {
        if (m_listener != null) {
            m_listener.onScroll(value * m_step + m_min);
        }
    }

    private RecyclerView.OnScrollListener m_rv_scroll_listener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Only the idle state is handled. A leftover of half an item or less scrolls back,
            // more scrolls forward: with 60 px items an offset of 200 leaves 20 and moves back to
            // 180, an offset of 230 leaves 50 and moves on to 240.
            switch (newState) {
                case SCROLL_STATE_IDLE:
                    if (m_scroll_offset % m_element_width != 0) {
                        final int compensation = m_scroll_offset % m_element_width;
                        if (compensation > 0) {
                            // The corrective scroll ends in another idle state where the offset is
                            // aligned, and that call reports the value.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    if (compensation <= m_element_width / 2) {
                                        smoothScrollBy(-compensation, 0);
                                    } else {
                                        smoothScrollBy(m_element_width - compensation, 0);
                                    }
                                }
                            });
                        }
                    } else {
                        // Reached when the offset is already on an item boundary, either after a
                        // snap or when scrolling stopped exactly there.
                        notifyOnScroll(m_scroll_offset / m_element_width);
                    }
                    break;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // dx is signed, so scrolling left subtracts; the sum stays correct only because every
            // delta since the start passes through here.
            m_scroll_offset += dx;
        }
    };

    /**
     * Binds each list entry to a text item; setValues swaps the whole list and callers then call
     * notifyDataSetChanged themselves.
     */
    private class NumberPickerAdapter extends RecyclerView.Adapter<NumberPickerAdapter.NumberPickerViewHolder> {
        private Context m_ctx;

        private List<Integer> m_list_values;

        NumberPickerAdapter(Context ctx) {
            this.m_ctx = ctx;
        }

        private void setValues(List<Integer> values) {
            this.m_list_values = values;
        }

        class NumberPickerViewHolder extends RecyclerView.ViewHolder {
            private TextView m_tv_number;

            NumberPickerViewHolder(@NonNull View itemView) {
                super(itemView);
                m_tv_number = itemView.findViewById(R.id.tv_number);
            }

            private void setNumber(int number) {
                m_tv_number.setText(number + "");
            }
        }

        @NonNull
        @Override
        public NumberPickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(m_ctx)
                    .inflate(R.layout.item_number_picker_view, parent, false);
            return new NumberPickerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull NumberPickerViewHolder holder, int position) {
            holder.setNumber(m_list_values.get(position));
        }

        /**
         * Needs setValues to have run; remakeList in init does this before any layout asks for the
         * count.
         */
        @Override
        public int getItemCount() {
            return m_list_values.size();
        }
    }
}
