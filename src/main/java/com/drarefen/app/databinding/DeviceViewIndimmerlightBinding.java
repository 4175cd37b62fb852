/*
 * Abstract data-binding type for the device_view_indimmerlight layout. It exposes the dimmer arc
 * seek bar, the timer switch and number picker, the icon, the container views and the value, min,
 * max, percent and unit text views as final fields. It also holds a bindable
 * INDimmerLightView.ViewModel. Every inflate overload resolves to inflateInternal with that layout
 * id, and the overloads without a component use DataBindingUtil.getDefaultComponent(). bind casts
 * the binding found for an existing view. A concrete subclass provides setViewModel and hands the
 * views in through the protected constructor.
 */
package com.drarefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drarefen.app.R;
import com.drarefen.app.devices.view.INDimmerLightView;
import com.drarefen.app.views.DefaultCircleView;
import com.drarefen.app.views.HorizontalNumberPicker;
import com.drarefen.arcseekbar.EPArcSeekBar;

public abstract class DeviceViewIndimmerlightBinding extends ViewDataBinding {
  @NonNull
  public final EPArcSeekBar asbDimmer;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final DefaultCircleView fragmentSteeringDeviceIcon;

  /**
   * Despite its name, this field is filled from its own constructor argument, separate from the
   * _root view passed to the base class.
   */
  @NonNull
  public final INDimmerLightView root;

  @NonNull
  public final HorizontalNumberPicker rvSelectorTime;

  @NonNull
  public final Switch swProgTimer;

  @NonNull
  public final LinearLayout timer;

  @NonNull
  public final AppCompatTextView tvCommandValue;

  @NonNull
  public final AppCompatTextView tvMax;

  @NonNull
  public final AppCompatTextView tvMin;

  @NonNull
  public final AppCompatTextView tvPercentDimmer;

  @NonNull
  public final AppCompatTextView tvSelectorUnit;

  /**
   * This field is null until the subclass's setViewModel stores a model, and getViewModel returns
   * it as is.
   */
  @Bindable
  protected INDimmerLightView.ViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable fields to track. Each view argument
   * is stored unchanged in the field of the same name.
   */
  protected DeviceViewIndimmerlightBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EPArcSeekBar asbDimmer, RelativeLayout container, DefaultCircleView fragmentSteeringDeviceIcon,
      INDimmerLightView root, HorizontalNumberPicker rvSelectorTime, Switch swProgTimer,
      LinearLayout timer, AppCompatTextView tvCommandValue, AppCompatTextView tvMax,
      AppCompatTextView tvMin, AppCompatTextView tvPercentDimmer, AppCompatTextView tvSelectorUnit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.asbDimmer = asbDimmer;
    this.container = container;
    this.fragmentSteeringDeviceIcon = fragmentSteeringDeviceIcon;
    this.root = root;
    this.rvSelectorTime = rvSelectorTime;
    this.swProgTimer = swProgTimer;
    this.timer = timer;
    this.tvCommandValue = tvCommandValue;
    this.tvMax = tvMax;
    this.tvMin = tvMin;
    this.tvPercentDimmer = tvPercentDimmer;
    this.tvSelectorUnit = tvSelectorUnit;
  }

  /**
   * Implementations store the model in mViewModel so that bound expressions and getViewModel see
   * it.
   */
  public abstract void setViewModel(@Nullable INDimmerLightView.ViewModel viewModel);

  @Nullable
  public INDimmerLightView.ViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static DeviceViewIndimmerlightBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload forwards to the component variant with the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeviceViewIndimmerlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the inflated layout unattached.
    return ViewDataBinding.<DeviceViewIndimmerlightBinding>inflateInternal(inflater, R.layout.device_view_indimmerlight, null, false, component);
  }

  @NonNull
  public static DeviceViewIndimmerlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The attachToRoot choice is passed through unchanged. Only the component is filled in here,
    // with the default.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeviceViewIndimmerlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true and root is non-null, the inflated views become children of root.
    return ViewDataBinding.<DeviceViewIndimmerlightBinding>inflateInternal(inflater, R.layout.device_view_indimmerlight, root, attachToRoot, component);
  }

  @NonNull
  public static DeviceViewIndimmerlightBinding bind(@NonNull View view) {
    // This overload forwards to the two-argument bind with the default binding component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeviceViewIndimmerlightBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind resolves the binding for this layout id. The cast assumes the view was
    // inflated from device_view_indimmerlight.
    return (DeviceViewIndimmerlightBinding)bind(component, view, R.layout.device_view_indimmerlight);
  }
}
