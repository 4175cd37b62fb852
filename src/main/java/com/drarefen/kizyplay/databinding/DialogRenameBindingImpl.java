/*
 * Keeps the rename dialog's views in step with a RenameViewModel: the title text, the editable
 * label, whether the buttons are enabled, and the reveal state driven by the model's isLoading
 * flag. Changes arrive through setViewModel, or through onFieldChange when the model or its
 * ObservableBoolean notifies. Each change sets a bit in mDirtyFlags and asks for a rebind, and
 * executeBindings later takes and clears those bits and updates only the views they cover. Text
 * typed into the input flows back to the model through the inverse listener, and clicks on cancel
 * and ok reach the model through _internalCallbackOnClick.
 */
package com.drarefen.kizyplay.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.generated.callback.OnClickListener;

import fr.drarefen.binding.TextInputEditTextAdapterKt;
import fr.drarefen.binding.ViewKt;

public class DialogRenameBindingImpl extends DialogRenameBinding implements com.drarefen.kizyplay.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These views are looked up by id but have no binding expression, and they sit after the
        // bound views at array slots 6 to 8.
        sViewsWithIds.put(R.id.input_layout_password, 6);
        sViewsWithIds.put(R.id.progress, 7);
        sViewsWithIds.put(R.id.lottie, 8);
    }
    /**
     * The layout root, held in slot 0 of the mapped views; it has no expression and is kept so its
     * tag can be cleared.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Click handler for ok with source id 2, while mCallback4 serves cancel with source id 1.
     */
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback4;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener inputandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.label
            //         is viewModel.setLabel((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(input);
            // viewModel
            com.drarefen.kizyplay.views.dialogs.rename.RenameViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setLabel(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    public DialogRenameBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Walks the inflated hierarchy and collects 9 views into an array, indexed by their
        // binding tag or by their sViewsWithIds slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private DialogRenameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares 2 observable slots, slot 0 for the isLoading ObservableBoolean and slot 1 for
        // the view model. The tagged views are taken from the array as 1 title, 2 input, 3 cancel,
        // 4 ok and 5 reveal.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (com.airbnb.lottie.LottieAnimationView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.RelativeLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        // Clears the tags that mapBindings used to find these views, and setRootTag then tags the
        // root with this binding so that bind can find it later.
        this.cancel.setTag(null);
        this.input.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ok.setTag(null);
        this.reveal.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new OnClickListener(this, 2);
        mCallback4 = new OnClickListener(this, 1);
        // Marks everything dirty, so the first executeBindings installs the listeners and reads
        // every model value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the initial-bind bit, and each mask in executeBindings (0x7, 0x6 and 0x4)
                // includes it, so this bit alone forces a full refresh.
                mDirtyFlags = 0x4L;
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
            setViewModel((com.drarefen.kizyplay.views.dialogs.rename.RenameViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.drarefen.kizyplay.views.dialogs.rename.RenameViewModel ViewModel) {
        // Moves observation in slot 1 to the new model and drops the previous one, so a replaced
        // model's notifications no longer mark this binding dirty.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass reread label, title and isLoading from the new model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsLoading((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModel((com.drarefen.kizyplay.views.dialogs.rename.RenameViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Handles the registered isLoading observable. fieldId 0 is the all-properties id an
     * ObservableBoolean reports on set, and it sets only bit 0x1, so the next pass updates the
     * buttons and reveal without touching the text.
     */
    private boolean onChangeViewModelIsLoading(androidx.databinding.ObservableBoolean ViewModelIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Only a change reported for all of the model's properties (fieldId 0) counts here, and a
     * single-property notification returns false without marking anything.
     */
    private boolean onChangeViewModel(com.drarefen.kizyplay.views.dialogs.rename.RenameViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so a change that arrives during this pass
        // sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelLabel = null;
        java.lang.String viewModelTitle = null;
        com.drarefen.kizyplay.views.dialogs.rename.RenameViewModel viewModel = mViewModel;
        boolean viewModelIsLoadingGet = false;
        boolean viewModelIsLoadingGetNot = false;
        androidx.databinding.ObservableBoolean viewModelIsLoading = null;

        // Example: after only isLoading flips, dirtyFlags is 0x1, so this block runs but the 0x6
        // test below fails; label and title are not reread, and the input is not reset over what
        // the user typed.
        if ((dirtyFlags & 0x7L) != 0) {



                    if ((dirtyFlags & 0x6L) != 0) {

                            if (viewModel != null) {
                                // read viewModel.label
                                viewModelLabel = viewModel.getLabel();
                                // read viewModel.title
                                viewModelTitle = viewModel.getTitle();
                            }
                    }


                    if (viewModel != null) {
                        // read viewModel.isLoading()
                        viewModelIsLoading = viewModel.isLoading();
                    }

                    // Registers slot 0 again on every pass in case isLoading() returns a different
                    // object, and a null model passes null, which stops the observation.
                    updateRegistration(0, viewModelIsLoading);


                    if (viewModelIsLoading != null) {
                        // read viewModel.isLoading().get()
                        viewModelIsLoadingGet = viewModelIsLoading.get();
                    }
                    // read !viewModel.isLoading().get()
                    viewModelIsLoadingGetNot = !viewModelIsLoadingGet;
                }
        // Runs only on the initial bind, because the click callbacks read mViewModel at click time
        // and never need attaching again.
        if ((dirtyFlags & 0x4L) != 0) {

            this.cancel.setOnClickListener(mCallback4);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.input, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inputandroidTextAttrChanged);
            this.ok.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.cancel.setEnabled(viewModelIsLoadingGetNot);
            this.ok.setEnabled(viewModelIsLoadingGetNot);
            ViewKt.setReveal(this.reveal, viewModelIsLoadingGet, this.ok);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // TextViewBindingAdapter.setText leaves the view untouched when the text is already
            // equal, so a label written by the inverse listener does not come back and reset the
            // input.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.input, viewModelLabel);
            // The whole model, or null when none is set, goes to setActionListener each time the
            // model bit or the initial bit is set.
            TextInputEditTextAdapterKt.setActionListener(this.input, viewModel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelTitle);
        }
    }
    // Callback Stub
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel
        com.drarefen.kizyplay.views.dialogs.rename.RenameViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // Source id 2 is ok and 1 is cancel, matching the ids given to mCallback5 and mCallback4,
        // and a click while no model is set does nothing.
        switch(sourceId) {
            case 2: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onClickOk();
                }
                break;
            }
            case 1: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onClickCancel();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isLoading()
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
