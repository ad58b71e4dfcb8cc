/*
 * Gives typed access to the fourteen views of the layout_not_actividades layout and holds the
 * NotificacionActividadViewModel they show. Callers get an instance from the static inflate
 * methods, or from bind on a view already inflated from this layout. Each overload ends in a
 * library call that carries this layout's resource id. The concrete subclass looks up the views
 * and decides what the view model drives.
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
 * Abstract: the subclass implements setViewmodel and the refresh logic, while this class holds the
 * view references every caller uses.
 */
public abstract class LayoutNotActividadesBinding extends ViewDataBinding {
  /**
   * The two buttons are exposed so the host can attach click handling; nothing in this class wires
   * them.
   */
  @NonNull
  public final AppCompatButton aceptar;

  @NonNull
  public final AppCompatButton cancelar;

  /**
   * Plain View rather than a widget type, so only generic View operations are available on it.
   */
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
  public final AppCompatTextView titulo2;

  /**
   * Last value given to setViewmodel, or null before the first call; the subclass reads it when it
   * refreshes the views.
   */
  @Bindable
  protected NotificacionActividadViewModel mViewmodel;

  /**
   * Every view arrives already looked up by the subclass and is stored unchanged; the local field
   * count sets how many observable slots the base class keeps.
   */
  protected LayoutNotActividadesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton aceptar, AppCompatButton cancelar, View divider,
      AppCompatTextView idTilActividad, AppCompatTextView idTilDireccion,
      AppCompatTextView idTilFecha, AppCompatTextView idTilSede, AppCompatImageView imgGuarda,
      AppCompatTextView textViewActividad, AppCompatTextView textViewDireccion,
      AppCompatTextView textViewFecha, AppCompatTextView textViewSede, AppCompatTextView titulo,
      AppCompatTextView titulo2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aceptar = aceptar;
    this.cancelar = cancelar;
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
    this.titulo2 = titulo2;
  }

  /**
   * Implemented by the subclass, which stores the model and decides which views to refresh.
   */
  public abstract void setViewmodel(@Nullable NotificacionActividadViewModel viewmodel);

  @Nullable
  public NotificacionActividadViewModel getViewmodel() {
    // Returns the stored value without triggering a refresh; it is null until setViewmodel runs.
    return mViewmodel;
  }

  @NonNull
  public static LayoutNotActividadesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the app-wide default binding component to the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNotActividadesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only provides layout parameters and the view is returned
    // unattached.
    return ViewDataBinding.<LayoutNotActividadesBinding>inflateInternal(inflater, R.layout.layout_not_actividades, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutNotActividadesBinding inflate(@NonNull LayoutInflater inflater) {
    // Default-component shortcut for inflating without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNotActividadesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the view is unattached and gets no layout parameters from
    // a container.
    return ViewDataBinding.<LayoutNotActividadesBinding>inflateInternal(inflater, R.layout.layout_not_actividades, null, false, component);
  }

  public static LayoutNotActividadesBinding bind(@NonNull View view) {
    // Uses the default binding component to wrap an existing view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutNotActividadesBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from layout_not_actividades; the cast relies on the library returning the
    // binding registered for this layout id.
    return (LayoutNotActividadesBinding)bind(component, view, R.layout.layout_not_actividades);
  }
}
