/*
 * Maps inflated layouts to their generated binding classes for Android data binding. A layout
 * resource id is first turned into a small local id through INTERNAL_LAYOUT_ID_LOOKUP. The root
 * view's tag is then checked against the expected layout/<name>_0 value before the matching
 * binding is created. Tags map back to layout ids through InnerLayoutIdLookup, and binding
 * property ids map to names through InnerBrLookup. Layouts not listed here return null, which
 * leaves them to the mapper from collectDependencies.
 */
package com.veltetra.seif.controller;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.veltetra.seif.controller.databinding.ActivityActividadesBindingImpl;
import com.veltetra.seif.controller.databinding.ActivityBackupBindingImpl;
import com.veltetra.seif.controller.databinding.FragmentActividadAprobadasBindingImpl;
import com.veltetra.seif.controller.databinding.FragmentActividadPorConfirmarBindingImpl;
import com.veltetra.seif.controller.databinding.LayoutNotActividadesBindingImpl;
import com.veltetra.seif.controller.databinding.LayoutNotActividadesRecordarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, and the lookups
   * treat 0 as not found.
   */
  private static final int LAYOUT_ACTIVITYACTIVIDADES = 1;

  private static final int LAYOUT_ACTIVITYBACKUP = 2;

  private static final int LAYOUT_FRAGMENTACTIVIDADAPROBADAS = 3;

  private static final int LAYOUT_FRAGMENTACTIVIDADPORCONFIRMAR = 4;

  private static final int LAYOUT_LAYOUTNOTACTIVIDADES = 5;

  private static final int LAYOUT_LAYOUTNOTACTIVIDADESRECORDAR = 6;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_actividades, LAYOUT_ACTIVITYACTIVIDADES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_backup, LAYOUT_ACTIVITYBACKUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_actividad_aprobadas, LAYOUT_FRAGMENTACTIVIDADAPROBADAS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_actividad_por_confirmar, LAYOUT_FRAGMENTACTIVIDADPORCONFIRMAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_not_actividades, LAYOUT_LAYOUTNOTACTIVIDADES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_not_actividades_recordar, LAYOUT_LAYOUTNOTACTIVIDADESRECORDAR);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id that is not in the table gives 0, so the method falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Every handled layout needs a tag on its root view; a missing tag throws instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYACTIVIDADES: {
          // Only the _0 tag is accepted; any other tag on a known layout throws
          // IllegalArgumentException naming the received tag.
          if ("layout/activity_actividades_0".equals(tag)) {
            return new ActivityActividadesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_actividades is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBACKUP: {
          if ("layout/activity_backup_0".equals(tag)) {
            return new ActivityBackupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_backup is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTACTIVIDADAPROBADAS: {
          if ("layout/fragment_actividad_aprobadas_0".equals(tag)) {
            return new FragmentActividadAprobadasBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_actividad_aprobadas is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTACTIVIDADPORCONFIRMAR: {
          if ("layout/fragment_actividad_por_confirmar_0".equals(tag)) {
            return new FragmentActividadPorConfirmarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_actividad_por_confirmar is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNOTACTIVIDADES: {
          if ("layout/layout_not_actividades_0".equals(tag)) {
            return new LayoutNotActividadesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_not_actividades is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNOTACTIVIDADESRECORDAR: {
          if ("layout/layout_not_actividades_recordar_0".equals(tag)) {
            return new LayoutNotActividadesRecordarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_not_actividades_recordar is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Multi-root form: a null or empty array gives null. For the listed layouts it checks only the
    // first view's tag, then returns null in every case.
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
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A null or unknown tag gives 0; a known tag such as layout/activity_backup_0 gives
    // R.layout.activity_backup.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids not in the table, so 1 gives viewmodel and 2 gives
    // null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Adds the base adapters mapper so the bindings it knows are resolved too.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder classes: their tables are filled when a class is first used, not when the mapper loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewmodel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/activity_actividades_0", R.layout.activity_actividades);
      sKeys.put("layout/activity_backup_0", R.layout.activity_backup);
      sKeys.put("layout/fragment_actividad_aprobadas_0", R.layout.fragment_actividad_aprobadas);
      sKeys.put("layout/fragment_actividad_por_confirmar_0", R.layout.fragment_actividad_por_confirmar);
      sKeys.put("layout/layout_not_actividades_0", R.layout.layout_not_actividades);
      sKeys.put("layout/layout_not_actividades_recordar_0", R.layout.layout_not_actividades_recordar);
    }
  }
}
