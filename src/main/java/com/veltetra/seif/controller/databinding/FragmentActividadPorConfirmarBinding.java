/*
 * Gives typed access to the views of the fragment_actividad_por_confirmar layout and holds the
 * PorConfirmarViewModel they show. Instances come from the static inflate methods or from bind on
 * a view already inflated from this layout. Each overload ends in a library call that carries this
 * layout's resource id. The concrete subclass then looks up the views, stores the view model and
 * refreshes the views.
 */
package com.veltetra.seif.controller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.modulos.actividades.fragments.PorConfirmarViewModel;

/**
 * Abstract so the subclass can keep the dirty-flag state and the refresh logic, while callers only
 * see the views and the view model.
 */
public abstract class FragmentActividadPorConfirmarBinding extends ViewDataBinding {
  /**
   * Scroll container that no binding expression touches; it is exposed only to callers.
   */
  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final ImageView idImageViewNoData;

  @NonNull
  public final RecyclerView idRecyclerViewEmpaques;

  /**
   * Last value given to setViewmodel, or null before the first call; the subclass reads it on
   * every refresh.
   */
  @Bindable
  protected PorConfirmarViewModel mViewmodel;

  /**
   * Receives views the subclass has already located; the local field count sets how many
   * observable slots the base class keeps.
   */
  protected FragmentActividadPorConfirmarBinding(Object _bindingComponent, View _root,
      int _localFieldCount, NestedScrollView content, ImageView idImageViewNoData,
      RecyclerView idRecyclerViewEmpaques) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.idImageViewNoData = idImageViewNoData;
    this.idRecyclerViewEmpaques = idRecyclerViewEmpaques;
  }

  /**
   * The subclass stores the value, flags it dirty and schedules a refresh, so no extra call is
   * needed to update the views.
   */
  public abstract void setViewmodel(@Nullable PorConfirmarViewModel viewmodel);

  /**
   * Returns the stored value without triggering a refresh; it is null until setViewmodel has been
   * called.
   */
  @Nullable
  public PorConfirmarViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static FragmentActividadPorConfirmarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the app-wide default binding component that the deprecated overload takes as an
    // argument.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentActividadPorConfirmarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only provides layout parameters and the view is returned
    // unattached.
    return ViewDataBinding.<FragmentActividadPorConfirmarBinding>inflateInternal(inflater, R.layout.fragment_actividad_por_confirmar, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentActividadPorConfirmarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentActividadPorConfirmarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the view comes back unattached and gets no layout
    // parameters from a container.
    return ViewDataBinding.<FragmentActividadPorConfirmarBinding>inflateInternal(inflater, R.layout.fragment_actividad_por_confirmar, null, false, component);
  }

  public static FragmentActividadPorConfirmarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentActividadPorConfirmarBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects a view inflated from this layout; the cast relies on the library returning the
    // binding registered for this layout id.
    return (FragmentActividadPorConfirmarBinding)bind(component, view, R.layout.fragment_actividad_por_confirmar);
  }
}
