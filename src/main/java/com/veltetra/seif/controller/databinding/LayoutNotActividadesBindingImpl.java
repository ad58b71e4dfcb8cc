/*
 * Binds a NotificacionActividadViewModel to the activity-notification layout. Setting the
 * viewmodel or a LiveData change marks bits in mDirtyFlags; the runtime later calls
 * executeBindings, which takes and clears those bits under the lock, re-registers the observed
 * LiveData and rewrites only the texts whose own bit, the viewmodel bit or the invalidate-all bit
 * is set. The two click listeners are reused objects repointed at the current viewmodel.
 */
package com.veltetra.seif.controller.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.veltetra.seif.controller.BR;
import com.veltetra.seif.controller.R;

/**
 * Binds sSede, sDireccion, sFecha and sActividad of NotificacionActividadViewModel to the four
 * value texts, and its onClickConfirmar / onClickRechazar handlers to the two buttons.
 */
public class LayoutNotActividadesBindingImpl extends LayoutNotActividadesBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 6 hold the bound views, found by their binding_N tags.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 7 to 14 hold views that have ids but no bindings; they are looked up by id only to
        // fill the superclass fields.
        sViewsWithIds.put(R.id.imgGuarda, 7);
        sViewsWithIds.put(R.id.titulo, 8);
        sViewsWithIds.put(R.id.titulo2, 9);
        sViewsWithIds.put(R.id.divider, 10);
        sViewsWithIds.put(R.id.idTilSede, 11);
        sViewsWithIds.put(R.id.idTilDireccion, 12);
        sViewsWithIds.put(R.id.idTilFecha, 13);
        sViewsWithIds.put(R.id.idTilActividad, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    private LayoutNotActividadesBindingImpl.OnClickListenerImpl mViewmodelOnClickConfirmarAndroidViewViewOnClickListener;
    private LayoutNotActividadesBindingImpl.OnClickListenerImpl1 mViewmodelOnClickRechazarAndroidViewViewOnClickListener;

    public LayoutNotActividadesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the slot count, 0 to 14: the root, six tagged views and eight views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private LayoutNotActividadesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 observed fields: sSede 0, sDireccion 1, sFecha 2, sActividad 3.
        super(bindingComponent, root, 4
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (androidx.appcompat.widget.AppCompatButton) bindings[5]
            , (android.view.View) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            );
        // The binding_N tags only served mapBindings to find the views; they are cleared here, and
        // the root gets the binding's own tag.
        this.aceptar.setTag(null);
        this.cancelar.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textViewActividad.setTag(null);
        this.textViewDireccion.setTag(null);
        this.textViewFecha.setTag(null);
        this.textViewSede.setTag(null);
        setRootTag(root);
        // This queues the first full binding, so the views are filled even before any setViewmodel
        // call; without a viewmodel they get null text and no listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing replaces the all-ones start value; 0x20 is in every
                // mask of executeBindings, so it alone rebinds all five blocks.
                mDirtyFlags = 0x20L;
        }
        // requestRebind schedules executeBindings instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the viewmodel and invalidate-all bits, means a binding is
            // still pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other variable id is refused with false; a non-viewmodel object under this id fails
        // the cast.
        if (BR.viewmodel == variableId) {
            setViewmodel((com.veltetra.seif.controller.modulos.actividades.view.NotificacionActividadViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.veltetra.seif.controller.modulos.actividades.view.NotificacionActividadViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // 0x10 is in every block's mask, so a new viewmodel refreshes all four texts and both
            // listeners.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field id 0 is a change of the whole LiveData value; each sets only its own flag.
        if (fieldId != 0 || localFieldId < 0 || localFieldId > 3) {
            // Returning false tells the runtime that nothing needs rebinding.
            return false;
        }
        synchronized(this) {
                // Local fields 0 to 3 map to bits 0x1 to 0x8; a change of sFecha, local field 2,
                // sets 0x4, which only the 0x34 block tests.
                mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and cleared in one locked step, so a change arriving during this
            // pass sets fresh bits that are kept for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The viewmodel is read into a local once, so every block in this pass uses the same
        // instance even if setViewmodel runs meanwhile.
        com.veltetra.seif.controller.modulos.actividades.view.NotificacionActividadViewModel viewmodel = mViewmodel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewmodelSSede = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewmodelSDireccion = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewmodelSFecha = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewmodelSActividad = null;
        LayoutNotActividadesBindingImpl.OnClickListenerImpl viewmodelOnClickConfirmarAndroidViewViewOnClickListener = null;
        LayoutNotActividadesBindingImpl.OnClickListenerImpl1 viewmodelOnClickRechazarAndroidViewViewOnClickListener = null;

        // 0x31 is sSede (0x1) plus the viewmodel and invalidate-all bits; the next three masks
        // follow the same pattern with 0x2, 0x4 and 0x8.
        if ((dirtyFlags & 0x31L) != 0) {
            if (viewmodel != null) {
                viewmodelSSede = viewmodel.getSSede();
            }
            // This moves observer slot 0 onto the current LiveData, dropping the old one when the
            // viewmodel changed and stopping observation when it is null.
            updateLiveDataRegistration(0, viewmodelSSede);
            // A null viewmodel or LiveData passes null text to the adapter.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewSede, viewmodelSSede != null ? viewmodelSSede.getValue() : null);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            if (viewmodel != null) {
                viewmodelSDireccion = viewmodel.getSDireccion();
            }
            updateLiveDataRegistration(1, viewmodelSDireccion);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewDireccion, viewmodelSDireccion != null ? viewmodelSDireccion.getValue() : null);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            if (viewmodel != null) {
                viewmodelSFecha = viewmodel.getSFecha();
            }
            updateLiveDataRegistration(2, viewmodelSFecha);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewFecha, viewmodelSFecha != null ? viewmodelSFecha.getValue() : null);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            if (viewmodel != null) {
                viewmodelSActividad = viewmodel.getSActividad();
            }
            updateLiveDataRegistration(3, viewmodelSActividad);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewActividad, viewmodelSActividad != null ? viewmodelSActividad.getValue() : null);
        }
        // 0x30 is viewmodel (0x10) plus invalidate-all (0x20): the listeners depend only on the
        // viewmodel.
        if ((dirtyFlags & 0x30L) != 0) {
            if (viewmodel != null) {
                // The listener objects are created once and reused; each rebind only repoints them
                // at the current viewmodel.
                if (mViewmodelOnClickConfirmarAndroidViewViewOnClickListener == null) {
                    mViewmodelOnClickConfirmarAndroidViewViewOnClickListener = new LayoutNotActividadesBindingImpl.OnClickListenerImpl();
                }
                viewmodelOnClickConfirmarAndroidViewViewOnClickListener = mViewmodelOnClickConfirmarAndroidViewViewOnClickListener.setValue(viewmodel);
                if (mViewmodelOnClickRechazarAndroidViewViewOnClickListener == null) {
                    mViewmodelOnClickRechazarAndroidViewViewOnClickListener = new LayoutNotActividadesBindingImpl.OnClickListenerImpl1();
                }
                viewmodelOnClickRechazarAndroidViewViewOnClickListener = mViewmodelOnClickRechazarAndroidViewViewOnClickListener.setValue(viewmodel);
            }
            // When viewmodel is null both locals stay null, so the buttons lose their listeners.
            this.aceptar.setOnClickListener(viewmodelOnClickConfirmarAndroidViewViewOnClickListener);
            this.cancelar.setOnClickListener(viewmodelOnClickRechazarAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.veltetra.seif.controller.modulos.actividades.view.NotificacionActividadViewModel value;
        public OnClickListenerImpl setValue(com.veltetra.seif.controller.modulos.actividades.view.NotificacionActividadViewModel value) {
            this.value = value;
            // Returning null for a null viewmodel lets the caller clear the button's listener
            // instead of installing one with no viewmodel to call.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards the tapped view to the confirm handler of the viewmodel from the most
            // recent bind.
            this.value.onClickConfirmar(view);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.veltetra.seif.controller.modulos.actividades.view.NotificacionActividadViewModel value;
        public OnClickListenerImpl1 setValue(com.veltetra.seif.controller.modulos.actividades.view.NotificacionActividadViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Same as OnClickListenerImpl but for the reject button, calling onClickRechazar.
            this.value.onClickRechazar(view);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel.sSede
        flag 1 (0x2L): viewmodel.sDireccion
        flag 2 (0x4L): viewmodel.sFecha
        flag 3 (0x8L): viewmodel.sActividad
        flag 4 (0x10L): viewmodel
        flag 5 (0x20L): null
    flag mapping end*/
}
