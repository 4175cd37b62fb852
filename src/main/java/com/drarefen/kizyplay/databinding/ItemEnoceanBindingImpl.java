/*
 * Fills an EnOcean item row from an EnOceanItemViewModel whose icon, background and name are
 * ObservableInt values, and forwards clicks on the row to the model's onClickItem. Each observable
 * is watched in its own slot, and a change to it sets one bit in mDirtyFlags. executeBindings then
 * takes the bits and rereads only the values whose masks they match, so a new background colour
 * does not redraw the icon or the text. The name value is a string resource id, resolved through
 * the root view's context before it is shown.
 */
package com.drarefen.kizyplay.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarefen.kizyplay.generated.callback.OnClickListener;

public class ItemEnoceanBindingImpl extends ItemEnoceanBinding implements com.drarefen.kizyplay.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is looked up by id alone, because each mapped view has a binding tag.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Click handler for the whole row, with source id 1.
     */
    private final View.OnClickListener mCallback3;

    public ItemEnoceanBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects 3 tagged views: slot 0 is the row's LinearLayout, 1 the image and 2 the name.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemEnoceanBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares 4 observable slots: icon, background and name in slots 0 to 2, and the view
        // model in slot 3.
        super(bindingComponent, root, 4
            , (com.drarefen.app.views.DefaultCircleView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.imgProtocol.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvProtocolName.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the initial-bind bit and every mask in executeBindings includes it, so
                // the next pass refreshes all the views and installs the click listener.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((com.drarefen.kizyplay.activities.enocean.EnOceanItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.drarefen.kizyplay.activities.enocean.EnOceanItemViewModel ViewModel) {
        // Watches the new model in slot 3 and stops watching the old one.
        updateRegistration(3, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIcon((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeViewModelBackground((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeViewModelName((androidx.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeViewModel((com.drarefen.kizyplay.activities.enocean.EnOceanItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Each of the three observable handlers sets its own bit (0x1 icon, 0x2 background, 0x4 name)
     * when its value reports a change with fieldId 0, and returns true so a rebind is scheduled.
     */
    private boolean onChangeViewModelIcon(androidx.databinding.ObservableInt ViewModelIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBackground(androidx.databinding.ObservableInt ViewModelBackground, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelName(androidx.databinding.ObservableInt ViewModelName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Only a whole-object change of the model sets 0x8, and that bit makes the next pass reread
     * all three values.
     */
    private boolean onChangeViewModel(com.drarefen.kizyplay.activities.enocean.EnOceanItemViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swaps the flags out under the lock, so a change during the pass schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelIconGet = 0;
        androidx.databinding.ObservableInt viewModelIcon = null;
        int viewModelBackgroundGet = 0;
        com.drarefen.kizyplay.activities.enocean.EnOceanItemViewModel viewModel = mViewModel;
        androidx.databinding.ObservableInt viewModelBackground = null;
        int viewModelNameGet = 0;
        androidx.databinding.ObservableInt viewModelName = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxViewModelNameGetRootGetContextGetString = null;

        if ((dirtyFlags & 0x1fL) != 0) {



                // Mask 0x19 covers the icon bit, the model bit and the initial bit, while
                // background uses 0x1a and name uses 0x1c. Example: if only the name changes,
                // dirtyFlags is 0x4, which matches 0x1c but not 0x19 or 0x1a, so only the text is
                // reset.
                if ((dirtyFlags & 0x19L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.icon
                            viewModelIcon = viewModel.getIcon();
                        }

                        // Registered again on each pass so that a replaced ObservableInt is
                        // observed in place of the old one, and passing null stops the
                        // observation.
                        updateRegistration(0, viewModelIcon);


                        if (viewModelIcon != null) {
                            // read viewModel.icon.get()
                            viewModelIconGet = viewModelIcon.get();
                        }
                }
                if ((dirtyFlags & 0x1aL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.background
                            viewModelBackground = viewModel.getBackground();
                        }

                        updateRegistration(1, viewModelBackground);


                        if (viewModelBackground != null) {
                            // read viewModel.background.get()
                            viewModelBackgroundGet = viewModelBackground.get();
                        }
                }
                if ((dirtyFlags & 0x1cL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.name
                            viewModelName = viewModel.getName();
                        }

                        updateRegistration(2, viewModelName);


                        if (viewModelName != null) {
                            // read viewModel.name.get()
                            viewModelNameGet = viewModelName.get();
                        }
                        // resolve the string resource of viewModel.name
                        androidxDatabindingViewDataBindingSafeUnboxViewModelNameGetRootGetContextGetString = ((getRoot().getContext()).getString(viewModelNameGet));
                }
        }
        if ((dirtyFlags & 0x19L) != 0) {

            com.drarefen.kizyplay.binding.DefaultCircleAdapterKt.setIcon(this.imgProtocol, viewModelIconGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            com.drarefen.kizyplay.binding.DefaultCircleAdapterKt.setBackgroundColor(this.imgProtocol, viewModelBackgroundGet);
        }
        // Only the initial bind attaches the click listener, and since the callback reads
        // mViewModel at click time a later model change needs no new listener.
        if ((dirtyFlags & 0x10L) != 0) {

            this.mboundView0.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvProtocolName, androidxDatabindingViewDataBindingSafeUnboxViewModelNameGetRootGetContextGetString);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel
        com.drarefen.kizyplay.activities.enocean.EnOceanItemViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        // A click that arrives before a model is set is dropped.
        if (viewModelJavaLangObjectNull) {



            viewModel.onClickItem();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.icon
        flag 1 (0x2L): viewModel.background
        flag 2 (0x4L): viewModel.name
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
