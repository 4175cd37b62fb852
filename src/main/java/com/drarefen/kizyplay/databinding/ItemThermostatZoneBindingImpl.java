/*
 * Keeps a thermostat zone card in step with a ZoneItemViewModel through the androidx data binding
 * library. The view model is registered as local id 3, and its label, isSelected and icon
 * observables as ids 0, 1 and 2. A change in any of them sets a bit in mDirtyFlags and asks for a
 * rebind. executeBindings takes and clears those bits and refreshes only the views that depend on
 * them, and the 0x10 bit from invalidateAll also attaches the two click listeners. Clicks return
 * through _internalCallbackOnClick, which forwards them to whichever view model is bound at that
 * moment.
 */
package com.drarefen.kizyplay.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.generated.callback.OnClickListener;

import fr.drarefen.binding.ImageViewKt;

public class ItemThermostatZoneBindingImpl extends ItemThermostatZoneBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final MaterialCardView mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    // listeners
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback1;

    public ItemThermostatZoneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout holds six views that mapBindings collects into an array indexed 0 to 5, and
        // the private constructor casts each slot into its field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemThermostatZoneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable slots, ids 0 to 3, that updateRegistration may use;
        // bindings 2 to 5 become background, edit, house and name in that order.
        super(bindingComponent, root, 4
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.background.setTag(null);
        this.edit.setTag(null);
        this.house.setTag(null);
        this.mboundView0 = (MaterialCardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        // Schedules the first full bind, so the views show the view model's values and the click
        // listeners get attached.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x10 alone. Every mask tested in executeBindings
                // includes 0x10, so this refreshes every view and also sets the click listeners.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A bit that is still set means executeBindings has not yet consumed a change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id other than 1 leaves the binding untouched and returns false, telling the caller
        // that the variable does not belong to this layout.
        boolean variableSet = true;
        // 1: viewModel
        if (1 == variableId) {
            setViewModel((com.drarefen.kizyplay.activities.advisen.ZoneItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.drarefen.kizyplay.activities.advisen.ZoneItemViewModel ViewModel) {
        // Slot 3 now observes the new view model, so its own change notices arrive in
        // onChangeViewModel.
        updateRegistration(3, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 falls inside all three value masks, 0x19, 0x1a and 0x1c. A new view model
            // therefore refreshes the label, the selection styling and the icon, but not the
            // listeners, which depend on 0x10 only.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change by the slot its source was registered under. An unknown slot returns
        // false, which means no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLabel((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelIsSelected((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelIcon((androidx.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeViewModel((com.drarefen.kizyplay.activities.advisen.ZoneItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLabel(androidx.databinding.ObservableField<java.lang.String> ViewModelLabel, int fieldId) {
        // Only a change reported with field id 0 counts; any other property id is ignored and
        // returns false.
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x1L;
            return true;
        }
    }
    private boolean onChangeViewModelIsSelected(androidx.databinding.ObservableBoolean ViewModelIsSelected, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x2L;
            return true;
        }
    }
    private boolean onChangeViewModelIcon(androidx.databinding.ObservableInt ViewModelIcon, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x4L;
            return true;
        }
    }
    /**
     * The view model follows the same rule. Its bit 0x8 makes all three observables be read again
     * and registered again.
     */
    private boolean onChangeViewModel(com.drarefen.kizyplay.activities.advisen.ZoneItemViewModel ViewModel, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x8L;
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared under the lock. A change that arrives while the views
        // are being updated then sets fresh bits for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when the view model or one of its observables is null: unselected,
        // no label and icon 0.
        boolean ViewModelIsSelected = false;
        com.drarefen.kizyplay.activities.advisen.ZoneItemViewModel ViewModel = mViewModel;
        java.lang.String ViewModelLabelGet2 = null;
        int ViewModelIcon = 0;
        androidx.databinding.ObservableField<java.lang.String> ViewModelLabel = null;
        int ViewModelIsSelectedR_colorBaseGreenR_colorWhite = 0;
        androidx.databinding.ObservableBoolean ViewModelIsSelected2 = null;
        androidx.databinding.ObservableInt ViewModelIcon2 = null;
        float ViewModelIsSelectedViewModelIsSelectedFloat10 = 0;
        int ViewModelIsSelectedSetTintColorViewModelIsSelectedR_colorWhiteR_colorBaseGreen1 = 0;
        int ViewModelIsSelectedR_colorWhiteR_colorBaseGreen2 = 0;
        int ViewModelIsSelectedR_colorWhiteR_colorBaseGreen3 = 0;

        // 0x19 means label, viewModel or full bind. Slot 0 is registered again even with a null
        // label, so it always tracks the label object of the view model bound now.
        if ((dirtyFlags & 0x19L) != 0) {



                if (ViewModel != null) {
                    // read viewModel.label
                    ViewModelLabel = ViewModel.getLabel();
                }
                updateRegistration(0, ViewModelLabel);


                if (ViewModelLabel != null) {
                    // read viewModel.label.get()
                    ViewModelLabelGet2 = ViewModelLabel.get();
                }
        }
        // 0x1a means isSelected, viewModel or full bind. A null view model or a null observable
        // leaves the item shown as unselected.
        if ((dirtyFlags & 0x1aL) != 0) {



                if (ViewModel != null) {
                    // read viewModel.isSelected
                    ViewModelIsSelected2 = ViewModel.isSelected();
                }
                updateRegistration(1, ViewModelIsSelected2);


                if (ViewModelIsSelected2 != null) {
                    // read viewModel.isSelected.get()
                    ViewModelIsSelected = ViewModelIsSelected2.get();
                }
            if((dirtyFlags & 0x1aL) != 0) {
                if(ViewModelIsSelected) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                }
            }
                // read viewModel.isSelected() ? @color/white : @color/base_green
                ViewModelIsSelectedR_colorWhiteR_colorBaseGreen3 = ViewModelIsSelected ? getColorFromResource(name, R.color.white) : getColorFromResource(name, R.color.base_green);

                // read viewModel.isSelected() ? @color/base_green : @color/white
                ViewModelIsSelectedSetTintColorViewModelIsSelectedR_colorWhiteR_colorBaseGreen1 = ViewModelIsSelected ? getColorFromResource(mboundView0, R.color.base_green) : getColorFromResource(mboundView0, R.color.white);

                // read viewModel.isSelected() ? @color/white : @color/base_green
                ViewModelIsSelectedR_colorWhiteR_colorBaseGreen2 = ViewModelIsSelected ? getColorFromResource(background, R.color.white) : getColorFromResource(background, R.color.base_green);
                // read viewModel.isSelected() ? @color/white : @color/base_green
                ViewModelIsSelectedR_colorBaseGreenR_colorWhite = ViewModelIsSelected ? getColorFromResource(edit, R.color.white) : getColorFromResource(edit, R.color.base_green);
                // read viewModel.isSelected() ? 1.0f : 0.5f
                ViewModelIsSelectedViewModelIsSelectedFloat10 = ViewModelIsSelected ? 1.0f : 0.5f;
        }
        // 0x1c means icon, viewModel or full bind. A missing icon observable passes 0 to setImage.
        if ((dirtyFlags & 0x1cL) != 0) {



                if (ViewModel != null) {
                    // read viewModel.icon
                    ViewModelIcon2 = ViewModel.getIcon();
                }
                updateRegistration(2, ViewModelIcon2);


                if (ViewModelIcon2 != null) {
                    // read viewModel.icon.get()
                    ViewModelIcon = ViewModelIcon2.get();
                }
        }
        // When selected, the card turns base_green and the background tint, edit tint and name
        // text turn white at full opacity. Otherwise the card is white, those three turn
        // base_green and the content drops to 0.5 alpha.
        if ((dirtyFlags & 0x1aL) != 0) {


            ImageViewKt.setTintColor(this.background, ViewModelIsSelectedR_colorWhiteR_colorBaseGreen2);
            ImageViewKt.setTintColor(this.edit, ViewModelIsSelectedR_colorBaseGreenR_colorWhite);
            this.mboundView0.setCardBackgroundColor(ViewModelIsSelectedSetTintColorViewModelIsSelectedR_colorWhiteR_colorBaseGreen1);
            this.name.setTextColor(ViewModelIsSelectedR_colorWhiteR_colorBaseGreen3);
            // View.setAlpha exists only from API 11, so older platforms skip the dimming.
            if(getBuildSdkInt() >= 11) {

                this.mboundView1.setAlpha(ViewModelIsSelectedViewModelIsSelectedFloat10);
            }
        }
        // Only a full bind sets the listeners. They need no refresh on later changes because the
        // callback reads mViewModel at click time.
        if ((dirtyFlags & 0x10L) != 0) {

            this.edit.setOnClickListener(mCallback2);
            this.mboundView1.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            fr.drarefen.binding.ImageViewKt.setImage(this.house, ViewModelIcon);
        }
        // The label passed here is null when either the view model or its label field is missing.
        if ((dirtyFlags & 0x19L) != 0) {

            fr.drarefen.binding.TextViewKt.setText(this.name, ViewModelLabelGet2, false);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.drarefen.kizyplay.activities.advisen.ZoneItemViewModel ViewModel = mViewModel;
        // viewModel != null
        boolean ViewModelJavaLangObjectNull = false;



        // The field is copied into a local first, so a view model swapped during the click cannot
        // turn null between the check and the call; a click with none bound is ignored.
        ViewModelJavaLangObjectNull = (ViewModel) != (null);
        if (ViewModelJavaLangObjectNull) {



            // These ids match the ones given to the OnClickListener instances in the constructor.
            switch(sourceId) {
                case 2: {
                    ViewModel.onClickEdit();
                    break;
                }
                case 1: {
                    ViewModel.onClickItem();
                    break;
                }
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.label
        flag 1 (0x2L): viewModel.isSelected
        flag 2 (0x4L): viewModel.icon
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
