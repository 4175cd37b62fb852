package com.drarefen.kizyplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.enocean.EnOceanViewModel;

/**
 * Binding for the EnOcean screen layout. It holds the list and the toolbar; the list's adapter is
 * set by the activity, not by the layout.
 */
public abstract class ActivityEnoceanBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvRtsListDeviceType;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The screen's view model. It is null until setViewModel is called.
   */
  @Bindable
  protected EnOceanViewModel mViewModel;

  protected ActivityEnoceanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvRtsListDeviceType, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvRtsListDeviceType = rvRtsListDeviceType;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable EnOceanViewModel viewModel);

  @Nullable
  public EnOceanViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityEnoceanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEnoceanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityEnoceanBinding>inflateInternal(inflater, R.layout.activity_enocean, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEnoceanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEnoceanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityEnoceanBinding>inflateInternal(inflater, R.layout.activity_enocean, null, false, component);
  }

  public static ActivityEnoceanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEnoceanBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an activity_enocean layout.
    return (ActivityEnoceanBinding)bind(component, view, R.layout.activity_enocean);
  }
}
