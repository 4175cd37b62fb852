/*
 * Gives typed access to the views of the rename dialog layout and holds the RenameViewModel that
 * those views display. Callers get an instance from one of the inflate overloads, or from bind on
 * a view that is already inflated. Every overload ends in the data binding library's
 * inflateInternal or bind with the dialog_rename layout, and that call builds the concrete
 * subclass and hands it the views. setViewModel is abstract, so the subclass stores mViewModel and
 * schedules the rebinding, while getViewModel only reads the field back.
 */
package com.drarefen.kizyplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.views.dialogs.rename.RenameViewModel;

public abstract class DialogRenameBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView cancel;

  @NonNull
  public final TextInputEditText input;

  @NonNull
  public final TextInputLayout inputLayoutPassword;

  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final AppCompatTextView ok;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RelativeLayout reveal;

  @NonNull
  public final AppCompatTextView title;

  @Bindable
  protected RenameViewModel mViewModel;

  /**
   * Each view arrives already found in the inflated hierarchy and cast to its type, and
   * _localFieldCount tells the base class how many observable slots to track.
   */
  protected DialogRenameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView cancel, TextInputEditText input, TextInputLayout inputLayoutPassword,
      LottieAnimationView lottie, AppCompatTextView ok, ProgressBar progress, RelativeLayout reveal,
      AppCompatTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.input = input;
    this.inputLayoutPassword = inputLayoutPassword;
    this.lottie = lottie;
    this.ok = ok;
    this.progress = progress;
    this.reveal = reveal;
    this.title = title;
  }

  /**
   * The concrete binding stores the model in mViewModel and schedules a rebind.
   */
  public abstract void setViewModel(@Nullable RenameViewModel viewModel);

  @Nullable
  public RenameViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Passes the default binding component, and when attachToRoot is false the root only supplies
   * layout params.
   */
  @NonNull
  public static DialogRenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogRenameBinding>inflateInternal(inflater, R.layout.dialog_rename, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root is not attached to anything.
   */
  @NonNull
  public static DialogRenameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogRenameBinding>inflateInternal(inflater, R.layout.dialog_rename, null, false, component);
  }

  /**
   * Wraps a hierarchy already inflated from dialog_rename instead of inflating a new one.
   */
  public static DialogRenameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogRenameBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogRenameBinding)bind(component, view, R.layout.dialog_rename);
  }
}
