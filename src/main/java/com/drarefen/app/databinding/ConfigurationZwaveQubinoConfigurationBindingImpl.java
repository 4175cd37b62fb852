/*
 * Concrete binding for the Qubino configuration layout. The constructor maps the layout's six
 * views into fields, creates one click callback per icon, and calls invalidateAll so the first
 * executeBindings pass attaches those callbacks. Pending work is tracked as dirty flag bits: 0x1
 * when the view model is replaced or reports a whole-object change, and 0x2 from invalidateAll.
 * executeBindings acts only on 0x2. Clicks arrive at _internalCallbackOnClick, which reads the
 * current view model and passes the chosen roller-shutter operating mode to onClickItem. When no
 * model is set, a click does nothing.
 */
package com.drarefen.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarefen.app.BR;
import com.drarefen.app.R;
import com.drarefen.epos.device.EPOSDevicesStates;

public class ConfigurationZwaveQubinoConfigurationBindingImpl extends ConfigurationZwaveQubinoConfigurationBinding implements com.drarefen.app.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // These entries map each title view id to the slot of the bindings array where the private
        // constructor reads it (3, 4 and 5).
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.titleRollerShutter, 4);
        sViewsWithIds.put(R.id.titleVenetian, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ConfigurationZwaveQubinoConfigurationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers six views from the root into an array, and the private constructor
        // casts each slot (0 through 5) to its field type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ConfigurationZwaveQubinoConfigurationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count. Only the view model is observed, as local field 0 in
        // onFieldChange.
        super(bindingComponent, root, 1
            , (com.drarefen.app.views.DefaultCircleView) bindings[1]
            , (com.drarefen.app.views.DefaultCircleView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        this.iconRollerShutter.setTag(null);
        this.iconVenetian.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.drarefen.app.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.drarefen.app.generated.callback.OnClickListener(this, 2);
        // invalidateAll runs last, after both callbacks exist, because executeBindings assigns
        // them to the icons on the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assignment replaces the flags rather than ORing into them. The resulting
                // 0x2 is the only bit that makes executeBindings attach listeners.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This stays true from any invalidation or model change until executeBindings clears
            // the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted. Any other id returns false and leaves the binding
        // unchanged.
        if (BR.viewModel == variableId) {
            setViewModel((com.drarefen.app.devices.INZWaveQubinoConfiguration.ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.drarefen.app.devices.INZWaveQubinoConfiguration.ViewModel ViewModel) {
        // Registering the model as local field 0 routes its change notifications to onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // This bit records the model change, but executeBindings reads nothing from the model,
            // so it causes no view update on its own.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.drarefen.app.devices.INZWaveQubinoConfiguration.ViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.drarefen.app.devices.INZWaveQubinoConfiguration.ViewModel ViewModel, int fieldId) {
        // Only a whole-object change (BR._all) marks the binding dirty. Any single property id
        // returns false and is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and reset under the lock, so changes that arrive during this
            // pass set fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.drarefen.app.devices.INZWaveQubinoConfiguration.ViewModel viewModel = mViewModel;
        // Listeners are attached only after invalidateAll. For example, after setViewModel alone
        // dirtyFlags is 0x1, 0x1 & 0x2 is 0, and this block is skipped.
        if ((dirtyFlags & 0x2L) != 0) {

            this.iconRollerShutter.setOnClickListener(mCallback1);
            this.iconVenetian.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    // source 1 selects the roller shutter mode, source 2 the venetian mode
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                com.drarefen.app.devices.INZWaveQubinoConfiguration.ViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                // A click before any view model is set is silently dropped.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onClickItem(EPOSDevicesStates.QubinoRollerShutterOperatingModeState.SHUTTER);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                com.drarefen.app.devices.INZWaveQubinoConfiguration.ViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                // The venetian case follows the same null guard, so both icons behave the same
                // when no model is bound.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onClickItem(EPOSDevicesStates.QubinoRollerShutterOperatingModeState.VENETIAN);
                }
                break;
            }
        }
    }
}
