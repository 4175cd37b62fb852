/*
 * Abstract data-binding type for the configuration_zwave_qubino_configuration layout. It holds the
 * layout's two circle icons and three title views as final fields, plus a bindable
 * INZWaveQubinoConfiguration.ViewModel. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout id, and bind asks ViewDataBinding for the
 * binding of an existing view and casts it. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). A concrete subclass implements setViewModel and passes
 * the views in through the protected constructor.
 */
package com.drarefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drarefen.app.R;
import com.drarefen.app.devices.INZWaveQubinoConfiguration;
import com.drarefen.app.views.DefaultCircleView;

public abstract class ConfigurationZwaveQubinoConfigurationBinding extends ViewDataBinding {
  @NonNull
  public final DefaultCircleView iconRollerShutter;

  @NonNull
  public final DefaultCircleView iconVenetian;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView titleRollerShutter;

  @NonNull
  public final AppCompatTextView titleVenetian;

  /**
   * This field is written by the subclass's setViewModel and read back by getViewModel. It stays
   * null until a model is set.
   */
  @Bindable
  protected INZWaveQubinoConfiguration.ViewModel mViewModel;

  /**
   * The subclass supplies each view, already located in the inflated layout, and they are stored
   * as-is. _localFieldCount tells the base class how many observable fields the binding tracks.
   */
  protected ConfigurationZwaveQubinoConfigurationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, DefaultCircleView iconRollerShutter, DefaultCircleView iconVenetian,
      AppCompatTextView title, AppCompatTextView titleRollerShutter,
      AppCompatTextView titleVenetian) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconRollerShutter = iconRollerShutter;
    this.iconVenetian = iconVenetian;
    this.title = title;
    this.titleRollerShutter = titleRollerShutter;
    this.titleVenetian = titleVenetian;
  }

  /**
   * Implementations are expected to store the model in mViewModel and schedule a rebind so the
   * views pick it up.
   */
  public abstract void setViewModel(@Nullable INZWaveQubinoConfiguration.ViewModel viewModel);

  @Nullable
  public INZWaveQubinoConfiguration.ViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ConfigurationZwaveQubinoConfigurationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // This overload forwards to the component variant with the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConfigurationZwaveQubinoConfigurationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false returns the inflated layout without attaching it
    // anywhere.
    return ViewDataBinding.<ConfigurationZwaveQubinoConfigurationBinding>inflateInternal(inflater, R.layout.configuration_zwave_qubino_configuration, null, false, component);
  }

  @NonNull
  public static ConfigurationZwaveQubinoConfigurationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConfigurationZwaveQubinoConfigurationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // With a non-null root and attachToRoot true, the inflated views are added to that parent.
    return ViewDataBinding.<ConfigurationZwaveQubinoConfigurationBinding>inflateInternal(inflater, R.layout.configuration_zwave_qubino_configuration, root, attachToRoot, component);
  }

  @NonNull
  public static ConfigurationZwaveQubinoConfigurationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConfigurationZwaveQubinoConfigurationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind resolves the binding for this layout id. The cast assumes the view was
    // inflated from configuration_zwave_qubino_configuration.
    return (ConfigurationZwaveQubinoConfigurationBinding)bind(component, view, R.layout.configuration_zwave_qubino_configuration);
  }
}
