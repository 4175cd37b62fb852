/*
 * Gives typed access to the views of a thermostat zone item (a background image, an edit icon, a
 * house image and a name text) and holds the ZoneItemViewModel shown in them. The inflate and bind
 * overloads all pass the item_thermostat_zone layout to the data binding library, which creates
 * the concrete subclass and supplies the views. setViewModel is abstract and left to that
 * subclass, while getViewModel only reads mViewModel.
 */
package com.drarefen.kizyplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.advisen.ZoneItemViewModel;

public abstract class ItemThermostatZoneBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView background;

  @NonNull
  public final AppCompatImageView edit;

  @NonNull
  public final AppCompatImageView house;

  @NonNull
  public final AppCompatTextView name;

  @Bindable
  protected ZoneItemViewModel mViewModel;

  /**
   * The views arrive already found and cast, and _localFieldCount is the number of observable
   * slots the subclass tracks.
   */
  protected ItemThermostatZoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView background, AppCompatImageView edit, AppCompatImageView house,
      AppCompatTextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.edit = edit;
    this.house = house;
    this.name = name;
  }

  public abstract void setViewModel(@Nullable ZoneItemViewModel viewModel);

  @Nullable
  public ZoneItemViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default binding component, while the deprecated overloads take an explicit component
   * instead.
   */
  @NonNull
  public static ItemThermostatZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemThermostatZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemThermostatZoneBinding>inflateInternal(inflater, R.layout.item_thermostat_zone, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and does not attach the result.
   */
  @NonNull
  public static ItemThermostatZoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemThermostatZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemThermostatZoneBinding>inflateInternal(inflater, R.layout.item_thermostat_zone, null, false, component);
  }

  /**
   * Wraps an existing view from item_thermostat_zone instead of inflating one.
   */
  public static ItemThermostatZoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemThermostatZoneBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemThermostatZoneBinding)bind(component, view, R.layout.item_thermostat_zone);
  }
}
