/*
 * Controls a roller shutter's closure and projection with two linked widgets: a vertical
 * EPIntervalSeekBar for the closure percent and an arc EPStepSeekBar for the orientation. The arc
 * moves up and down with the closure thumb. updateSeekbarPosition keeps the percent label, the arc
 * and m_current_y in step with the vertical bar. onDraw then uses m_current_y to draw a line from
 * the closure thumb at the arc's angle. Releasing either bar calls startCommand, which turns the
 * arc angle into a 0 to 100 value and passes it with the closure percent to startCommands. Touches
 * on the arc away from its ring go to the vertical bar.
 */
package com.drarefen.app.devices.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarefen.app.R;
import com.drarefen.app.devices.INPositionableProjectionRollerShutter;
import com.drarefen.app.views.EPIntervalSeekBar;
import com.drarefen.arcseekbar.EPArcSeekBar;
import com.drarefen.arcseekbar.EPStepSeekBar;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.PositionableProjectionRollerShutter;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class INPositionableProjectionRollerShutterView extends KizyDeviceView<INPositionableProjectionRollerShutter>
{
    private static final int MESSAGE_SEND_COMMAND = 0xDEAD;
    private static final long DELAY_START_COMMAND = 2000;

    private EPStepSeekBar m_sb_orientation;
    private EPIntervalSeekBar m_sb_position;
    private TextView m_tv_percent;

    private Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Vertical position of the closure thumb last given to updateSeekbarPosition. It places the
     * label and the arc, and it is the y origin of the line in onDraw.
     */
    private float m_current_y = 0;
    /**
     * End offset of the orientation line from its origin, recomputed on every onDraw.
     */
    private float m_current_orientation_thumb_x = 0;
    private float m_current_orientation_thumb_y = 0;

    public INPositionableProjectionRollerShutterView(Context context)
    {
        super(context);
    }

    public INPositionableProjectionRollerShutterView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public INPositionableProjectionRollerShutterView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        m_sb_orientation = (EPStepSeekBar) findViewById(R.id.sb_orientation);
        m_sb_position = (EPIntervalSeekBar) findViewById(R.id.sb_position);
        m_tv_percent = (TextView) findViewById(R.id.tv_percent);

        m_sb_position.setOnProgressChangeListener(m_vsb_change_listener);
        m_sb_orientation.setOnProgressChangedListener(m_seekbar_change_listener);
        m_sb_orientation.setOnTouchListener(m_arc_touch_listener);

        // Android skips onDraw while the will-not-draw flag is set, so without this the
        // orientation line would never appear.
        setWillNotDraw(false);
        m_paint.setStrokeWidth(2);
        m_paint.setColor(ContextCompat.getColor(getContext(), R.color.half_black));

        // Posted so it runs after layout, when the vertical bar's height is known. With a device,
        // the y is the height divided by 100 times the closure percent, less 48dp. A 500 px bar at
        // 60% gives 5 × 60 = 300 px minus 48dp. Without a device, the bar and label go to 0.
        post(new Runnable()
        {
            @Override
            public void run()
            {
                PositionableProjectionRollerShutter device = getDevice();
                int height_seekbar = m_sb_position.getHeight();
                if (device == null || height_seekbar == -1)
                {
                    m_sb_position.setProgress(0);
                    updateSeekbarPosition(0, 0);
                }
                else
                {
                    m_sb_position.setProgress(device.getCurrentClosurePosition());
                    updateSeekbarPosition(device.getCurrentClosurePosition(),
                        m_sb_position.getHeight() / 100 * device.getCurrentClosurePosition()
                            - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                                getContext().getResources().getDisplayMetrics())
                        );
                }
            }
        });
    }

    @Override
    public void setAction(Action action)
    {
        if (action != null)
        {
            // The action's first command carries the closure percent as parameter 0 and the
            // projection percent as parameter 1, which is scaled to an arc angle. Parameters 40
            // and 50 on a 90 degree sweep put the closure at 40 and the arc at 45. A non-numeric
            // value throws inside the posted Runnable.
            post(new Runnable()
            {
                @Override
                public void run()
                {
                    Command command = action.getCommands().get(0);
                    m_sb_position.setProgress(Integer.parseInt(command.getParameters().get(0).getValue()));
                    float angle_selected = Float.parseFloat(
                        command.getParameters().get(1).getValue()) / 100 * m_sb_orientation.getSweepAngle();
                    m_sb_orientation.setProgress(angle_selected);
                }
            });
        }
        else
        {
            // Without an action only the closure bar is reset to 0; the arc keeps its angle.
            post(new Runnable()
            {
                @Override
                public void run()
                {
                    m_sb_position.setProgress(0);
                }
            });
        }
    }

    @Override
    public void refresh()
    {
        // While the device reports executing, the bars stay where the user put them. Otherwise
        // both are set from the device's current closure and projection, with the projection
        // scaled from percent to arc angle.
        if (!getDevice().isExecuting())
        {
            post(new Runnable()
            {
                @Override
                public void run()
                {
                    m_sb_position.setProgress(getDevice().getCurrentClosurePosition());
                    m_sb_orientation.setProgress(getDevice().getCurrentProjection()
                        / 100f * m_sb_orientation.getSweepAngle());
                }
            });
        }
    }

    @Override
    protected void sendCommands(Object... args)
    {
        // Both arguments must be Integers, otherwise nothing is sent. The projection is sent as
        // the orientation value the user picked, which the label also shows.
        if (args[0] instanceof Integer && args[1] instanceof Integer)
        {
            Integer percent = (Integer) args[0];
            Integer orientation = (Integer) args[1];
            getDevice().setClosureAndProjection(percent, orientation,
                getResources().getString(R.string.device_x_percent_and_x_orientation,
                    percent, orientation));
        }
    }

    /**
     * @return the command for the given closure and orientation
     */
    @Override
    protected List<Command> getCommands(Object... args)
    {
        List<Command> list_commands = new ArrayList<>();

        // Like sendCommands, this passes the orientation through without inverting it.
        if (args[0] instanceof Integer && args[1] instanceof Integer)
        {

            list_commands.add(DeviceCommandUtils.getCommandForClosureAndProjection(
                ((Integer) args[0]), ((Integer) args[1])));
        }

        return list_commands;
    }

    private void updateSeekbarPosition(int percent, float y)
    {

        // Every move of the vertical bar passes through here, so the label, the arc 48dp above it
        // and the line origin in onDraw all follow the same y.
        m_current_y = y;

        m_tv_percent.setText(String.format(Locale.getDefault(), "%d%%", percent));
        m_tv_percent.setY(m_current_y);
        m_sb_orientation.setY(m_current_y -
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getContext().getResources().getDisplayMetrics()));
        // The state icon on the vertical bar comes from the action the device would get for this
        // percent and the arc's current progress.
        if (getDevice() != null)
        {
            m_sb_position.setCurrentStateImage(getDevice().getIconAtState(getContext(),
                getDevice().getAction(
                    DeviceCommandUtils.getCommandForClosureAndProjection(percent,
                        m_sb_orientation.getProgress()))));
        }
    }

    private EPIntervalSeekBar.OnProgressChangeListener m_vsb_change_listener =
            new EPIntervalSeekBar.OnProgressChangeListener()
            {
                @Override
                public void onProgressChangeListener(int level, float y)
                {
                    // Dragging only moves the widgets; a command starts only when tracking stops.
                    updateSeekbarPosition(level, y);
                }

                @Override
                public void onStopTracking(int level)
                {
                    startCommand();
                }

            };

    EPArcSeekBar.OnEPArcSeekBarChangedListener m_seekbar_change_listener =
            new EPArcSeekBar.OnEPArcSeekBarChangedListener()
            {

                @Override
                public void onProgressChanged(EPArcSeekBar seekbar, float value)
                {
                    // Redraws this view so onDraw moves the line to the arc's new angle.
                    invalidate();
                }

                @Override
                public void onStopTrackingTouch(EPArcSeekBar seekbar)
                {
                    startCommand();
                }

            };

    private View.OnTouchListener m_arc_touch_listener = new View.OnTouchListener()
    {

        // Set by an ACTION_DOWN on the arc's ring and cleared by ACTION_UP or ACTION_CANCEL. While
        // it is set, events are left to the arc itself.
        private boolean mIsTouching = false;

        /**
         * Re dispatch the event to the vertical seekbar that receive corrects values for x and y.
         * @param event The touch event to check.
         */
        private void redispatchEvent(MotionEvent event)
        {
            // Only touches within half a thumb width either side of the arc's horizontal centre
            // are passed on. Their y is shifted by the arc's y offset before they are dispatched
            // to the vertical bar.
            int width_vertical_thumb = m_sb_position.getThumb().getWidth() / 2;
            int width_orientation = m_sb_orientation.getWidth() / 2;

            if (event.getX() > width_orientation - width_vertical_thumb &&
                    event.getX() < width_orientation + width_vertical_thumb)
            {
                float x = event.getX();
                float y = event.getY() + m_sb_orientation.getY();

                final MotionEvent newEevent = MotionEvent.obtain(event.getDownTime(),
                    event.getEventTime(),
                    event.getAction(), x, y,
                    event.getMetaState());

                m_sb_position.dispatchTouchEvent(newEevent);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event)
        {

            // ACTION_CANCEL always clears the flag, but ACTION_UP clears it only during a ring
            // gesture. Returning false leaves the event to the arc.
            if ((mIsTouching && event.getAction() == MotionEvent.ACTION_UP) ||
                event.getAction() == MotionEvent.ACTION_CANCEL)
            {
                mIsTouching = false;
                return false;
            }

            if (mIsTouching)
            {
                return false;
            }

            // The ring test uses a centre 50 px right of the arc's midpoint and an outer radius of
            // half its smaller side. A down touch counts when it lies within one thumb width
            // inside that radius and in the lower-left quarter. Every other event is forwarded and
            // consumed.
            int width = m_sb_orientation.getThumb().getIntrinsicWidth();
            int cX = m_sb_orientation.getWidth() / 2 + 50;
            int cY = m_sb_orientation.getHeight() / 2;
            int outerR = Math.min(m_sb_orientation.getWidth(), m_sb_orientation.getHeight()) / 2;
            double touchR = Math.sqrt(Math.pow(event.getX() - cX, 2) + Math.pow(event.getY() - cY, 2));

            if (event.getAction() == MotionEvent.ACTION_DOWN &&
                touchR <= outerR && touchR >= outerR - width &&
                (event.getX() <= cX && event.getY() > cY))
            {
                mIsTouching = true;
                return false;
            }
            else
            {
                redispatchEvent(event);
            }
            return true;
        }
    };

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Invert the orientation progress and shift it by 90 degrees.
        double angle = Math.toRadians(-m_sb_orientation.getProgress() + 90f);

        // Compute the coordinates.
        float radius = (m_sb_orientation.getHeight() / 2 - m_sb_orientation.getThumb().getIntrinsicHeight() / 2);
        // With progress 0 the angle is 90 degrees, giving x 0 and y equal to the radius, so the
        // line points straight down the screen. With progress 90 the angle is 0 and the line
        // points right.
        m_current_orientation_thumb_x = (float) Math.cos(angle) * radius;
        m_current_orientation_thumb_y = radius * (float) Math.sin(angle);

        // The line starts at the horizontal centre of the vertical bar, half a thumb height below
        // m_current_y.
        float x = m_sb_position.getX() + m_sb_position.getWidth() / 2;
        float y = m_current_y + m_sb_position.getThumb().getHeight() / 2;

        // Draw the line.
        canvas.drawLine(x, y, x + m_current_orientation_thumb_x, y + m_current_orientation_thumb_y, m_paint);
    }

    private void startCommand()
    {
        // Maps the arc angle back to a percent of the sweep and then truncates it. 45 of a 90
        // degree sweep gives 50, while 40 of 90 gives 44.4, sent as 44. Math.abs turns a negative
        // progress positive.
        float angle = Math.abs(m_sb_orientation.getProgress() / m_sb_orientation.getSweepAngle() * 100);
        startCommands(m_sb_position.getProgress(), (int)angle);
    }

}
