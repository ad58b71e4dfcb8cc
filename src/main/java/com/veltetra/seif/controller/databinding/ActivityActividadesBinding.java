/*
 * Declares the typed binding for the activities layout: each view that carries an id is held as a
 * final field, next to a bindable ActividadesViewModel slot. Pushing model values into the views
 * is left to a subclass that implements setViewmodel. Every inflate and bind overload ends in
 * ViewDataBinding with the activity_actividades layout id. The overloads without a component
 * argument pass DataBindingUtil's default component. Callers inflate or bind first and then set
 * the view model, so the subclass can fill these views from it.
 */
package com.veltetra.seif.controller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.material.tabs.TabLayout;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.modulos.actividades.ActividadesViewModel;

/**
 * Abstract so that a layout-specific subclass supplies setViewmodel and the rebinding logic, while
 * this type exposes the views and factory methods.
 */
public abstract class ActivityActividadesBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton idFABFiltroEliminar;

  @NonNull
  public final FloatingActionButton idFABFiltroFecha;

  @NonNull
  public final FloatingActionButton idFABRefrescar;

  @NonNull
  public final NestedScrollView idScrollFinacompanamiento;

  @NonNull
  public final AppCompatTextView idTilFecha;

  @NonNull
  public final AppCompatTextView idTilHora;

  @NonNull
  public final ConstraintLayout layoutFecha;

  @NonNull
  public final FloatingActionsMenu multipleActionsDown;

  @NonNull
  public final TabLayout tablayout;

  @NonNull
  public final AppCompatTextView textViewFecha;

  @NonNull
  public final AppCompatTextView textViewHora;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Model last given to setViewmodel; it is null until one is set, and getViewmodel returns it
   * unchanged.
   */
  @Bindable
  protected ActividadesViewModel mViewmodel;

  /**
   * Takes the views the subclass has already located and its count of observed fields. It sets up
   * ViewDataBinding with the root and component, then stores each view.
   */
  protected ActivityActividadesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton idFABFiltroEliminar, FloatingActionButton idFABFiltroFecha,
      FloatingActionButton idFABRefrescar, NestedScrollView idScrollFinacompanamiento,
      AppCompatTextView idTilFecha, AppCompatTextView idTilHora, ConstraintLayout layoutFecha,
      FloatingActionsMenu multipleActionsDown, TabLayout tablayout, AppCompatTextView textViewFecha,
      AppCompatTextView textViewHora, Toolbar toolbar, ViewPager2 viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.idFABFiltroEliminar = idFABFiltroEliminar;
    this.idFABFiltroFecha = idFABFiltroFecha;
    this.idFABRefrescar = idFABRefrescar;
    this.idScrollFinacompanamiento = idScrollFinacompanamiento;
    this.idTilFecha = idTilFecha;
    this.idTilHora = idTilHora;
    this.layoutFecha = layoutFecha;
    this.multipleActionsDown = multipleActionsDown;
    this.tablayout = tablayout;
    this.textViewFecha = textViewFecha;
    this.textViewHora = textViewHora;
    this.toolbar = toolbar;
    this.viewpager = viewpager;
  }

  /**
   * Implementations store the model and decide how to schedule a rebind; null is accepted.
   */
  public abstract void setViewmodel(@Nullable ActividadesViewModel viewmodel);

  @Nullable
  public ActividadesViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static ActivityActividadesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityActividadesBinding inflate(@NonNull LayoutInflater inflater, Object component) {
    // A null root with attachToRoot false returns a detached view tree, which the caller must
    // place in a parent itself.
    return ViewDataBinding.<ActivityActividadesBinding>inflateInternal(inflater, R.layout.activity_actividades, null, false, component);
  }

  @NonNull
  public static ActivityActividadesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Lets the caller choose the parent and whether the inflated root is attached to it, still
    // using the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityActividadesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<ActivityActividadesBinding>inflateInternal(inflater, R.layout.activity_actividades, root, attachToRoot, component);
  }

  /**
   * Binds a view that was already inflated from this layout, using the default component.
   */
  @NonNull
  public static ActivityActividadesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ActivityActividadesBinding bind(@NonNull View view, Object component) {
    // The base bind is given the activity_actividades id to select the binding, and the cast
    // assumes the view came from that layout.
    return (ActivityActividadesBinding)bind(component, view, R.layout.activity_actividades);
  }
}
