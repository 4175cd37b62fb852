/*
 * Maps layout resource ids and layout tags to binding classes for two layouts. A static table
 * turns each known layout resource into a small local code. getDataBinder switches on that code
 * and checks the root view's tag before building the binding. getLayoutId runs the reverse path,
 * from tag string to layout resource, and convertBrIdToString turns variable ids into their names.
 * collectDependencies returns one further mapper, the library's base adapters mapper.
 */
package com.drarefen.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.drarefen.app.databinding.ConfigurationZwaveQubinoConfigurationBindingImpl;
import com.drarefen.app.databinding.DeviceViewIndimmerlightBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_CONFIGURATIONZWAVEQUBINOCONFIGURATION = 1;

  private static final int LAYOUT_DEVICEVIEWINDIMMERLIGHT = 2;

  /**
   * SparseIntArray.get returns 0 for a key it lacks, so local codes start at 1 and 0 can mean an
   * unknown layout.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.configuration_zwave_qubino_configuration, LAYOUT_CONFIGURATIONZWAVEQUBINOCONFIGURATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_view_indimmerlight, LAYOUT_DEVICEVIEWINDIMMERLIGHT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Zero means the layout is neither of the two handled here, so the method skips the switch and
    // returns null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // The tag is the only thing that tells which layout variant the view came from, so an
        // untagged view of a known layout is an error.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_CONFIGURATIONZWAVEQUBINOCONFIGURATION: {
          // The tag must match exactly, including the _0 suffix. A known layout with any other tag
          // throws instead of returning null.
          if ("layout/configuration_zwave_qubino_configuration_0".equals(tag)) {
            return new ConfigurationZwaveQubinoConfigurationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for configuration_zwave_qubino_configuration is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICEVIEWINDIMMERLIGHT: {
          if ("layout/device_view_indimmerlight_0".equals(tag)) {
            return new DeviceViewIndimmerlightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_view_indimmerlight is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any table lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // For either layout here, this overload only checks that the first view has a tag and then
    // returns null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag yields 0, the same result as a null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids other than 0, 1 and 2.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * These keys match the constants in BR.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
      sKeys.put(2, "action");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Holds the same two tag strings that getDataBinder checks, each mapped back to its layout
     * resource.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/configuration_zwave_qubino_configuration_0", com.drarefen.app.R.layout.configuration_zwave_qubino_configuration);
      sKeys.put("layout/device_view_indimmerlight_0", com.drarefen.app.R.layout.device_view_indimmerlight);
    }
  }
}
