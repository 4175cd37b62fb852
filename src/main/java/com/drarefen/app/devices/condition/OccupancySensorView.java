/*
 * Edits an occupancy-sensor condition with one switch. Checked is sent as "personInside" and
 * unchecked as "noPersonInside". Toggling the switch redraws the icon and both labels through
 * setDetectionState, then notifyParamChanged. That method decides whether the device currently
 * satisfies the condition and passes the condition to the inherited listener. setCondition
 * restores a saved value by setting the switch and then notifies explicitly. Views are looked up
 * in onFinishInflate before init draws the unchecked look.
 */
package com.drarefen.app.devices.condition;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.drarefen.app.R;
import com.drarefen.app.devices.INOccupancySensor;
import com.drarefen.app.devices.condition.helpers.ConditionLayoutHelper;
import com.drarefen.app.views.CircleDrawable;
import com.drarefen.app.views.DefaultCircleView;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.StaticDeviceStateCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OccupancySensorView extends ConditionSteeringView<INOccupancySensor>
{
  protected TextView mOccupancySensorHeaderState;
  protected DefaultCircleView mOccupancySensorDefaultcircleview;
  protected Switch mOccupancySensorSwitch;
  protected TextView mOccupancySensorBottomState;

  /**
   * Reads the switch itself rather than the callback's flag. Because the switch already holds the
   * new value, setDetectionState leaves it alone and the listener is not re-entered.
   */
  private CompoundButton.OnCheckedChangeListener mSwitchClickListener = new CompoundButton.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b)
    {
      setDetectionState(mOccupancySensorSwitch.isChecked());
      notifyParamChanged();
    }
  };

  /**
   * layout views
   */
  private ImageView m_img_condition_state;
  private TextView m_tv_condition_state;

  public OccupancySensorView(Context context)
  {
    super(context);
  }

  public OccupancySensorView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public OccupancySensorView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onFinishInflate()
  {
    super.onFinishInflate();

    m_img_condition_state = (ImageView) findViewById(R.id.img_condition_state);
    m_tv_condition_state = (TextView) findViewById(R.id.tv_condition_state);

    mOccupancySensorHeaderState = (TextView) findViewById(R.id.occupancy_sensor_header_state);
    mOccupancySensorDefaultcircleview = (DefaultCircleView) findViewById(R.id.occupancy_sensor_defaultcircleview);
    mOccupancySensorSwitch = (Switch) findViewById(R.id.occupancy_sensor_switch);
    mOccupancySensorBottomState = (TextView) findViewById(R.id.occupancy_sensor_bottom_state);

    mOccupancySensorSwitch.setOnCheckedChangeListener(mSwitchClickListener);

    // Needs every view found above, because the redraw touches the circle view, both labels and
    // the switch.
    init();
  }

  private void init()
  {
   setDetectionState(false);
  }

  protected void setDetectionState(boolean p_is_detected_motion)
  {
    if (p_is_detected_motion)
    {
      // The image is rebuilt on each call, so switching back and forth always swaps between the
      // two icon sets.
      mOccupancySensorDefaultcircleview.setBackgroundDrawableResource(R.drawable.background_smoke_sensor);
      mOccupancySensorDefaultcircleview.setImageDrawable(new CircleDrawable(getContext(),
                                                                         R.drawable.ic_motion_sensor,
                                                                         true,
                                                                         R.color.white,
                                                                         false));
      mOccupancySensorDefaultcircleview.setInnerPadding(0);

    }
    else
    {
      mOccupancySensorDefaultcircleview.setBackgroundColorResource(R.color.sensor_smoke_sensor_off);
      mOccupancySensorDefaultcircleview.setImageResource(R.drawable.ic_motion_sensor_off);
    }

    String state = getContext().getString(p_is_detected_motion ? R.string.sensor_motion : R.string.sensor_no_motion);
    mOccupancySensorHeaderState.setText(String.format(Locale.getDefault(),
                                                  getContext().getString(R.string.smart_x_equals_to_y),
                                                  "",
                                                  state));
    mOccupancySensorBottomState.setText(state);

    // The guard stops the listener from looping when this runs inside it. When called from init or
    // setCondition, a real change fires the listener, which then notifies.
    if(mOccupancySensorSwitch.isChecked()!=p_is_detected_motion){
      mOccupancySensorSwitch.setChecked(p_is_detected_motion);
    }
  }

  @Override
  public void setCondition(StaticDeviceStateCondition p_condition)
  {
    if (p_condition != null)
    {
      // Assumes at least one value and a String first. Anything other than "noPersonInside" checks
      // the switch.
      String state = (String) p_condition.getValues().get(0);
      if (state.equals("noPersonInside"))
      {
        mOccupancySensorSwitch.setChecked(false);
      }
      else
      {
        mOccupancySensorSwitch.setChecked(true);
      }
    }

    // Always notifies, even if setChecked changed nothing and so fired no listener. A null
    // condition therefore re-sends the switch's current state.
    notifyParamChanged();
  }

  /**
   * Sends the condition built from the switch state to the listener.
   */
  private void notifyParamChanged() {
    List<String> values = new ArrayList<>();
    if (mOccupancySensorSwitch.isChecked()) {
      values.add("personInside");
    } else {
      values.add("noPersonInside");
    }

    StaticDeviceStateCondition.Operator lcl_operator = StaticDeviceStateCondition.Operator.EQUALS;

    //change layout helper
    boolean deviceStateMatchSettings = (getDevice().getCurrentOccupancyPersonState() == EPOSDevicesStates.OccupancyState.UNKNOWN) ?
      false : // if the occupancy state of the device can't be read for now, it's not in a state to have conditions.
      (getDevice().hasDetectedMotion() == mOccupancySensorSwitch.isChecked());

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
