/*
 * Declares the typed binding for the backup layout: each id-bearing view is exposed as a final
 * field, with a bindable BackupViewModel slot that a subclass fills in. Every inflate and bind
 * overload ends in ViewDataBinding with the activity_backup layout id. The overloads that lack a
 * component pass DataBindingUtil's default one. Callers reach the buttons, layouts, list and text
 * view directly through these fields.
 */
package com.veltetra.seif.controller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.backup.BackupViewModel;

public abstract class ActivityBackupBinding extends ViewDataBinding {
  @NonNull
  public final Button idBtnLimpiar;

  @NonNull
  public final Button idBtnSubir;

  @NonNull
  public final LinearLayout idLayoutArchivos;

  @NonNull
  public final ConstraintLayout idLayoutData;

  @NonNull
  public final ConstraintLayout idLayoutNoData;

  @NonNull
  public final RecyclerView idRecyclerViewArchivos;

  @NonNull
  public final AppCompatTextView idTvEspacio;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Model last given to setViewmodel; it is null until then, and getViewmodel returns it as is.
   */
  @Bindable
  protected BackupViewModel mViewmodel;

  /**
   * Takes the views the subclass has located plus its count of observed fields, and stores each
   * view once ViewDataBinding is set up.
   */
  protected ActivityBackupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button idBtnLimpiar, Button idBtnSubir, LinearLayout idLayoutArchivos,
      ConstraintLayout idLayoutData, ConstraintLayout idLayoutNoData,
      RecyclerView idRecyclerViewArchivos, AppCompatTextView idTvEspacio, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.idBtnLimpiar = idBtnLimpiar;
    this.idBtnSubir = idBtnSubir;
    this.idLayoutArchivos = idLayoutArchivos;
    this.idLayoutData = idLayoutData;
    this.idLayoutNoData = idLayoutNoData;
    this.idRecyclerViewArchivos = idRecyclerViewArchivos;
    this.idTvEspacio = idTvEspacio;
    this.toolbar = toolbar;
  }

  /**
   * Subclasses decide whether setting the model also schedules a rebind.
   */
  public abstract void setViewmodel(@Nullable BackupViewModel viewmodel);

  @Nullable
  public BackupViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static ActivityBackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBackupBinding inflate(@NonNull LayoutInflater inflater, Object component) {
    // A null root with attachToRoot false returns a detached view tree that the caller must place
    // itself.
    return ViewDataBinding.<ActivityBackupBinding>inflateInternal(inflater, R.layout.activity_backup, null, false, component);
  }

  @NonNull
  public static ActivityBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Lets the caller choose the parent and whether the inflated root joins it, still using the
    // default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<ActivityBackupBinding>inflateInternal(inflater, R.layout.activity_backup, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBackupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ActivityBackupBinding bind(@NonNull View view, Object component) {
    // The base bind is given the activity_backup id to select the binding, and the cast assumes
    // the view came from that layout.
    return (ActivityBackupBinding)bind(component, view, R.layout.activity_backup);
  }
}
