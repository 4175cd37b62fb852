/*
 * Keeps the views of a dimmer light layout in step with an INDimmerLightView.ViewModel and
 * forwards clicks on the device icon back to it. The view model and its four observables
 * (progress, percent, isEnabled, isOn) are registered in slots 0 to 4. Each change sets one bit in
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under the
 * lock, reads only the values whose bits are set, and pushes them into the views, so one rebind
 * can absorb many changes.
 */
package com.drarefen.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarefen.app.BR;
import com.drarefen.app.R;
import com.drarefen.app.devices.INDimmerLight;

import fr.drarefen.extensions.context.ContextExtensionsKt;

public class DeviceViewIndimmerlightBindingImpl extends DeviceViewIndimmerlightBinding implements com.drarefen.app.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views that take no bound expression but still need a field: their keys are layout ids
        // and their values are indexes into the 12-slot bindings array, placed after the bound
        // views at 0 to 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.container, 9);
        sViewsWithIds.put(R.id.timer, 10);
        sViewsWithIds.put(R.id.tv_selector_unit, 11);
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public DeviceViewIndimmerlightBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills a 12-element array; the private
        // constructor then casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private DeviceViewIndimmerlightBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observable slots this binding registers, matching the slot ids 0
        // to 4 used in updateRegistration and onFieldChange.
        super(bindingComponent, root, 5
            , (com.drarefen.arcseekbar.EPArcSeekBar) bindings[3]
            , (android.widget.RelativeLayout) bindings[9]
            , (com.drarefen.app.views.DefaultCircleView) bindings[4]
            , (com.drarefen.app.devices.view.INDimmerLightView) bindings[0]
            , (com.drarefen.app.views.HorizontalNumberPicker) bindings[8]
            , (android.widget.Switch) bindings[7]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            );
        // Clear the tags of the bound views once the array has been filled, so those tags no
        // longer hold values used while mapping.
        this.asbDimmer.setTag(null);
        this.fragmentSteeringDeviceIcon.setTag(null);
        this.root.setTag(null);
        this.rvSelectorTime.setTag(null);
        this.swProgTimer.setTag(null);
        this.tvCommandValue.setTag(null);
        this.tvMax.setTag(null);
        this.tvMin.setTag(null);
        this.tvPercentDimmer.setTag(null);
        setRootTag(root);
        // One click callback is built with source id 1 and reused; it routes clicks to
        // _internalCallbackOnClick.
        mCallback3 = new com.drarefen.app.generated.callback.OnClickListener(this, 1);
        // Sets the full-rebind bit, so the first executeBindings fills every view and attaches the
        // click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: only the full-rebind bit 0x40 is left. This is enough
                // because every test mask in executeBindings includes 0x40.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one added by a field change that has not been bound yet,
            // counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any variable id other than viewModel, which tells the caller the
        // variable does not belong to this layout.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.drarefen.app.devices.view.INDimmerLightView.ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.drarefen.app.devices.view.INDimmerLightView.ViewModel ViewModel) {
        // Moves the slot-4 listener from the old view model to the new one, or removes it if the
        // new one is null, before the field is replaced.
        updateRegistration(4, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 is part of every value mask, so a new view model makes every derived value
            // be read again.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Returning true means the change
        // set a dirty bit and a rebind is needed; unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelProgress((androidx.databinding.ObservableFloat) object, fieldId);
            case 1 :
                return onChangeViewModelPercent((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeViewModelIsEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModelIsOn((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewModel((com.drarefen.app.devices.view.INDimmerLightView.ViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelProgress(androidx.databinding.ObservableFloat ViewModelProgress, int fieldId) {
        // Only a whole-object change (BR._all) of the observable counts; any other field id is
        // ignored and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPercent(androidx.databinding.ObservableInt ViewModelPercent, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsEnabled(androidx.databinding.ObservableBoolean ViewModelIsEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsOn(androidx.databinding.ObservableBoolean ViewModelIsOn, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.drarefen.app.devices.view.INDimmerLightView.ViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.action) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared in one locked step, so a change that arrives during
        // binding sets a fresh bit and leads to another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults are used when the view model or an observable is null: progress 0, percent 0,
        // disabled, off, so the dimmer views end up disabled and hidden.
        java.lang.String percentAndroidStringDeviceXPercentsViewModelIsOnViewTypeSteer = null;
        float viewModelProgressGet = 0;
        com.drarefen.app.devices.view.INDimmerLightView.ViewModel viewModel = mViewModel;
        int viewModelPercentGet = 0;
        androidx.databinding.ObservableFloat viewModelProgress = null;
        com.drarefen.epos.models.Action viewModelAction = null;
        boolean viewModelTypeCommandSet = false;
        androidx.databinding.ObservableInt viewModelPercent = null;
        boolean viewModelIsEnabledGet = false;
        boolean viewModelIsOnGet = false;
        androidx.databinding.ObservableBoolean viewModelIsEnabled = null;
        androidx.databinding.ObservableBoolean viewModelIsOn = null;
        INDimmerLight viewModelDevice = null;
        com.drarefen.app.devices.view.KizyDeviceView.ViewType viewModelType = null;
        boolean viewModelTypeSteerViewModelIsOnViewModelIsOn = false;

        // 0x7f covers bits 0 to 6, every bit that can come from outside; the derived bits 0x80 and
        // 0x100 are only added further down in this local copy.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x51 is full rebind, new view model, or progress changed. Re-registering here keeps
            // slot 0 listening to the observable that the current view model holds.
            if ((dirtyFlags & 0x51L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.progress
                        viewModelProgress = viewModel.getProgress();
                    }
                    updateRegistration(0, viewModelProgress);


                    if (viewModelProgress != null) {
                        // read viewModel.progress.get()
                        viewModelProgressGet = viewModelProgress.get();
                    }
            }
            // Device and action are read together because both adapters at the end take the pair;
            // 0x70 adds the action bit to the full and view-model bits.
            if ((dirtyFlags & 0x70L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.device
                        viewModelDevice = viewModel.getDevice();
                        // read viewModel.action
                        viewModelAction = viewModel.getAction();
                    }
            }
            if ((dirtyFlags & 0x52L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.percent
                        viewModelPercent = viewModel.getPercent();
                    }
                    updateRegistration(1, viewModelPercent);


                    // The percent is formatted through the device_x_percents string. For example,
                    // percent 40 is passed as Integer 40, and a missing observable formats 0.
                    if (viewModelPercent != null) {
                        // read viewModel.percent.get()
                        viewModelPercentGet = viewModelPercent.get();
                    }


                    // read @string/device_x_percents(viewModel.percent.get())
                    percentAndroidStringDeviceXPercentsViewModelIsOnViewTypeSteer = ContextExtensionsKt.formatString(getRoot().getContext(), R.string.device_x_percents, java.lang.Integer.valueOf(viewModelPercentGet));
            }
            if ((dirtyFlags & 0x54L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isEnabled
                        viewModelIsEnabled = viewModel.isEnabled();
                    }
                    updateRegistration(2, viewModelIsEnabled);


                    if (viewModelIsEnabled != null) {
                        // read viewModel.isEnabled.get()
                        viewModelIsEnabledGet = viewModelIsEnabled.get();
                    }
            }
            // 0x58 is full rebind, new view model, or isOn changed; the listener moves with the
            // view model in the same way as for progress.
            if ((dirtyFlags & 0x58L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isOn
                        viewModelIsOn = viewModel.isOn();
                    }
                    updateRegistration(3, viewModelIsOn);


                    if (viewModelIsOn != null) {
                        // read viewModel.isOn.get()
                        viewModelIsOnGet = viewModelIsOn.get();
                    }
                // The on/off result is turned into a local derived bit: 0x100 when on, 0x80 when
                // off. Only the on case leads to reading the view type below.
                if((dirtyFlags & 0x58L) != 0) {
                    if(viewModelIsOnGet) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
            }
            // The type is read only when the whole view model may differ, because type is a plain
            // getter with no observable and no dirty bit of its own.
            if ((dirtyFlags & 0x50L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.type
                            viewModelType = viewModel.getType();
                        }


                        // read viewModel.type == com.drarefen.app.devices.view.KizyDeviceView.ViewType.commandSet
                        viewModelTypeCommandSet = (viewModelType) == (com.drarefen.app.devices.view.KizyDeviceView.ViewType.commandSet);
            }
                // read viewModel.type == com.drarefen.app.devices.view.KizyDeviceView.ViewType.steer
                boolean viewModelTypeSteerViewModelIsOn = false;

                // When isOn is false the steer test is skipped and stays false. For example, off
                // gives 0x80, the test stays false, and the percent label is hidden whatever the
                // type.
                if((dirtyFlags & 0x100L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.type
                            viewModelType = viewModel.getType();
                        }


                        // read viewModel.type == com.drarefen.app.devices.view.KizyDeviceView.ViewType.steer
                        viewModelTypeSteerViewModelIsOn = (viewModelType) == (com.drarefen.app.devices.view.KizyDeviceView.ViewType.steer);
                }

                // The percent label needs both a steer type and the on state; for example, steer
                // with on true gives true and the label is shown.
                if((dirtyFlags & 0x58L) != 0) {

                        // read (viewModel.type == com.drarefen.app.devices.view.KizyDeviceView.ViewType.steer) && (viewModel.isOn)
                        viewModelTypeSteerViewModelIsOnViewModelIsOn = ((viewModelTypeSteerViewModelIsOn)) && ((viewModelIsOnGet));
                }
        }
        // All four interactive views follow one isEnabled value.
        if ((dirtyFlags & 0x54L) != 0) {

            this.asbDimmer.setEnabled(viewModelIsEnabledGet);
            this.fragmentSteeringDeviceIcon.setEnabled(viewModelIsEnabledGet);
            this.rvSelectorTime.setEnabled(viewModelIsEnabledGet);
            this.swProgTimer.setEnabled(viewModelIsEnabledGet);
        }
        // The arc seek bar and its min and max labels follow isOn alone, while the percent label
        // also needs the steer type.
        if ((dirtyFlags & 0x58L) != 0) {

            com.drarefen.app.BindingAdapterKt.setVisibility(this.asbDimmer, viewModelIsOnGet);
            com.drarefen.app.BindingAdapterKt.setVisibility(this.tvMax, viewModelIsOnGet);
            com.drarefen.app.BindingAdapterKt.setVisibility(this.tvMin, viewModelIsOnGet);
            com.drarefen.app.BindingAdapterKt.setVisibility(this.tvPercentDimmer, viewModelTypeSteerViewModelIsOnViewModelIsOn);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            this.asbDimmer.setProgress(viewModelProgressGet);
        }
        // The click listener only has to be attached on a full rebind, since mCallback3 never
        // changes.
        if ((dirtyFlags & 0x40L) != 0) {

            this.fragmentSteeringDeviceIcon.setOnClickListener(mCallback3);
        }
        // Icon and command text depend on the device and action pair, so they share the 0x70 mask
        // that also covers action-only changes.
        if ((dirtyFlags & 0x70L) != 0) {

            com.drarefen.app.BindingAdapterKt.setDeviceIcon(this.fragmentSteeringDeviceIcon, viewModelDevice, viewModelAction);
            com.drarefen.app.binding.TextAdapterKt.setTextAction(this.tvCommandValue, viewModelDevice, viewModelAction);
        }
        if ((dirtyFlags & 0x50L) != 0) {

            // The command value is shown only when the view type is commandSet, and is checked
            // each time the view model is replaced.
            com.drarefen.app.BindingAdapterKt.setVisibility(this.tvCommandValue, viewModelTypeCommandSet);
        }
        // The text is set under the same mask that built the string, so the label never gets a
        // stale or unformatted value.
        if ((dirtyFlags & 0x52L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPercentDimmer, percentAndroidStringDeviceXPercentsViewModelIsOnViewTypeSteer);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.drarefen.app.devices.view.INDimmerLightView.ViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // The field is read into a local once, so the null check and the onClick call use the same
        // view model even if setViewModel runs at the same time.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel.onClick();
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.progress
        flag 1 (0x2L): viewModel.percent
        flag 2 (0x4L): viewModel.isEnabled
        flag 3 (0x8L): viewModel.isOn
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): viewModel.action
        flag 6 (0x40L): full rebind
        flag 7 (0x80L): viewModel.isOn is false
        flag 8 (0x100L): viewModel.isOn is true
    flag mapping end*/
}
