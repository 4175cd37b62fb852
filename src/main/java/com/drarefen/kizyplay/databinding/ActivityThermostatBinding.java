/*
 * Declares the binding for the activity_thermostat layout. It holds one final field per view with
 * an id, a bindable view model reference, and static factories that either inflate the layout or
 * attach to a view that is already inflated. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads that take one. Those hand
 * R.layout.activity_thermostat to ViewDataBinding, which builds the concrete subclass. Subclasses
 * fill the view fields through the protected constructor and must implement setViewModel so that
 * mViewModel is stored and the views are refreshed; getViewModel only reads that field back.
 */
package com.drarefen.kizyplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.advisen.ThermostatViewModel;
import com.drarefen.kizyplay.views.ThermostatWidget;

/**
 * Instances come only from the static inflate and bind methods, because the class is abstract and
 * its constructor is protected; the concrete binding they return fills every view field.
 */
public abstract class ActivityThermostatBinding extends ViewDataBinding {
  /**
   * Each view field is final and non-null because the constructor assigns it once, from a view
   * located in the inflated layout.
   */
  @NonNull
  public final MaterialCardView cardGraph;

  @NonNull
  public final AppCompatTextView date;

  @NonNull
  public final TabLayout dateType;

  @NonNull
  public final LineChart graph;

  @NonNull
  public final FrameLayout heater;

  @NonNull
  public final AppCompatTextView maxDate;

  @NonNull
  public final AppCompatImageView maxIcon;

  @NonNull
  public final AppCompatTextView maxLabel;

  @NonNull
  public final AppCompatTextView maxUnit;

  @NonNull
  public final AppCompatTextView maxValue;

  @NonNull
  public final AppCompatTextView minDate;

  @NonNull
  public final AppCompatImageView minIcon;

  @NonNull
  public final AppCompatTextView minLabel;

  @NonNull
  public final AppCompatTextView minUnit;

  @NonNull
  public final AppCompatTextView minValue;

  @NonNull
  public final View separatorHorizontal;

  @NonNull
  public final View separatorVertical;

  @NonNull
  public final AppCompatTextView targetTemperature;

  @NonNull
  public final AppCompatTextView targetTemperatureLabel;

  @NonNull
  public final AppCompatTextView temperature;

  @NonNull
  public final MaterialCardView temperatureContainer;

  @NonNull
  public final AppCompatTextView temperatureLabel;

  /**
   * Custom thermostat control; the concrete binding registers the view model as its listener and
   * shows the control only when the model reports a thermostat.
   */
  @NonNull
  public final ThermostatWidget thermostat;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView titleConso;

  @NonNull
  public final AppCompatTextView titleZone;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Pager of zones whose current page is bound both ways to the view model's current item.
   */
  @NonNull
  public final ViewPager zones;

  /**
   * Assigned by the concrete setViewModel and null until a model is supplied; getViewModel returns
   * it unchanged.
   */
  @Bindable
  protected ThermostatViewModel mViewModel;

  /**
   * Receives the views in the same order as the fields above; the subclass supplies each one
   * already cast from its slot in the mapped bindings array.
   */
  protected ActivityThermostatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView cardGraph, AppCompatTextView date, TabLayout dateType, LineChart graph,
      FrameLayout heater, AppCompatTextView maxDate, AppCompatImageView maxIcon,
      AppCompatTextView maxLabel, AppCompatTextView maxUnit, AppCompatTextView maxValue,
      AppCompatTextView minDate, AppCompatImageView minIcon, AppCompatTextView minLabel,
      AppCompatTextView minUnit, AppCompatTextView minValue, View separatorHorizontal,
      View separatorVertical, AppCompatTextView targetTemperature,
      AppCompatTextView targetTemperatureLabel, AppCompatTextView temperature,
      MaterialCardView temperatureContainer, AppCompatTextView temperatureLabel,
      ThermostatWidget thermostat, AppCompatTextView title, AppCompatTextView titleConso,
      AppCompatTextView titleZone, Toolbar toolbar, ViewPager zones) {
    // The local field count tells ViewDataBinding how many observable registration slots to
    // reserve. The concrete binding passes 10: nine for the model's observable fields and one for
    // the model itself.
    super(_bindingComponent, _root, _localFieldCount);
    this.cardGraph = cardGraph;
    this.date = date;
    this.dateType = dateType;
    this.graph = graph;
    this.heater = heater;
    this.maxDate = maxDate;
    this.maxIcon = maxIcon;
    this.maxLabel = maxLabel;
    this.maxUnit = maxUnit;
    this.maxValue = maxValue;
    this.minDate = minDate;
    this.minIcon = minIcon;
    this.minLabel = minLabel;
    this.minUnit = minUnit;
    this.minValue = minValue;
    this.separatorHorizontal = separatorHorizontal;
    this.separatorVertical = separatorVertical;
    this.targetTemperature = targetTemperature;
    this.targetTemperatureLabel = targetTemperatureLabel;
    this.temperature = temperature;
    this.temperatureContainer = temperatureContainer;
    this.temperatureLabel = temperatureLabel;
    this.thermostat = thermostat;
    this.title = title;
    this.titleConso = titleConso;
    this.titleZone = titleZone;
    this.toolbar = toolbar;
    this.zones = zones;
  }

  /**
   * set view model
   *
   * @param viewModel the model
   */
  public abstract void setViewModel(@Nullable ThermostatViewModel viewModel);

  /**
   * get view model
   *
   * @return model
   */
  @Nullable
  public ThermostatViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * inflate view
   *
   * @param inflater  the inflater
   * @param root      the parent view
   * @param attachToRoot attach true/false
   * @return binding
   */
  @NonNull
  public static ActivityThermostatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component, so a component set globally through
    // DataBindingUtil still applies.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflate view
   *
   * @param inflater  the inflater
   * @param root      the parent view
   * @param attachToRoot attach true/false
   * @param component the binding component
   * @return binding
   */
  @NonNull
  @Deprecated
  public static ActivityThermostatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated layout is added to root, as with LayoutInflater.
    // Otherwise root, if non-null, only supplies layout parameters to the new root view.
    return ViewDataBinding.<ActivityThermostatBinding>inflateInternal(inflater, R.layout.activity_thermostat, root, attachToRoot, component);
  }

  /**
   * inflate view
   *
   * @param inflater  the inflater
   * @return binding
   */
  @NonNull
  public static ActivityThermostatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflate view
   *
   * @param inflater  the inflater
   * @param component the binding component
   * @return binding
   */
  @NonNull
  @Deprecated
  public static ActivityThermostatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the root view detached and without parent
    // layout parameters, so the caller must add it to a window or container itself.
    return ViewDataBinding.<ActivityThermostatBinding>inflateInternal(inflater, R.layout.activity_thermostat, null, false, component);
  }

  /**
   * bind view
   *
   * @param view  the view
   * @return binding
   */
  @NonNull
  public static ActivityThermostatBinding bind(@NonNull View view) {
    // Binds a view that was already inflated from activity_thermostat, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * bind view
   *
   * @param view  the view
   * @param component the binding component
   * @return binding
   */
  @NonNull
  @Deprecated
  public static ActivityThermostatBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the inherited bind returns the base ViewDataBinding type; the
    // layout id selects which concrete binding is created for the view.
    return (ActivityThermostatBinding)bind(component, view, R.layout.activity_thermostat);
  }
}
