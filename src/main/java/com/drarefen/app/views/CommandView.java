/*
 * Shows one command as a tappable tile, either as a text label or as a tinted icon, and briefly
 * reports whether a run it started succeeded. Tapping outside editing mode runs the command's
 * actions through the ExecutionManager singleton, records the returned execution id and registers
 * this view as a listener for it. The failed and completed callbacks then go through updateResult,
 * which reacts only to ids this view recorded, flashes a success or failure text and forgets the
 * id. Detaching from the window unregisters the view.
 */
package com.drarefen.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.daimajia.androidanimations.library.Techniques;
import com.drarefen.app.R;
import com.drarefen.app.models.INCommand;
import com.drarefen.app.utils.AnimationUtils;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.models.FailedCommand;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class CommandView extends RelativeLayout implements ExecutionManagerListener {

    public interface OnCommandClickListener {
        void onCommandClick(INCommand command, String execution);
    }

    private Context mContext;

    private FrameLayout mActionLayout;
    private ImageView mImageBtn;
    private TextView mLabelTxt, mResultTxt;

    private INCommand mCommand;
    /**
     * Ids of executions started from this view that have not yet reported an outcome; updateResult
     * checks and removes entries here.
     */
    private List<String> mExecutionIds;

    public CommandView(Context context) {
        super(context);
        mExecutionIds = new ArrayList<>();
        init(context, null);
    }

    public CommandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mExecutionIds = new ArrayList<>();
        init(context, attrs);
    }

    /**
     * Inflates the layout into this view and caches its children. The label and button image come
     * from XML attributes only when attrs is non-null, so with the one-argument constructor they
     * keep the layout defaults.
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.command_view, this, true);

        mActionLayout = (FrameLayout) findViewById(R.id.command_view_action_layout);
        mImageBtn = (ImageView) findViewById(R.id.command_view_action_button);
        mLabelTxt = (TextView) findViewById(R.id.command_view_label);
        mResultTxt = (TextView) findViewById(R.id.command_view_result_textView);

        if(attrs != null) {
            TypedArray ta = mContext.getTheme().obtainStyledAttributes(attrs, R.styleable.CommandView, 0, 0);
            mLabelTxt.setText(ta.getString(R.styleable.CommandView_text));
            mImageBtn.setImageDrawable(ta.getDrawable(R.styleable.CommandView_image_button));
            ta.recycle();
        }
    }

    @Deprecated
    public void setCommand(INCommand command, final OnCommandClickListener listener, final boolean isEditing) {
        mCommand = command;

        // An icon resource of -1 means the command has no icon, so the label is shown with its
        // text. Otherwise the label is hidden and the icon is drawn in the gray action color.
        mLabelTxt.setVisibility(command.getIconResource() != -1 ? GONE : VISIBLE);

        if (command.getIconResource() == -1) {
            mLabelTxt.setText(command.getCommandLabel());
        } else {
            Drawable drawable = ContextCompat.getDrawable(mContext, command.getIconResource());
            drawable.setTint(ContextCompat.getColor(mContext, R.color.gray_actions));
            mImageBtn.setImageDrawable(drawable);
        }

        mActionLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // In editing mode no execution is started and the listener receives an empty
                // execution string; the 100 ms vibration happens in both modes once a command is
                // set.
                if (mCommand != null) {
                    String execution = "";
                    if (!isEditing) {
                        execution = ExecutionManager.getInstance().apply(mCommand.getActions(), mCommand.getCommandLabel(), false);
                        mExecutionIds.add(execution);
                        ExecutionManager.getInstance().registerListener(CommandView.this, execution);
                    }
                    if (listener != null) {
                        listener.onCommandClick(mCommand, execution);
                    }

                    ((Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
                }
            }
        });
    }

    /**
     * Ignores ids this view did not start. The result text fades in over 200 ms, fades out 1500 ms
     * after this call and is left invisible. Removing the id means a second outcome report for the
     * same execution shows nothing.
     */
    private void updateResult(String execution, boolean isSucceed) {
        if (mExecutionIds.contains(execution)) {
            mResultTxt.setText(mContext.getString(isSucceed ? R.string.success : R.string.fail));
            mResultTxt.setTextColor(ContextCompat.getColor(mContext, isSucceed ? R.color.gradient_main_dark : R.color.red));
            AnimationUtils.startDisplayTechnique(mResultTxt, Techniques.FadeIn, 200);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnimationUtils.startHideTechnique(mResultTxt, Techniques.FadeOut, 200);
                }
            }, 1500);
            mExecutionIds.remove(execution);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the manager from calling back into a view that is no longer attached.
        ExecutionManager.getInstance().unregisterListener(this);
    }

    /**
     * Intermediate state changes are ignored; only failure or completion updates the result text.
     */
    @Override
    public void onExecutionChangeState(String executionId, String deviceUrl, EPExecutionState state) {

    }

    @Override
    public void onExecutionFailed(String executionId, String deviceUrl, String error, List<FailedCommand> failedCommands) {
        updateResult(executionId, false);
    }

    @Override
    public void onExecutionCompleted(String executionId, String deviceUrl) {
        updateResult(executionId, true);
    }
}
