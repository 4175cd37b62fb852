/*
 * Lists the actions of a scenario or of a calendar, one KizyAction per row, on top of
 * GenericRecyclerViewAdapter. In scenario mode the last position uses an add-equipment button
 * layout and each action's option icon reports a delete to the host. In calendar mode every row is
 * an action, and the option icon opens or closes an overlay with edit, time and delete buttons
 * using a circular reveal animation. Per-position overlay state lives in mIsRevealed; exitReveal
 * lets the host close an overlay by rebinding its row, which then plays the exit animation after
 * layout.
 */
package com.drarefen.kizyplay.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarefen.app.adapters.GenericRecyclerViewAdapter;
import com.drarefen.app.devices.INThermostatSetPoint;
import com.drarefen.app.devices.InstallerDevice;
import com.drarefen.app.helpers.CommandHelper;
import com.drarefen.app.models.KizyAction;
import com.drarefen.app.utils.DimensionUtils;
import com.drarefen.app.views.DefaultCircleView;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.ThermostatZonesController;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.kizyplay.R;

import java.util.Locale;

public class ActionGroupAdapter extends GenericRecyclerViewAdapter<KizyAction> {

    private static final int DEFAULT_VIEW = 1;
    private static final int ADD_BUTTON_VIEW = 2;

    private OnScenarioAddEquipmentClickListener mOnAddEquipementClickListener;
    private OnScenarioDeleteClickListener       mOnDeleteClickListener;
    private OnActionClickListener               mOnActionClickListener;
    private boolean isCalendarActions = false;
    /**
     * Overlay state keyed by adapter position, read at bind time to restore each row's overlay,
     * since holders are recycled; entries follow positions, not items.
     */
    private SparseBooleanArray                  mIsRevealed = new SparseBooleanArray();
    /**
     * Position whose next bind plays the exit animation; -1 means none.
     */
    private int                                 mPositionToClose = -1;

    public interface OnScenarioDeleteClickListener {
        void onDeleteClick(KizyAction action, int position);
    }

    public interface OnScenarioAddEquipmentClickListener {
        void onAddEquipmentClick();
    }

    public interface OnActionClickListener {
        void onEditClick(KizyAction action, int position);

        void onDeleteClick(KizyAction action, int position);

        void onTimeEditClick(KizyAction action, int position);
    }

    public ActionGroupAdapter(Context context, OnViewHolderClick onViewHolderClick) {
        super(context, onViewHolderClick);
        isCalendarActions = false;
        mIsRevealed.clear();
    }

    public ActionGroupAdapter(Context context, OnViewHolderClick onViewHolderClick,boolean isCalendarActions) {
        super(context, onViewHolderClick);
        this.isCalendarActions = isCalendarActions;
        mIsRevealed.clear();
    }

    public void setOnScenarioAddEquipmentClickListener(OnScenarioAddEquipmentClickListener listener) {
        mOnAddEquipementClickListener = listener;
    }

    public void setOnScenarioDeleteClickListener(OnScenarioDeleteClickListener listener) {
        mOnDeleteClickListener = listener;
    }

    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        mOnActionClickListener = onActionClickListener;
    }

    /**
     * Records the position and rebinds that row so bindView schedules the exit animation for it.
     */
    public void exitReveal(int position) {
        mPositionToClose = position;
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {
        // In scenario mode with five entries, position 4 gets ADD_BUTTON_VIEW and positions 0 to 3
        // DEFAULT_VIEW; in calendar mode every position is DEFAULT_VIEW.
        return !isCalendarActions && position == getList().size() - 1 ? ADD_BUTTON_VIEW : DEFAULT_VIEW;
    }

    @Override
    protected View createView(Context context, ViewGroup root, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        return inflater.inflate(viewType == DEFAULT_VIEW ? R.layout.item_scenario_action : R.layout.scenario_add_equipment_button, root, false);
    }

    @Override
    protected void bindView(final KizyAction action, final ViewHolder viewHolder) {
        // A non-null action fills an action row; a null one is treated as the add-equipment row,
        // where the button lookup can return null if the row uses another layout, hence the check
        // below.
        if (action != null) {
            DefaultCircleView deviceIcon = (DefaultCircleView) viewHolder.getView().findViewById(R.id.item_scenario_action_device_icon);
            TextView detailText = (TextView) viewHolder.getView().findViewById(R.id.item_scenario_action_detail_textView);
            ImageView optionImage = (ImageView) viewHolder.getView().findViewById(R.id.item_scenario_action_option_imageView);
            final RelativeLayout revealLayout = (RelativeLayout) viewHolder.getView().findViewById(R.id.item_scenario_action_reveal_layout);
            revealLayout.setVisibility(mIsRevealed.get(viewHolder.getAdapterPosition()) ? View.VISIBLE : View.INVISIBLE);
            ImageView editImage = (ImageView) viewHolder.getView().findViewById(R.id.item_scenario_action_reveal_edit_imageView);
            ImageView timeImage = (ImageView) viewHolder.getView().findViewById(R.id.item_scenario_action_reveal_time_imageView);
            ImageView deleteImage = (ImageView) viewHolder.getView().findViewById(R.id.item_scenario_action_reveal_delete_imageView);
            ImageView simulatePresence = viewHolder.getView().findViewById(R.id.simulatePresence);

            // Calendar rows show a tinted more icon that opens the overlay; scenario rows show a
            // delete icon.
            optionImage.setImageResource(isCalendarActions ? R.drawable.ic_more : R.drawable.ic_delete_gray);
            if (isCalendarActions) optionImage.setColorFilter(ContextCompat.getColor(mContext, R.color.gray_actions));

            Action overkizAction = action.getAction();
            ActionGroup actionGroup = action.getActionGroup();

            // A random time offset of -1 hides the presence-simulation icon; any other value shows
            // it.
            simulatePresence.setVisibility( action.getRandomTimeOffset() != -1 ? View.VISIBLE : View.GONE);

            if (overkizAction != null) {
                // The device is looked up twice: once among known devices for an InstallerDevice,
                // then among unknown devices for a ThermostatZonesController; if both match, the
                // second lookup's icon and text are the ones shown.
                Device device = DeviceManager.getInstance().getDeviceByUrl(overkizAction.getDeviceUrl());

                if (device instanceof InstallerDevice) {
                    InstallerDevice installerDevice = (InstallerDevice) device;

                    deviceIcon.setBackgroundCircleDrawable(installerDevice.getBackgroundAtState(mContext, action.getAction(), false));
                    deviceIcon.setImageDrawable(installerDevice.getIconAtState(mContext, action.getAction()));
                    detailText.setText(CommandHelper.getExplicitCommand(mContext, action, device));
                }
                device = DeviceManager.getInstance().getUnknownDeviceByUrl(overkizAction.getDeviceUrl());
                if (device instanceof ThermostatZonesController) {
                    // The first associated device must implement INThermostatSetPoint, otherwise
                    // the cast throws ClassCastException.
                    device = device.getAssociatedDevice(false).get(0);
                    INThermostatSetPoint setPoint = (INThermostatSetPoint) device;
                    deviceIcon.setBackgroundCircleDrawable(setPoint.getBackgroundAtState(mContext, action.getAction(), false));
                    deviceIcon.setImageDrawable(setPoint.getIconAtState(mContext, action.getAction()));
                    detailText.setText(CommandHelper.getExplicitCommand(mContext, action, device));
                }

            } else if(action.getActionGroup() != null) {
                deviceIcon.setBackgroundColorResource(R.color.scenario_main_color);
                deviceIcon.setImageResource(R.drawable.ic_scenario_play);
                detailText.setText(TextUtils.concat(String.format(Locale.getDefault(),
                                                                  mContext.getString(R.string.scenario_starts_at),
                                                                  actionGroup.getActionGroupName()),
                                    " ",
                                    CommandHelper.getFormattedTime(mContext, action, R.color.scenario_main_color)));
            }

            // Waits for the next global layout so the overlay has its final bounds before the exit
            // animation, and the listener removes itself so it runs only once.
            if (mPositionToClose == viewHolder.getAdapterPosition()) {
                revealLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        revealLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        startExitAnimation(revealLayout, viewHolder.getAdapterPosition());
                    }
                });
            }
            optionImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(isCalendarActions){
                        // The position is read at click time rather than bind time, so it stays
                        // right after rows move.
                        if(!mIsRevealed.get(viewHolder.getAdapterPosition())){
                            startRevealAnimation(revealLayout, viewHolder.getAdapterPosition());
                        }else{
                            startExitAnimation(revealLayout, viewHolder.getAdapterPosition());
                        }
                    } else if (mOnDeleteClickListener != null){
                        mOnDeleteClickListener.onDeleteClick(action, viewHolder.getAdapterPosition());
                    }
                }
            });
            editImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnActionClickListener != null) {
                        mOnActionClickListener.onEditClick(action, viewHolder.getAdapterPosition());
                    }
                }
            });
            timeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnActionClickListener != null) {
                        mOnActionClickListener.onTimeEditClick(action, viewHolder.getAdapterPosition());
                    }
                }
            });
            deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnActionClickListener != null) {
                        mOnActionClickListener.onDeleteClick(action, viewHolder.getAdapterPosition());
                    }
                }
            });

        } else {
            Button addDeviceButton = (Button) viewHolder.getView().findViewById(R.id.scenario_add_equipment_button);

            if(addDeviceButton != null) {
                addDeviceButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(mOnAddEquipementClickListener != null){
                            mOnAddEquipementClickListener.onAddEquipmentClick();
                        }
                    }
                });
            }
        }
    }

    /**
     * The clip circle is centred 32 dp in from the right and top; its radius joins the centre to
     * the farthest corner so the circle covers the whole overlay. At density 3 with left 0, width
     * 1080 and height 200, cx is 984, cy is 96 and the radius is hypot(984, 104), about 989 px.
     */
    private void startRevealAnimation(View view, final int position) {
        mIsRevealed.put(position, true);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        ViewGroup parent = (ViewGroup) view.getParent();
        // The overlay is stretched to the parent's measured height so it covers the whole row.
        params.height = parent.getMeasuredHeight();
        view.setLayoutParams(params);
        // get the center for the clipping circle
        int cx = (view.getLeft() + view.getRight()) - (int) DimensionUtils.dp2px(32, mContext);
        int cy = view.getTop() + (int) DimensionUtils.dp2px(32, mContext);
        // get the final radius for the clipping circle
        float finalRadiusF = (float) Math.hypot(Math.max(cx, (view.getWidth() - cx)), Math.max(cy, view.getMeasuredHeight() - cy));
        // create the animator for this view (the start radius is zero)

        view.setVisibility(View.VISIBLE);
        Animator anim =
                ViewAnimationUtils.createCircularReveal(view, cx, cy, 0, finalRadiusF);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(250);
        // start the animation
        anim.start();
    }

    /**
     * The circle shrinks from a radius equal to cx down to 0, centred 20 dp in from the right and
     * top; at density 3 with left 0 and width 1080, cx and the start radius are both 1020 px.
     */
    private void startExitAnimation(final View view, final int position) {
        mIsRevealed.put(position, true);
        // get the center for the clipping circle
        int cx = (view.getLeft() + view.getRight()) - (int) DimensionUtils.dp2px(20, mContext);
        int cy = view.getTop() + (int) DimensionUtils.dp2px(20, mContext);
        // get the start radius for the clipping circle
        int startRadius = cx;
        // create the animation (the final radius is zero)
        Animator anim =
                ViewAnimationUtils.createCircularReveal(view, cx, cy, startRadius, 0);

        // make the view invisible when the animation is done
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The state becomes false and the overlay becomes invisible only when the
                // animation ends, so the overlay stays visible while it shrinks.
                mIsRevealed.put(position, false);
                view.setVisibility(View.INVISIBLE);
            }
        });
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(250);
        // start the animation
        anim.start();
    }
}
