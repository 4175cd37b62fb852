/*
 * Implements the thermostat screen binding. The constructor collects the layout's 31 views into an
 * array, keeps the 28 named ones in the base fields and three unnamed ones here, then requests a
 * full first pass. Changes are tracked in mDirtyFlags: bits 0–8 stand for the model's observable
 * fields, bit 9 for the model itself and bit 10 for a full pass. onFieldChange and setViewModel
 * set bits, and requestRebind schedules executeBindings, which takes and clears the bits, re-reads
 * only the affected observables and pushes their values into the views. The pager's page flows
 * back to the model through an inverse listener, and two image views call onClickDate through
 * _internalCallbackOnClick.
 */
package com.drarefen.kizyplay.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.binding.MpChartKt;
import com.drarefen.kizyplay.binding.ViewPagerAdapterKt;
import com.drarefen.kizyplay.generated.callback.OnClickListener;
import com.drarefen.kizyplay.views.ThermostatWidgetKt;

import fr.drarefen.binding.CurrentItemViewPager;
import fr.drarefen.binding.TabLayoutAdapterKt;
import fr.drarefen.binding.TextViewKt;
import fr.drarefen.binding.ViewKt;

/**
 * Implements OnClickListener.Listener so that the two OnClickListener instances created in the
 * constructor can route clicks back here together with their source id.
 */
public class ActivityThermostatBindingImpl extends ActivityThermostatBinding implements OnClickListener.Listener {

    /**
     * Null because the layout contains no included layouts that need their own bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that carry no binding expression to their slots in the bindings array.
     * Slots 0–15 hold the bound views and slots 16–30 hold these id-only views; for example
     * R.id.toolbar maps to 16, so bindings[16] becomes the toolbar field.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 16);
        sViewsWithIds.put(R.id.title, 17);
        sViewsWithIds.put(R.id.titleZone, 18);
        sViewsWithIds.put(R.id.heater, 19);
        sViewsWithIds.put(R.id.temperatureLabel, 20);
        sViewsWithIds.put(R.id.titleConso, 21);
        sViewsWithIds.put(R.id.cardGraph, 22);
        sViewsWithIds.put(R.id.separatorVertical, 23);
        sViewsWithIds.put(R.id.minIcon, 24);
        sViewsWithIds.put(R.id.minUnit, 25);
        sViewsWithIds.put(R.id.minLabel, 26);
        sViewsWithIds.put(R.id.separatorHorizontal, 27);
        sViewsWithIds.put(R.id.maxIcon, 28);
        sViewsWithIds.put(R.id.maxUnit, 29);
        sViewsWithIds.put(R.id.maxLabel, 30);
    }
    // views
    @NonNull
    private final NestedScrollView mboundView0;
    /**
     * mboundView10 and mboundView8 have no id, so they can only be reached through their binding
     * slots; each receives one of the click callbacks on a full pass.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView10;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView8;
    // Inverse Binding Event Handlers
    private InverseBindingListener zonescurrentItemAttrChanged = new InverseBindingListener() {
        // Runs when the pager reports a page change. It reads the page index from zones and stores
        // it in viewModel.currentItem; if the model or its currentItem is null, the change is
        // dropped. Storing a new index marks slot 2 dirty, and the next pass calls setCurrentItem
        // on the pager with that same index.
        @Override
        public void onChange() {
            // Writes the pager's current item back to viewModel.currentItem
            int viewModelCurrentItemGet = CurrentItemViewPager.getCurrentItem(zones);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.drarefen.kizyplay.activities.advisen.ThermostatViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                // viewModel.currentItem != null
                boolean viewModelCurrentItemJavaLangObjectNull = false;
                // viewModel.currentItem
                androidx.databinding.ObservableInt viewModelCurrentItem = viewModel.getCurrentItem();

                viewModelCurrentItemJavaLangObjectNull = (viewModelCurrentItem) != (null);
                if (viewModelCurrentItemJavaLangObjectNull) {




                    // ObservableInt.set notifies only when the value differs, so storing the index
                    // the field already holds triggers no rebind.
                    viewModelCurrentItem.set(((int) (viewModelCurrentItemGet)));
                }
            }
        }
    };

    // Constructor
    private ActivityThermostatBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // The value 10 reserves observable slots 0–9 for updateRegistration. Each argument is cast
        // from the slot that mapBindings filled; for example bindings[1] is the zones pager and
        // bindings[22] is the graph card.
        super(bindingComponent, root, 10
            , (com.google.android.material.card.MaterialCardView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (com.google.android.material.tabs.TabLayout) bindings[7]
            , (com.github.mikephil.charting.charts.LineChart) bindings[11]
            , (android.widget.FrameLayout) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[28]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (android.view.View) bindings[27]
            , (android.view.View) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (com.google.android.material.card.MaterialCardView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (com.drarefen.kizyplay.views.ThermostatWidget) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.Toolbar) bindings[16]
            , (androidx.viewpager.widget.ViewPager) bindings[1]
            );
        // Once each bound view is held in a field, the tags that let mapBindings find it are
        // cleared, so the layout's tag values do not stay on the views.
        this.date.setTag(null);
        this.dateType.setTag(null);
        this.graph.setTag(null);
        this.maxDate.setTag(null);
        this.maxValue.setTag(null);
        // Slot 0 is the layout's root scroll view.
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (androidx.appcompat.widget.AppCompatImageView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView8 = (androidx.appcompat.widget.AppCompatImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.minDate.setTag(null);
        this.minValue.setTag(null);
        this.targetTemperature.setTag(null);
        this.targetTemperatureLabel.setTag(null);
        this.temperature.setTag(null);
        this.temperatureContainer.setTag(null);
        this.thermostat.setTag(null);
        this.zones.setTag(null);
        // Stores this binding on the root view so that DataBindingUtil.getBinding on that view can
        // find it.
        setRootTag(root);
        // listeners
        mCallback6 = new OnClickListener(this, 1);
        mCallback7 = new OnClickListener(this, 2);
        invalidateAll();
    }

    public ActivityThermostatBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree into an array of 31 slots, finding slots 0–15 by tag and
        // the rest through sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }


    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns only bit 10 instead of OR-ing it in. Every mask tested in
                // executeBindings includes 0x400, so this bit alone makes every block run; for
                // example 0x400 & 0x620 is non-zero, so maxDate is set.
                mDirtyFlags = 0x400L;
        }
        // Schedules executeBindings rather than running it at once, so several invalidations
        // before the next frame collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any dirty bit is still waiting for executeBindings.
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the id of the viewModel variable
        if (1 == variableId) {
            // Id 1 is this layout's only variable, and a value of another type under that id fails
            // the cast with ClassCastException. Any other id returns false, which tells the caller
            // the layout has no such variable.
            setViewModel((com.drarefen.kizyplay.activities.advisen.ThermostatViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.drarefen.kizyplay.activities.advisen.ThermostatViewModel ViewModel) {
        // Slot 9 observes the model itself: the previous model's listener is removed and the new
        // one added, so only the current model's changes mark bit 9.
        updateRegistration(9, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 9 is part of every field mask in executeBindings, so a new model causes all its
            // fields to be re-read and re-registered.
            mDirtyFlags |= 0x200L;
        }
        // Tells listeners on this binding that its viewModel property, id 1, has changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls, and slot n sets bit 1 << n; for example
        // slot 4, the max field, sets 0x10.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTargetTemperature((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelDate((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelCurrentItem((androidx.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeViewModelHasTemperature((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewModelMax((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelMaxHour((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelMin((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelMinHour((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeViewModelTemperature((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeViewModel((com.drarefen.kizyplay.activities.advisen.ThermostatViewModel) object, fieldId);
        }
        // Unknown slots report no change.
        return false;
    }
    /**
     * The observable field types report a change of their value with field id 0. Any other id is
     * ignored and returns false, so nothing is marked dirty; the handlers below follow the same
     * rule.
     */
    private boolean onChangeViewModelTargetTemperature(androidx.databinding.ObservableField<java.lang.String> ViewModelTargetTemperature, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDate(androidx.databinding.ObservableField<java.lang.String> ViewModelDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCurrentItem(androidx.databinding.ObservableInt ViewModelCurrentItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHasTemperature(androidx.databinding.ObservableBoolean ViewModelHasTemperature, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMax(androidx.databinding.ObservableField<java.lang.String> ViewModelMax, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMaxHour(androidx.databinding.ObservableField<java.lang.String> ViewModelMaxHour, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMin(androidx.databinding.ObservableField<java.lang.String> ViewModelMin, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMinHour(androidx.databinding.ObservableField<java.lang.String> ViewModelMinHour, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTemperature(androidx.databinding.ObservableField<java.lang.String> ViewModelTemperature, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Only a whole-object change (id 0) on the model is acted on; notifications for a single
     * property id are ignored here.
     */
    private boolean onChangeViewModel(com.drarefen.kizyplay.activities.advisen.ThermostatViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are read and cleared together under the lock. A change that arrives during
        // this pass then sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTargetTemperatureGet = null;
        // The model is read once, so every step below works on the same instance even if
        // setViewModel runs meanwhile.
        com.drarefen.kizyplay.activities.advisen.ThermostatViewModel viewModel = mViewModel;
        java.lang.String viewModelDateGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelMaxHour = null;
        int viewModelCurrentItemGet = 0;
        androidx.databinding.ObservableField<java.lang.String> viewModelTemperature = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelMin = null;
        java.lang.String viewModelMinHourGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelMinHour = null;
        java.lang.String viewModelMaxGet = null;
        java.lang.String viewModelMinGet = null;
        boolean viewModelHasTemperatureGet = false;
        boolean viewModelIsThermostat = false;
        androidx.databinding.ObservableField<java.lang.String> viewModelDate = null;
        java.lang.String viewModelMaxHourGet = null;
        java.lang.String viewModelTemperatureGet = null;
        androidx.databinding.ObservableBoolean viewModelHasTemperature = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelMax = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelTargetTemperature = null;
        com.drarefen.kizyplay.activities.advisen.ZoneAdapter viewModelAdapter = null;
        androidx.databinding.ObservableInt viewModelCurrentItem = null;

        if ((dirtyFlags & 0x7ffL) != 0) {


            // 0x601 combines the targetTemperature bit with the model bit and the full-pass bit; a
            // change to date alone (0x2) skips this block.
            if ((dirtyFlags & 0x601L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.targetTemperature
                        viewModelTargetTemperature = viewModel.getTargetTemperature();
                    }
                    // Called even with null, so that a previously observed field is unregistered
                    // when the model is gone or returns a different field.
                    updateRegistration(0, viewModelTargetTemperature);
            }


            if ((dirtyFlags & 0x602L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.date
                        viewModelDate = viewModel.getDate();
                    }
                    updateRegistration(1, viewModelDate);
            }


            // isThermostat and getAdapter are plain getters rather than observables, so nothing is
            // registered for them and they are re-read only for a new model or a full pass.
            if ((dirtyFlags & 0x600L) != 0 && viewModel != null) {

                    // read viewModel.thermostat
                    viewModelIsThermostat = viewModel.isThermostat();
                    // read viewModel.adapter
                    viewModelAdapter = viewModel.getAdapter();
            }
            if ((dirtyFlags & 0x604L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.currentItem
                        viewModelCurrentItem = viewModel.getCurrentItem();
                    }
                    // Registering currentItem in slot 2 lets a page change made on the model side
                    // reach the pager through bit 0x4.
                    updateRegistration(2, viewModelCurrentItem);
            }


            if ((dirtyFlags & 0x608L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hasTemperature
                        viewModelHasTemperature = viewModel.getHasTemperature();
                    }
                    updateRegistration(3, viewModelHasTemperature);
            }


            if ((dirtyFlags & 0x610L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.max
                        viewModelMax = viewModel.getMax();
                    }
                    updateRegistration(4, viewModelMax);
            }


            if ((dirtyFlags & 0x620L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.maxHour
                        viewModelMaxHour = viewModel.getMaxHour();
                    }
                    updateRegistration(5, viewModelMaxHour);
            }


            if ((dirtyFlags & 0x640L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.min
                        viewModelMin = viewModel.getMin();
                    }
                    updateRegistration(6, viewModelMin);
            }


            if ((dirtyFlags & 0x680L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.minHour
                        viewModelMinHour = viewModel.getMinHour();
                    }
                    updateRegistration(7, viewModelMinHour);
            }


            if ((dirtyFlags & 0x700L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.temperature
                        viewModelTemperature = viewModel.getTemperature();
                    }
                    updateRegistration(8, viewModelTemperature);
            }


            // Values are read only after every observable has been registered. A null observable
            // leaves its default of null, 0 or false, and that default is what goes to the view.
            if ((dirtyFlags & 0x601L) != 0 && viewModelTargetTemperature != null) {

                    // read viewModel.targetTemperature.get()
                    viewModelTargetTemperatureGet = viewModelTargetTemperature.get();
            }
            if ((dirtyFlags & 0x602L) != 0 && viewModelDate != null) {

                    // read viewModel.date.get()
                    viewModelDateGet = viewModelDate.get();
            }
            if ((dirtyFlags & 0x604L) != 0 && viewModelCurrentItem != null) {

                    // read viewModel.currentItem.get()
                    viewModelCurrentItemGet = viewModelCurrentItem.get();
            }
            if ((dirtyFlags & 0x608L) != 0 && viewModelHasTemperature != null) {

                    // read viewModel.hasTemperature.get()
                    viewModelHasTemperatureGet = viewModelHasTemperature.get();
            }
            if ((dirtyFlags & 0x610L) != 0 && viewModelMax != null) {

                    // read viewModel.max.get()
                    viewModelMaxGet = viewModelMax.get();
            }
            if ((dirtyFlags & 0x620L) != 0 && viewModelMaxHour != null) {

                    // read viewModel.maxHour.get()
                    viewModelMaxHourGet = viewModelMaxHour.get();
            }
            if ((dirtyFlags & 0x640L) != 0 && viewModelMin != null) {

                    // read viewModel.min.get()
                    viewModelMinGet = viewModelMin.get();
            }
            if ((dirtyFlags & 0x680L) != 0 && viewModelMinHour != null) {

                    // read viewModel.minHour.get()
                    viewModelMinHourGet = viewModelMinHour.get();
            }
            if ((dirtyFlags & 0x700L) != 0 && viewModelTemperature != null) {

                    // read viewModel.temperature.get()
                    viewModelTemperatureGet = viewModelTemperature.get();
            }
        }
        if ((dirtyFlags & 0x602L) != 0) {

            TextViewKt.setText(this.date, viewModelDateGet, false);
        }
        // Listeners, visibility and the pager adapter depend only on the model reference, so they
        // update for bits 9 and 10. With a null model, every model argument is null and
        // isThermostat stays false.
        if ((dirtyFlags & 0x600L) != 0) {

            TabLayoutAdapterKt.setOnTabSelectedListener(this.dateType, viewModel);
            MpChartKt.setListener(this.graph, viewModel);
            ViewKt.visibleOrGone(this.targetTemperature, viewModelIsThermostat);
            ViewKt.visibleOrGone(this.targetTemperatureLabel, viewModelIsThermostat);
            ThermostatWidgetKt.setListener(this.thermostat, viewModel);
            ViewKt.visibleOrGone(this.thermostat, viewModelIsThermostat);
            ViewPagerAdapterKt.setAdapter(this.zones, viewModelAdapter);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            // minDate, maxDate and targetTemperature use the stock TextViewBindingAdapter, which
            // skips the update when the text is unchanged.
            TextViewBindingAdapter.setText(this.maxDate, viewModelMaxHourGet);
        }
        if ((dirtyFlags & 0x610L) != 0) {

            TextViewKt.setText(this.maxValue, viewModelMaxGet, false);
        }
        // Bit 10 is set only by invalidateAll, so the click listeners and the pager's inverse
        // listener are attached on full passes and never for model changes.
        if ((dirtyFlags & 0x400L) != 0) {

            this.mboundView10.setOnClickListener(mCallback7);
            this.mboundView8.setOnClickListener(mCallback6);
            // Hooks zonescurrentItemAttrChanged to the pager so that user page changes flow back
            // into viewModel.currentItem.
            CurrentItemViewPager.setCurrentItemAttr(this.zones, (androidx.databinding.InverseBindingListener)zonescurrentItemAttrChanged);
        }
        if ((dirtyFlags & 0x680L) != 0) {

            TextViewBindingAdapter.setText(this.minDate, viewModelMinHourGet);
        }
        if ((dirtyFlags & 0x640L) != 0) {

            TextViewKt.setText(this.minValue, viewModelMinGet, false);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            TextViewBindingAdapter.setText(this.targetTemperature, viewModelTargetTemperatureGet);
        }
        if ((dirtyFlags & 0x700L) != 0) {

            TextViewKt.setText(this.temperature, viewModelTemperatureGet, false);
        }
        // hasTemperature controls the whole temperature card, independently of isThermostat.
        if ((dirtyFlags & 0x608L) != 0) {

            ViewKt.visibleOrGone(this.temperatureContainer, viewModelHasTemperatureGet);
        }
        // Runs after the adapter block earlier in this method, so on a full pass the index is
        // applied to a pager that already has the model's adapter.
        if ((dirtyFlags & 0x604L) != 0) {

            CurrentItemViewPager.setCurrentItem(this.zones, viewModelCurrentItemGet);
        }
    }
    // callbacks
    @Nullable
    private OnClickListener mCallback6;
    @Nullable
    private OnClickListener mCallback7;
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.drarefen.kizyplay.activities.advisen.ThermostatViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // Each case re-reads mViewModel and ignores the click when it is null. Source 1
        // (mboundView8) calls onClickDate(-1), source 2 (mboundView10) calls onClickDate(1), and
        // any other id does nothing.
        switch(sourceId) {
            case 1: {
                // viewModel
                viewModel = mViewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onClickDate(-1);
                }
                break;
            }
            case 2: {
                // viewModel
                viewModel = mViewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onClickDate(1);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.targetTemperature
        flag 1 (0x2L): viewModel.date
        flag 2 (0x4L): viewModel.currentItem
        flag 3 (0x8L): viewModel.hasTemperature
        flag 4 (0x10L): viewModel.max
        flag 5 (0x20L): viewModel.maxHour
        flag 6 (0x40L): viewModel.min
        flag 7 (0x80L): viewModel.minHour
        flag 8 (0x100L): viewModel.temperature
        flag 9 (0x200L): viewModel
        flag 10 (0x400L): null
    flag mapping end*/
}
