/*
 * An abstract binding for the activity reminder layout that keeps one final reference per view,
 * plus the bound view model in mViewmodel. A concrete subclass looks the views up, passes them to
 * the constructor in parameter order and implements setViewmodel, which is what fills mViewmodel
 * for getViewmodel to return. The inflate overloads inflate
 * R.layout.layout_not_actividades_recordar through ViewDataBinding.inflateInternal, and bind wraps
 * a view already inflated from that layout. Each overload without a component argument passes
 * DataBindingUtil.getDefaultComponent().
 */
package com.veltetra.seif.controller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.modulos.actividades.view.NotificacionActividadViewModel;

/**
 * Typed access to the twelve views of layout_not_actividades_recordar, the reminder of an
 * activity, and the bound NotificacionActividadViewModel.
 */
public abstract class LayoutNotActividadesRecordarBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView idTilActividad;

  @NonNull
  public final AppCompatTextView idTilDireccion;

  @NonNull
  public final AppCompatTextView idTilFecha;

  @NonNull
  public final AppCompatTextView idTilSede;

  @NonNull
  public final AppCompatImageView imgGuarda;

  @NonNull
  public final AppCompatTextView textViewActividad;

  @NonNull
  public final AppCompatTextView textViewDireccion;

  @NonNull
  public final AppCompatTextView textViewFecha;

  @NonNull
  public final AppCompatTextView textViewSede;

  @NonNull
  public final AppCompatTextView titulo;

  @NonNull
  public final AppCompatButton visualizar;

  /**
   * Bindable makes this the BR.viewmodel property; it is protected so the subclass can write it
   * before notifying that id.
   */
  @Bindable
  protected NotificacionActividadViewModel mViewmodel;

  /**
   * Each view argument goes to the field of the same name, so a subclass must pass them in this
   * parameter order; _localFieldCount is the number of observed fields the base class tracks.
   */
  protected LayoutNotActividadesRecordarBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View divider, AppCompatTextView idTilActividad,
      AppCompatTextView idTilDireccion, AppCompatTextView idTilFecha, AppCompatTextView idTilSede,
      AppCompatImageView imgGuarda, AppCompatTextView textViewActividad,
      AppCompatTextView textViewDireccion, AppCompatTextView textViewFecha,
      AppCompatTextView textViewSede, AppCompatTextView titulo, AppCompatButton visualizar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.idTilActividad = idTilActividad;
    this.idTilDireccion = idTilDireccion;
    this.idTilFecha = idTilFecha;
    this.idTilSede = idTilSede;
    this.imgGuarda = imgGuarda;
    this.textViewActividad = textViewActividad;
    this.textViewDireccion = textViewDireccion;
    this.textViewFecha = textViewFecha;
    this.textViewSede = textViewSede;
    this.titulo = titulo;
    this.visualizar = visualizar;
  }

  /**
   * The subclass implements this by storing the model in mViewmodel and scheduling a rebind; null
   * is allowed.
   */
  public abstract void setViewmodel(@Nullable NotificacionActividadViewModel viewmodel);

  @Nullable
  public NotificacionActividadViewModel getViewmodel() {
    // Null until setViewmodel has been called.
    return mViewmodel;
  }

  @NonNull
  public static LayoutNotActividadesRecordarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNotActividadesRecordarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutNotActividadesRecordarBinding>inflateInternal(inflater, R.layout.layout_not_actividades_recordar, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutNotActividadesRecordarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller places the root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNotActividadesRecordarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutNotActividadesRecordarBinding>inflateInternal(inflater, R.layout.layout_not_actividades_recordar, null, false, component);
  }

  public static LayoutNotActividadesRecordarBinding bind(@NonNull View view) {
    // The view is expected to be inflated from layout_not_actividades_recordar; the default
    // binding component is used.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutNotActividadesRecordarBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (LayoutNotActividadesRecordarBinding)bind(component, view, R.layout.layout_not_actividades_recordar);
  }
}
