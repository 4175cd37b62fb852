/*
 * Shows interactive notifications as rows with a date, a subject and a hidden body text. A read
 * marker is colored for messages found in a separate unread list. Each holder keeps its own
 * expanded, running and unread flags, and bind resets them because holders are recycled. A tap
 * first marks an unread message as complete and read through InteractiveNotificationManager, then
 * animates the body open or shut. The target height is measured on a throwaway TextView, and the
 * body's height is animated together with a rotation of the arrow icon. setListUnread should be
 * called before setList, since only setList triggers a rebind.
 */
package com.drarefen.kizyplay.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.app.utils.DimensionUtils;
import com.drarefen.epos.manager.InteractiveNotificationManager;
import com.drarefen.epos.models.InteractiveNotification;
import com.drarefen.kizyplay.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private static final String TAG = MessageAdapter.class.getSimpleName();

    private List<InteractiveNotification> list = new ArrayList<>();
    /**
     * Membership is checked with contains, so a message counts as unread when it equals an entry
     * here.
     */
    private List<InteractiveNotification> listUnread = new ArrayList<>();
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private InteractiveNotification notification;
        private TextView tvMessageDate;
        private TextView tvMessageTitle;
        private AppCompatTextView tvMessageContent;
        /**
         * Reset to false in bind. A tap flips it as soon as an animation starts, not when the
         * animation ends.
         */
        private boolean isExpanded = false;
        /**
         * True from the tap until the current animation ends. Taps in that window still mark the
         * message read but do not start another animation.
         */
        private boolean isRunning = false;
        private boolean isUnRead = false;
        private ImageView ivMessageShowContent;
        private ImageView ivMessageRead;
        public ViewHolder(View itemView) {
            super(itemView);
            tvMessageDate = itemView.findViewById(R.id.tv_message_date);
            tvMessageTitle = itemView.findViewById(R.id.tv_message_title);
            tvMessageContent = itemView.findViewById(R.id.tv_message_content);
            ivMessageShowContent = itemView.findViewById(R.id.iv_message_show_content);
            ivMessageRead = itemView.findViewById(R.id.iv_message_read);
            itemView.setOnClickListener(this);
        }

        void bind(InteractiveNotification pNotification, boolean pIsUnRead) {
            this.notification = pNotification;
            this.isUnRead = pIsUnRead;
            // A recycled holder may still be expanded from another notification, so the body is
            // hidden and the arrow is turned back to -90 degrees, the collapsed angle used below.
            isExpanded = false;
            tvMessageContent.setVisibility(View.GONE);
            ivMessageShowContent.setRotation(-90);
            // Formats the date as a two-digit day, a two-digit month and a four-digit year, using
            // the default locale.
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            tvMessageDate.setText(format.format(notification.getDate()));
            tvMessageTitle.setText(notification.getSubject());
            tvMessageContent.setText(notification.getText());

            // Unread rows tint the marker with the unread color; all others are tinted gray.
            ivMessageRead.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(ivMessageRead.getContext(),
                    pIsUnRead ? R.color.item_message_unread : R.color.gray)));
        }

        @Override
        public void onClick(View pView) {
            // Marking read happens once per bind, because isUnRead is cleared and later taps skip
            // the manager calls. The adapter's listUnread is not changed, so a rebind shows the
            // message as unread again until setListUnread receives an updated list.
            if (isUnRead) {
                isUnRead = false;
                InteractiveNotificationManager.getInstance().setCompleteNotification(notification);
                InteractiveNotificationManager.getInstance().removeUnReadNotification(notification);
                ivMessageRead.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(ivMessageRead.getContext(),
                        R.color.gray)));
            }
            // The expanded state is chosen at tap time from isExpanded, then flipped immediately.
            if(!isRunning) {
                isRunning = true;
                if(isExpanded)
                    collapse(tvMessageContent, ivMessageShowContent);
                else
                    expand(tvMessageContent, ivMessageShowContent);
                isExpanded = !isExpanded;
            }
        }

        /**
         * Measures text height without touching the visible view. A new TextView gets the same
         * text, typeface, size in sp and equal padding on all sides. It is measured with a width
         * of at most deviceWidth and unlimited height, and its measured height in pixels is
         * returned. The result matches the body only as far as these arguments match the body's
         * own styling.
         */
        public static int getHeight(Context context, CharSequence text, int textSize, int deviceWidth,
                                    Typeface typeface, int padding) {
            TextView v = new TextView(context);
            v.setPadding(padding,padding,padding,padding);
            v.setTypeface(typeface);
            v.setText(text, TextView.BufferType.SPANNABLE);
            v.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            int widthSpec = View.MeasureSpec.makeMeasureSpec(deviceWidth, View.MeasureSpec.AT_MOST);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            v.measure(widthSpec, heightSpec);
            return v.getMeasuredHeight();
        }

        public void expand(final TextView textView, final ImageView imageView) {
            AnimatorSet animatorSet = new AnimatorSet();
            // The body wraps to the width of view_ref, which is read at tap time after layout.
            final int refLayoutWidth = itemView.findViewById(R.id.view_ref).getWidth();
            // Animates from 0 up to the measured height over 250 ms.
            ValueAnimator mAnimator = ValueAnimator.
                    ofInt(0, getHeight(textView.getContext(), textView.getText(), 14,
                            refLayoutWidth, Typeface.DEFAULT, (int) DimensionUtils.dp2px(4, textView.getContext())));
            mAnimator.setDuration(250);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator pAnimator) {
                    // The cast requires the body's parent to be a PercentRelativeLayout.
                    PercentRelativeLayout.LayoutParams layoutParams = ((PercentRelativeLayout.LayoutParams)
                            textView.getLayoutParams());
                    layoutParams.height = (int) pAnimator.getAnimatedValue();
                    textView.setLayoutParams(layoutParams);
                }
            });
            // The arrow turns from -90 to 90 degrees in step with the height change.
            ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, View.ROTATION,
                    new float[] {-90, 90});
            animatorSet.play(mAnimator).with(animator);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The height is set to 0 before the body becomes visible, so the body never
                    // appears at full height for a frame.
                    PercentRelativeLayout.LayoutParams layoutParams = ((PercentRelativeLayout.LayoutParams)
                            textView.getLayoutParams());
                    layoutParams.height = 0;
                    textView.setLayoutParams(layoutParams);
                    textView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clears the guard so the next tap can animate.
                    isRunning = false;
                }
            });
            animatorSet.start();
        }

        public void collapse(final TextView textView, final ImageView imageView) {
            AnimatorSet animatorSet = new AnimatorSet();
            final int refLayoutWidth = itemView.findViewById(R.id.view_ref).getWidth();
            // Collapse starts from the full measured height rather than the current one. For a 120
            // px body the height goes from 120 to 0 and is near 60 halfway through the 250 ms.
            int finalHeight = getHeight(textView.getContext(), textView.getText(), 14,
                            refLayoutWidth, Typeface.DEFAULT, (int) DimensionUtils.dp2px(4, textView.getContext()));

            // Only the params field is changed here; the first animation update sets the height to
            // finalHeight and applies it.
            textView.getLayoutParams().height = 0;
            ValueAnimator mAnimator = ValueAnimator.ofInt(finalHeight, 0);
            mAnimator.setDuration(250);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator pAnimator) {
                    PercentRelativeLayout.LayoutParams layoutParams = ((PercentRelativeLayout.LayoutParams) textView.getLayoutParams());
                    layoutParams.height = (int) pAnimator.getAnimatedValue();
                    textView.setLayoutParams(layoutParams);
                }
            });

            ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, View.ROTATION,
                    new float[] {90, -90});
            animatorSet.play(mAnimator).with(animator);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The body is hidden only after its height reaches 0, so the next expand
                    // starts from GONE, the same state bind leaves it in.
                    textView.setVisibility(View.GONE);
                    isRunning = false;
                }
            });
            animatorSet.start();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup pViewGroup, int pViewType) {
        return new ViewHolder(LayoutInflater.from(pViewGroup.getContext()).inflate(R.layout.item_home_message, pViewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder pViewHolder, int pPosition) {
        InteractiveNotification notification = list.get(pPosition);
        // The unread flag is decided per bind from listUnread, so it reflects that list as it was
        // when the row was last bound.
        pViewHolder.bind(notification, listUnread.contains(notification));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Copies the items and rebinds every row, which also collapses any row that was expanded.
     */
    public void setList(List<InteractiveNotification> pList) {
        list.clear();
        list.addAll(pList);
        notifyDataSetChanged();
    }

    /**
     * Does not rebind, so the new unread state shows only after the next setList or notify call.
     */
    public void setListUnread(List<InteractiveNotification> pListUnread) {
        listUnread.clear();
        listUnread.addAll(pListUnread);
    }
}
