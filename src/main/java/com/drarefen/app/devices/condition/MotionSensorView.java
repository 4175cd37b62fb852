/*
 * Edits a motion-sensor condition with one switch. Checked means motion, which is sent as
 * "personInside"; unchecked is sent as "noPersonInside". Each switch change runs
 * setDetectionState, which redraws the circle icon and both state labels, and then
 * notifyParamChanged. That method marks whether the device's live state already matches and hands
 * the condition to the listener inherited from ConditionSteeringView. setCondition loads a saved
 * condition by moving the switch, and that same path runs whenever the switch really changes.
 * onFinishInflate must look up every view before init draws the initial unchecked look.
 */
package com.drarefen.app.devices.condition;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.drarefen.app.R;
import com.drarefen.app.devices.INMotionSensor;
import com.drarefen.app.devices.condition.helpers.ConditionLayoutHelper;
import com.drarefen.app.views.CircleDrawable;
import com.drarefen.app.views.DefaultCircleView;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.StaticDeviceStateCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MotionSensorView extends ConditionSteeringView<INMotionSensor>
{
  protected TextView mMotionSensorHeaderState;
  protected DefaultCircleView mMotionSensorDefaultcircleview;
  protected Switch mMotionSensorSwitch;
  protected TextView mMotionSensorBottomState;

  /**
   * The redraw comes first and the notification second. When setDetectionState runs from here, the
   * switch already holds the new value, so it is not set again and this listener does not
   * re-enter.
   */
  private CompoundButton.OnCheckedChangeListener mSwitchClickListener = new CompoundButton.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b)
    {
      setDetectionState(mMotionSensorSwitch.isChecked());
      notifyParamChanged();
    }
  };

  /**
   * layout views
   */
  private ImageView m_img_condition_state;
  private TextView m_tv_condition_state;

  public MotionSensorView(Context context)
  {
    super(context);
  }

  public MotionSensorView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public MotionSensorView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onFinishInflate()
  {
    super.onFinishInflate();

    m_img_condition_state = (ImageView) findViewById(R.id.img_condition_state);
    m_tv_condition_state = (TextView) findViewById(R.id.tv_condition_state);

    mMotionSensorHeaderState = (TextView) findViewById(R.id.motion_sensor_header_state);
    mMotionSensorDefaultcircleview = (DefaultCircleView) findViewById(R.id.motion_sensor_defaultcircleview);
    mMotionSensorSwitch = (Switch) findViewById(R.id.motion_sensor_switch);
    mMotionSensorBottomState = (TextView) findViewById(R.id.motion_sensor_bottom_state);

    mMotionSensorSwitch.setOnCheckedChangeListener(mSwitchClickListener);

    // Runs after all view lookups, because setDetectionState writes to the circle view, both
    // labels and the switch.
    init();
  }

  private void init()
  {
   setDetectionState(false);
  }

  protected void setDetectionState(boolean p_is_detected_motion)
  {
    // Needs getDevice() to return a device even at inflate time. Each branch below sets the image
    // again, so the drawable left on screen is the one from that branch.
    mMotionSensorDefaultcircleview.setImageDrawable(getDevice().getBackgroundAtState(getContext(),
                                                                                     null,
                                                                                     p_is_detected_motion));
    if (p_is_detected_motion)
    {
      mMotionSensorDefaultcircleview.setBackgroundDrawableResource(R.drawable.background_smoke_sensor);
      mMotionSensorDefaultcircleview.setImageDrawable(new CircleDrawable(getContext(),
                                                                         R.drawable.ic_motion_sensor,
                                                                         true,
                                                                         R.color.white,
                                                                         false));
      mMotionSensorDefaultcircleview.setInnerPadding(0);

    }
    else
    {
      mMotionSensorDefaultcircleview.setBackgroundColorResource(R.color.sensor_smoke_sensor_off);
      mMotionSensorDefaultcircleview.setImageResource(R.drawable.ic_motion_sensor_off);
    }

    String state = getContext().getString(p_is_detected_motion ? R.string.sensor_motion : R.string.sensor_no_motion);
    // The smart_x_equals_to_y pattern gets an empty string as its first argument and the state
    // text as its second.
    mMotionSensorHeaderState.setText(String.format(Locale.getDefault(),
                                                  getContext().getString(R.string.smart_x_equals_to_y),
                                                  "",
                                                  state));
    mMotionSensorBottomState.setText(state);

    // The switch is set only when it differs from the requested state. When called from the switch
    // listener they already agree, so no loop starts. When called from init or code, a real change
    // fires the listener, which then notifies.
    if(mMotionSensorSwitch.isChecked()!=p_is_detected_motion){
      mMotionSensorSwitch.setChecked(p_is_detected_motion);
    }
  }

  @Override
  public void setCondition(StaticDeviceStateCondition p_condition)
  {
    if (p_condition != null)
    {
      // The values list must be non-empty and hold a String first. Only "noPersonInside" unchecks
      // the switch. "personInside" or any other string checks it.
      String state = (String) p_condition.getValues().get(0);
      if (state.equals("noPersonInside"))
      {
        mMotionSensorSwitch.setChecked(false);
      }
      else
      {
        mMotionSensorSwitch.setChecked(true);
      }
    }

    // Android fires the checked listener only on a real change, so this explicit call makes sure
    // the listener hears about an unchanged switch too. With a null condition it reports the
    // current switch state. After a real change, this is a second notification.
    notifyParamChanged();
  }

  /**
   * Sends the condition built from the switch state to the listener.
   */
  private void notifyParamChanged() {
    List<String> values = new ArrayList<>();
    if (mMotionSensorSwitch.isChecked()) {
      values.add("personInside");
    } else {
      values.add("noPersonInside");
    }

    StaticDeviceStateCondition.Operator lcl_operator = StaticDeviceStateCondition.Operator.EQUALS;

    //change layout helper
    boolean deviceStateMatchSettings = (getDevice().getMotionState() == EPOSDevicesStates.MotionState.UNKNOWN) ?
      false : // if the motion state of the device can't be read for now, it's not in a state to have conditions.
      (getDevice().hasDetectedMotion() == mMotionSensorSwitch.isChecked());

    ConditionLayoutHelper.changeLayoutIfConditionIsTrue(deviceStateMatchSettings,
                                                        m_img_condition_state,
                                                        m_tv_condition_state);

    notifyListener(getDevice().getDeviceUrl(),
      "core:OccupancyState",
      values,
      true,
      lcl_operator);
  }
}
