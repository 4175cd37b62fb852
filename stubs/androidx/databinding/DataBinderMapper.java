/*
 * Replacement for androidx.databinding.DataBinderMapper (data binding runtime, not served here).
 * Not the original library: written for this project from the generated mappers
 * (com.drarefen.kizyplay.DataBinderMapperImpl, com.drarefen.app.DataBinderMapperImpl) that extend it.
 */
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Turns an inflated layout into its binding class. Each module has one; a mapper returns null for
 * a layout it does not know, and names in {@link #collectDependencies} the mappers of the modules
 * it uses.
 */
public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    /** The layout id of a root tag such as {@code layout/dialog_rename_0}, or 0. */
    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
