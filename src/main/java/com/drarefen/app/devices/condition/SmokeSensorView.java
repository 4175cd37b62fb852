/*
 * Edits a smoke-sensor condition with one switch. Checked is sent as "detected" and unchecked as
 * "notDetected". Switch changes redraw the circle and labels through setDetectionState, then call
 * notifyParamChanged. That method shows whether the device's live smoke state matches and passes
 * the condition to the inherited listener. setCondition restores a saved value by calling
 * setDetectionState, which moves the switch and so triggers this same path when the state changes.
 */
package com.drarefen.app.devices.condition;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.drarefen.app.R;
import com.drarefen.app.devices.INSmokeSensor;
import com.drarefen.app.devices.condition.helpers.ConditionLayoutHelper;
import com.drarefen.app.views.CircleDrawable;
import com.drarefen.app.views.DefaultCircleView;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.StaticDeviceStateCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SmokeSensorView extends ConditionSteeringView<INSmokeSensor>
{
  /**
   * Header state text view
   */
  protected TextView mHeaderStateTextview;
  /**
   * Round default view with image background
   */
  protected DefaultCircleView mDefaultCircleView;
  /**
   * detection state switch
   */
  protected Switch mSwitch;
  /**
   * Bottom state text view
   */
  protected TextView mBottomStateTextview;
  /**
   * listener for switch button
   */
  private CompoundButton.OnCheckedChangeListener mSwitchClickListener = new CompoundButton.OnCheckedChangeListener() {
    // Redraws before notifying. The switch already matches here, so setDetectionState does not set
    // it again and the listener is not called recursively.
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b)
    {
      setDetectionState(mSwitch.isChecked());
      notifyParamChanged();
    }
  };

  /**
   * layout views
   */
  private ImageView m_img_condition_state;
  private TextView m_tv_condition_state;

  /**
   * Constructor
   */
  public SmokeSensorView(Context context)
  {
    super(context);
  }

  /**
   * constructor
   */
  public SmokeSensorView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  /**
   * Constructor
   */
  public SmokeSensorView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onFinishInflate()
  {
    super.onFinishInflate();

    mDefaultCircleView = (DefaultCircleView) findViewById(R.id.smoke_sensor_defaultcircleview);
    mSwitch = (Switch) findViewById(R.id.smoke_sensor_switch);
    mHeaderStateTextview = (TextView) findViewById(R.id.smoke_sensor_header_state);
    mBottomStateTextview = (TextView) findViewById(R.id.smoke_sensor_bottom_state);

    //layout binding
    m_img_condition_state = (ImageView) findViewById(R.id.img_condition_state);
    m_tv_condition_state = (TextView) findViewById(R.id.tv_condition_state);

    mSwitch.setOnCheckedChangeListener(mSwitchClickListener);

    // Runs only after every view above has been found, because the redraw writes to all of them.
    init();

  }

  private void init()
  {
   setDetectionState(false);
  }

  protected void setDetectionState(boolean detected)
  {
    // Colour and icon are both chosen from the single flag, so each call fully replaces the
    // previous look.
    mDefaultCircleView.setBackgroundColorResource(detected ? R.color.sensor_smoke_sensor : R.color.sensor_smoke_sensor_off);
    mDefaultCircleView.setImageDrawable(new CircleDrawable(getContext(),
                                                           detected ? R.drawable.ic_smoke_sensor : R.drawable.ic_smoke_sensor_off,
                                                           detected,
                                                           R.color.white,
                                                           false));
    mDefaultCircleView.setInnerPadding(0);

    String state = getContext().getString(detected ? R.string.sensor_detected_smoke : R.string.sensor_not_detected_smoke);
    mHeaderStateTextview.setText(String.format(Locale.getDefault(),
                                               getContext().getString(R.string.smart_x_equals_to_y), "", state));
    mBottomStateTextview.setText(state);

    // Setting the switch only when it differs stops re-entry from the listener. When called from
    // setCondition, a change fires the listener, which redraws again and notifies.
    if(mSwitch.isChecked()!=detected){
      mSwitch.setChecked(detected);
    }
  }

  @Override
  public void setCondition(StaticDeviceStateCondition p_condition)
  {
    if (p_condition != null)
    {
      // The values list must hold a String first. Only "notDetected" means no smoke; "detected" or
      // any other string is treated as detected.
      String state = (String) p_condition.getValues().get(0);
      if (state.equals("notDetected"))
      {
        setDetectionState(false);
      }
      else
      {
        setDetectionState(true);
      }
    }

    // Notifies even when the switch did not change and so fired no listener. A null condition
    // re-sends the current switch state.
    notifyParamChanged();
  }

  private void notifyParamChanged() {
    List<String> values = new ArrayList<>();
    if (mSwitch.isChecked()) {
      values.add("detected");
    } else {
      values.add("notDetected");
    }

    StaticDeviceStateCondition.Operator lcl_operator = StaticDeviceStateCondition.Operator.EQUALS;

    //change layout helper
    boolean deviceStateMatchSettings = (getDevice().getCurrentSmokeState() == EPOSDevicesStates.SmokeStates.UNKNOWN)?
                                       false: // if the smoke state of the device can't be read for now, it's not in a state to have conditions.
                                       (getDevice().isSmokeDetected() == mSwitch.isChecked());

    // The match is false while the smoke state is UNKNOWN, and otherwise true only when
    // isSmokeDetected equals the switch. For example, smoke detected with the switch unchecked
    // gives false.
    ConditionLayoutHelper.changeLayoutIfConditionIsTrue(deviceStateMatchSettings,
                                                        m_img_condition_state,
                                                        m_tv_condition_state);

    notifyListener(getDevice().getDeviceUrl(),
      "core:SmokeState",
      values,
      true,
      lcl_operator);
  }
}
