/*
 * Turns the layout roots of this module into their binding objects for the data binding library. A
 * layout resource id is first narrowed through INTERNAL_LAYOUT_ID_LOOKUP to a local number from 1
 * to 6, which picks a switch case. The root view's tag must then match that layout's tag string
 * exactly before the binding class is built. Two lazily loaded tables answer the reverse
 * questions: tag string to layout id, and binding property id to its name. Layouts this class
 * answers with null are left to the three mappers returned by collectDependencies.
 */
package com.drarefen.kizyplay;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.drarefen.kizyplay.databinding.ActivityConfigurationBindingImpl;
import com.drarefen.kizyplay.databinding.ActivityEnoceanBindingImpl;
import com.drarefen.kizyplay.databinding.ActivityThermostatBindingImpl;
import com.drarefen.kizyplay.databinding.DialogRenameBindingImpl;
import com.drarefen.kizyplay.databinding.ItemEnoceanBindingImpl;
import com.drarefen.kizyplay.databinding.ItemThermostatZoneBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYCONFIGURATION = 1;

  private static final int LAYOUT_ACTIVITYENOCEAN = 2;

  private static final int LAYOUT_ACTIVITYTHERMOSTAT = 3;

  private static final int LAYOUT_DIALOGRENAME = 4;

  private static final int LAYOUT_ITEMENOCEAN = 5;

  private static final int LAYOUT_ITEMTHERMOSTATZONE = 6;

  /**
   * Keys are R.layout ids and values the LAYOUT_ constants; the capacity of 6 matches the six
   * entries put in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_configuration, LAYOUT_ACTIVITYCONFIGURATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_enocean, LAYOUT_ACTIVITYENOCEAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_thermostat, LAYOUT_ACTIVITYTHERMOSTAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_rename, LAYOUT_DIALOGRENAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_enocean, LAYOUT_ITEMENOCEAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_thermostat_zone, LAYOUT_ITEMTHERMOSTATZONE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get returns 0 for an absent key, so any layout id not in the table skips the
    // switch and ends in null; this is why the local constants start at 1.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout id with an untagged root throws, unlike an unknown id, which yields null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCONFIGURATION: {
          // Each case accepts a single tag ending in _0, so a root tagged for another layout
          // throws IllegalArgumentException instead of getting the wrong binding class.
          if ("layout/activity_configuration_0".equals(tag)) {
            return new ActivityConfigurationBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_configuration is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYENOCEAN: {
          if ("layout/activity_enocean_0".equals(tag)) {
            return new ActivityEnoceanBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_enocean is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTHERMOSTAT: {
          if ("layout/activity_thermostat_0".equals(tag)) {
            return new ActivityThermostatBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_thermostat is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGRENAME: {
          if ("layout/dialog_rename_0".equals(tag)) {
            return new DialogRenameBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_rename is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMENOCEAN: {
          if ("layout/item_enocean_0".equals(tag)) {
            return new ItemEnoceanBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_enocean is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTHERMOSTATZONE: {
          if ("layout/item_thermostat_zone_0".equals(tag)) {
            return new ItemThermostatZoneBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_thermostat_zone is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Multi-root variant: it rejects an untagged first view for a known layout, but it has no case
   * for any of the six layouts, so every path returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both map to 0; for example "layout/dialog_rename_0" yields
    // R.layout.dialog_rename, while "layout/other_0" yields 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id outside 0 to 2; the ids mirror the constants in BR.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Holds three mappers from other modules, and a new list and new mappers are built on every
    // call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.drarefen.app.DataBinderMapperImpl());
    result.add(new fr.drarefen.binding.DataBinderMapperImpl());
    return result;
  }

  /**
   * Being a nested class, its table is filled only when convertBrIdToString first touches it, not
   * when the outer mapper loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
      sKeys.put(2, "action");
    }
  }

  /**
   * Same lazy pattern for tags; each tag here must stay identical to the string checked in the
   * matching getDataBinder case, or getLayoutId and getDataBinder disagree.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/activity_configuration_0", com.drarefen.kizyplay.R.layout.activity_configuration);
      sKeys.put("layout/activity_enocean_0", com.drarefen.kizyplay.R.layout.activity_enocean);
      sKeys.put("layout/activity_thermostat_0", com.drarefen.kizyplay.R.layout.activity_thermostat);
      sKeys.put("layout/dialog_rename_0", com.drarefen.kizyplay.R.layout.dialog_rename);
      sKeys.put("layout/item_enocean_0", com.drarefen.kizyplay.R.layout.item_enocean);
      sKeys.put("layout/item_thermostat_zone_0", com.drarefen.kizyplay.R.layout.item_thermostat_zone);
    }
  }
}
