/*
 * Replacement for androidx.databinding.ViewDataBinding (data binding runtime, not served here).
 * Not the original library: written for this project from the calls its generated binding classes
 * (com/drarefen/{kizyplay,app}/databinding/*BindingImpl.java) make.
 */
package androidx.databinding;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.drarefen.kizyplay.R;

import java.lang.ref.WeakReference;

/**
 * Base of the generated binding classes.
 * <p>
 * A subclass finds its views with {@link #mapBindings}, keeps its variables, and marks what changed
 * in its own dirty flags; {@link #requestRebind} then runs its {@code executeBindings()} on the main
 * thread, once for all changes made before that. Observables read by the bindings are watched
 * through {@link #updateRegistration}: a change is handed to the subclass's {@code onFieldChange},
 * and when that marks something dirty the binding is run again.
 */
public abstract class ViewDataBinding extends BaseObservable {
    private static final String ROOT_TAG_PREFIX = "layout";
    private static final String BINDING_TAG_PREFIX = "binding_";

    private final View mRoot;
    private final FieldListener[] mFieldListeners;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRebind = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mRebindPosted = false;
            }
            executePendingBindings();
        }
    };
    private boolean mRebindPosted;
    private boolean mExecuting;

    /**
     * @param bindingComponent passed on by the generated classes; no adapter of this project uses it
     * @param localFieldCount  the number of observable slots that {@link #updateRegistration} uses
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
        mFieldListeners = new FieldListener[localFieldCount];
    }

    /** Sets the variable with this BR id; false when the layout has no such variable. */
    public abstract boolean setVariable(int variableId, Object value);

    /** Marks every binding dirty and asks for a rebind. */
    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    /** Brings the views up to date with what the dirty flags name. */
    protected abstract void executeBindings();

    /**
     * Called when the observable in slot {@code localFieldId} reports field {@code fieldId}; returns
     * true when that made a binding dirty.
     */
    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    public View getRoot() {
        return mRoot;
    }

    /**
     * Runs the pending bindings now, on the calling thread. Called while they are running (a
     * binding adapter that changes an observable), it asks for another pass instead.
     */
    public void executePendingBindings() {
        if (mExecuting) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mExecuting = true;
        try {
            executeBindings();
        } finally {
            mExecuting = false;
        }
    }

    /** Posts one run of the pending bindings to the main thread, unless one is already posted. */
    protected void requestRebind() {
        synchronized (this) {
            if (mRebindPosted) {
                return;
            }
            mRebindPosted = true;
        }
        mMainHandler.post(mRebind);
    }

    /**
     * Watches {@code observable} in slot {@code localFieldId} in place of what the slot watched
     * before; null only stops watching. Returns true when the slot now watches another object.
     */
    protected boolean updateRegistration(int localFieldId, Observable observable) {
        FieldListener current = mFieldListeners[localFieldId];
        if (current != null) {
            if (current.mTarget == observable) {
                return false;
            }
            current.mTarget.removeOnPropertyChangedCallback(current);
            mFieldListeners[localFieldId] = null;
        }
        if (observable == null) {
            return false;
        }
        FieldListener listener = new FieldListener(this, localFieldId, observable);
        mFieldListeners[localFieldId] = listener;
        observable.addOnPropertyChangedCallback(listener);
        return true;
    }

    private void handleFieldChange(FieldListener listener, Object sender, int fieldId) {
        if (mFieldListeners[listener.mLocalFieldId] != listener) {
            return;
        }
        if (onFieldChange(listener.mLocalFieldId, sender, fieldId)) {
            requestRebind();
        }
    }

    /** Marks {@code view} as the root of this binding, for {@link DataBindingUtil#getBinding}. */
    protected void setRootTag(View view) {
        view.setTag(R.id.databinding_binding, this);
    }

    static ViewDataBinding getBinding(View view) {
        if (view == null) {
            return null;
        }
        Object binding = view.getTag(R.id.databinding_binding);
        return binding instanceof ViewDataBinding ? (ViewDataBinding) binding : null;
    }

    /**
     * Collects the views of a layout into an array of {@code numBindings} slots: the root tagged
     * {@code layout/<name>_N} and each view tagged {@code binding_N} go to slot N; views with an id
     * listed in {@code viewsWithIds} go to the slot it gives. The project's layouts include no
     * other bound layout, so {@code includes} is always null here.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapView(root, true, bindings, viewsWithIds);
        return bindings;
    }

    private static void mapView(View view, boolean isRoot, Object[] bindings, SparseIntArray viewsWithIds) {
        int index = -1;
        Object tag = view.getTag();
        if (tag instanceof String) {
            String text = (String) tag;
            if (isRoot && text.startsWith(ROOT_TAG_PREFIX)) {
                index = Integer.parseInt(text.substring(text.lastIndexOf('_') + 1));
            } else if (text.startsWith(BINDING_TAG_PREFIX)) {
                index = Integer.parseInt(text.substring(BINDING_TAG_PREFIX.length()));
            }
        }
        if (index < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        // the views under the root of another binding belong to that one
        if (view instanceof ViewGroup && (isRoot || getBinding(view) == null)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapView(group.getChildAt(i), false, bindings, viewsWithIds);
            }
        }
    }

    protected static int getBuildSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    protected static int getColorFromResource(View view, int resourceId) {
        return ContextCompat.getColor(view.getContext(), resourceId);
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
                                                                   ViewGroup parent, boolean attachToParent,
                                                                   Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                (DataBindingComponent) bindingComponent);
    }

    /** Layouts included in a bound layout; none of the project's layouts has any. */
    public static class IncludedLayouts {
    }

    /**
     * Watches one observable for a binding. It holds the binding weakly, so a view model that lives
     * longer than its views does not keep them; once the binding is gone it unhooks itself.
     */
    private static final class FieldListener extends Observable.OnPropertyChangedCallback {
        private final WeakReference<ViewDataBinding> mBinding;
        private final int mLocalFieldId;
        private final Observable mTarget;

        FieldListener(ViewDataBinding binding, int localFieldId, Observable target) {
            mBinding = new WeakReference<>(binding);
            mLocalFieldId = localFieldId;
            mTarget = target;
        }

        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            ViewDataBinding binding = mBinding.get();
            if (binding == null) {
                sender.removeOnPropertyChangedCallback(this);
                return;
            }
            binding.handleFieldChange(this, sender, propertyId);
        }
    }
}
