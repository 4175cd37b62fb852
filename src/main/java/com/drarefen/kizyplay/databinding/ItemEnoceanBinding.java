/*
 * Gives typed access to the two views of an EnOcean item row, a DefaultCircleView for the protocol
 * image and a TextView for its name, and holds the EnOceanItemViewModel shown in that row.
 * Instances come from the inflate overloads or from bind, which all hand the item_enocean layout
 * to the data binding library so it builds the concrete subclass. setViewModel is left to that
 * subclass.
 */
package com.drarefen.kizyplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drarefen.app.views.DefaultCircleView;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.enocean.EnOceanItemViewModel;

public abstract class ItemEnoceanBinding extends ViewDataBinding {
  @NonNull
  public final DefaultCircleView imgProtocol;

  @NonNull
  public final TextView tvProtocolName;

  /**
   * Stays null until a view model is set, and getViewModel returns it as stored.
   */
  @Bindable
  protected EnOceanItemViewModel mViewModel;

  /**
   * The subclass finds the views and passes them in already cast, and _localFieldCount sets how
   * many observable slots it tracks.
   */
  protected ItemEnoceanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DefaultCircleView imgProtocol, TextView tvProtocolName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgProtocol = imgProtocol;
    this.tvProtocolName = tvProtocolName;
  }

  public abstract void setViewModel(@Nullable EnOceanItemViewModel viewModel);

  @Nullable
  public EnOceanItemViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Passes the default binding component, and when attachToRoot is false the root only supplies
   * layout params.
   */
  @NonNull
  public static ItemEnoceanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemEnoceanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemEnoceanBinding>inflateInternal(inflater, R.layout.item_enocean, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and does not attach the result.
   */
  @NonNull
  public static ItemEnoceanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemEnoceanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemEnoceanBinding>inflateInternal(inflater, R.layout.item_enocean, null, false, component);
  }

  /**
   * Binds to a row view already inflated from item_enocean instead of inflating a new one.
   */
  public static ItemEnoceanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemEnoceanBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemEnoceanBinding)bind(component, view, R.layout.item_enocean);
  }
}
