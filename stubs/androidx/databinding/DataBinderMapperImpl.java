/*
 * Replacement for the androidx.databinding.DataBinderMapperImpl that the data binding compiler
 * writes into an app (it lists the app's mappers). Not the original: written for this project from
 * its generated mappers and their collectDependencies().
 */
package androidx.databinding;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The mapper DataBindingUtil uses: the app's mappers and, through their collectDependencies(),
 * those of the modules they use, asked in turn until one knows the layout.
 * <p>
 * The app's mappers are loaded by name so that this source root also compiles without the app
 * packages; a mapper whose module is not in the build is left out.
 */
class DataBinderMapperImpl extends DataBinderMapper {
    /** The app module's mapper first (it lists com.drarefen.app's), then com.drarefen.app's own. */
    private static final String[] APP_MAPPERS = {
            "com.drarefen.kizyplay.DataBinderMapperImpl",
            "com.drarefen.app.DataBinderMapperImpl",
    };

    private final Set<Class<?>> mKnown = new HashSet<>();
    private final List<DataBinderMapper> mMappers = new CopyOnWriteArrayList<>();

    DataBinderMapperImpl() {
        for (String name : APP_MAPPERS) {
            try {
                addMapper((DataBinderMapper) Class.forName(name).getDeclaredConstructor().newInstance());
            } catch (ClassNotFoundException notInThisBuild) {
                // the module is not compiled in this build
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + name, e);
            }
        }
    }

    private void addMapper(DataBinderMapper mapper) {
        synchronized (mKnown) {
            if (!mKnown.add(mapper.getClass())) {
                return;
            }
        }
        mMappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            addMapper(dependency);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        for (DataBinderMapper mapper : mMappers) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, view, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        for (DataBinderMapper mapper : mMappers) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, views, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        for (DataBinderMapper mapper : mMappers) {
            int layoutId = mapper.getLayoutId(tag);
            if (layoutId != 0) {
                return layoutId;
            }
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        for (DataBinderMapper mapper : mMappers) {
            String name = mapper.convertBrIdToString(id);
            if (name != null) {
                return name;
            }
        }
        return null;
    }
}
