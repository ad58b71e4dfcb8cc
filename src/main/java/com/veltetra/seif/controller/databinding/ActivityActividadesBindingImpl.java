/*
 * Keeps the activities screen in step with its view model: two text views follow the LiveData
 * strings sFecha and sHora, and three floating buttons forward clicks to handlers on the model. A
 * change only sets bits in mDirtyFlags under a lock on this object and requests a rebind.
 * executeBindings later takes and clears those bits and refreshes just the views whose mask they
 * hit. Bit 0x1 marks sFecha, 0x2 sHora, 0x4 a new model and 0x8 a full invalidation. Both LiveData
 * values are observed as local fields 0 and 1, so their changes arrive through onFieldChange.
 */
package com.veltetra.seif.controller.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.veltetra.seif.controller.BR;
import com.veltetra.seif.controller.R;

public class ActivityActividadesBindingImpl extends ActivityActividadesBinding {

    /**
     * No included layouts exist, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each plain view id to its slot in the bindings array. Slots 6 to 13 come from here,
        // while slots 0 to 5 are the root and the views found through their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.idScrollFinacompanamiento, 7);
        sViewsWithIds.put(R.id.layoutFecha, 8);
        sViewsWithIds.put(R.id.idTilFecha, 9);
        sViewsWithIds.put(R.id.idTilHora, 10);
        sViewsWithIds.put(R.id.tablayout, 11);
        sViewsWithIds.put(R.id.viewpager, 12);
        sViewsWithIds.put(R.id.multiple_actions_down, 13);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    // variables
    private ActivityActividadesBindingImpl.OnClickListenerImpl mViewmodelOnCLickEliminarFiltroAndroidViewViewOnClickListener;
    /**
     * These are cached listener objects, one per button, each created on the first bind that has a
     * model. They are reused afterwards, so a rebind only swaps the model they call.
     */
    private ActivityActividadesBindingImpl.OnClickListenerImpl1 mViewmodelOnClickFiltroFechaAndroidViewViewOnClickListener;
    private ActivityActividadesBindingImpl.OnClickListenerImpl2 mViewmodelOnClickRefrescarAndroidViewViewOnClickListener;

    public ActivityActividadesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for an array of 14 slots, one for each index the private constructor
        // reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityActividadesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 2 reserves the two observable slots used for sFecha and sHora. The casts pick
        // views by slot: for example, slot 3 becomes idFABFiltroFecha and slot 4 becomes
        // idFABFiltroEliminar.
        super(bindingComponent, root, 2
            , (com.getbase.floatingactionbutton.FloatingActionButton) bindings[4]
            , (com.getbase.floatingactionbutton.FloatingActionButton) bindings[3]
            , (com.getbase.floatingactionbutton.FloatingActionButton) bindings[5]
            , (androidx.core.widget.NestedScrollView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (com.getbase.floatingactionbutton.FloatingActionsMenu) bindings[13]
            , (com.google.android.material.tabs.TabLayout) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[6]
            , (androidx.viewpager2.widget.ViewPager2) bindings[12]
            );
        // Clears the tags that mapBindings used to find these views, while the root instead
        // receives the binding's own tag through setRootTag.
        this.idFABFiltroEliminar.setTag(null);
        this.idFABFiltroFecha.setTag(null);
        this.idFABRefrescar.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textViewFecha.setTag(null);
        this.textViewHora.setTag(null);
        setRootTag(root);
        // The field initializer has already set every bit; invalidateAll replaces that with 0x8,
        // so the first pass still runs every branch of executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 falls inside each of the masks 0xd, 0xc and 0xe, so a full invalidation
                // rereads both strings and reattaches all three listeners.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means executeBindings has not yet consumed a change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewmodel variable belongs to this layout; any other id returns false and
        // changes nothing.
        if (BR.viewmodel == variableId) {
            setViewmodel((com.veltetra.seif.controller.modulos.actividades.ActividadesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.veltetra.seif.controller.modulos.actividades.ActividadesViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Bit 0x4 alone matches all three masks in executeBindings, so a new model rereads
            // both LiveData fields and rebuilds the listeners.
            mDirtyFlags |= 0x4L;
        }
        // Observers of this binding hear that the viewmodel property changed before the rebind is
        // requested.
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the slots passed to updateLiveDataRegistration: 0 is sFecha and 1
        // is sHora, and any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelSFecha((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewmodelSHora((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelSFecha(androidx.lifecycle.MutableLiveData<java.lang.String> ViewmodelSFecha, int fieldId) {
        // 0 is the id for a change of the whole object
        if (fieldId == 0) {
            synchronized(this) {
                    // Only a whole-value change (fieldId 0) counts. It sets bit 0x1 and returns
                    // true, which lets the base class schedule a rebind.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelSHora(androidx.lifecycle.MutableLiveData<java.lang.String> ViewmodelSHora, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Mirrors the sFecha handler, using bit 0x2 for sHora.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the same lock means a change that arrives during
            // this pass sets fresh bits and causes another pass, instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every value starts null, so without a model the text views receive null text and the
        // buttons receive null listeners.
        androidx.lifecycle.MutableLiveData<java.lang.String> viewmodelSFecha = null;
        java.lang.String viewmodelSFechaGet = null;
        com.veltetra.seif.controller.modulos.actividades.ActividadesViewModel viewmodel = mViewmodel;
        com.veltetra.seif.controller.modulos.actividades.ActividadesViewModel viewmodelOnCLickEliminarFiltroAndroidViewViewOnClickListenerGetViewmodel = null;
        com.veltetra.seif.controller.modulos.actividades.ActividadesViewModel viewmodelOnClickFiltroFechaAndroidViewViewOnClickListenerGetViewmodel = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewmodelSHora = null;
        com.veltetra.seif.controller.modulos.actividades.ActividadesViewModel viewmodelOnClickRefrescarAndroidViewViewOnClickListenerGetViewmodel = null;
        java.lang.String viewmodelSHoraGet = null;
        com.veltetra.seif.controller.modulos.actividades.ActividadesViewModel viewmodelOnCLickEliminarFiltroAndroidViewViewOnClickListenerViewmodel = null;
        com.veltetra.seif.controller.modulos.actividades.ActividadesViewModel viewmodelOnClickFiltroFechaAndroidViewViewOnClickListenerViewmodel = null;
        com.veltetra.seif.controller.modulos.actividades.ActividadesViewModel viewmodelOnClickRefrescarAndroidViewViewOnClickListenerViewmodel = null;
        ActivityActividadesBindingImpl.OnClickListenerImpl viewmodelOnCLickEliminarFiltroAndroidViewViewOnClickListener = null;
        ActivityActividadesBindingImpl.OnClickListenerImpl1 viewmodelOnClickFiltroFechaAndroidViewViewOnClickListener = null;
        ActivityActividadesBindingImpl.OnClickListenerImpl2 viewmodelOnClickRefrescarAndroidViewViewOnClickListener = null;

        // 0xf covers every flag, and with none set nothing below runs.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd means sFecha, model or full invalidation. For example, an sFecha-only change 0x1
            // gives 0x1 & 0xd = 0x1, while 0x1 & 0xc and 0x1 & 0xe are both 0, so only
            // textViewFecha is refreshed.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.sFecha
                        viewmodelSFecha = viewmodel.getSFecha();
                    }
                    // Registering the current LiveData under slot 0 replaces the earlier one, so a
                    // swapped model stops feeding the old value; a null model registers null.
                    updateLiveDataRegistration(0, viewmodelSFecha);


                    if (viewmodelSFecha != null) {
                        // read viewmodel.sFecha.getValue()
                        viewmodelSFechaGet = viewmodelSFecha.getValue();
                    }
            }
            // 0xc means model or full invalidation, so a LiveData change alone never rebuilds the
            // listeners.
            if ((dirtyFlags & 0xcL) != 0) {



                    // read viewmodel::onCLickEliminarFiltro
                    viewmodelOnCLickEliminarFiltroAndroidViewViewOnClickListenerGetViewmodel = viewmodel;
                    if(viewmodelOnCLickEliminarFiltroAndroidViewViewOnClickListenerGetViewmodel != null) {
                        // read viewmodel::onCLickEliminarFiltro
                        viewmodelOnCLickEliminarFiltroAndroidViewViewOnClickListenerViewmodel = viewmodelOnCLickEliminarFiltroAndroidViewViewOnClickListenerGetViewmodel;
                        if (mViewmodelOnCLickEliminarFiltroAndroidViewViewOnClickListener == null) {
                            mViewmodelOnCLickEliminarFiltroAndroidViewViewOnClickListener = new ActivityActividadesBindingImpl.OnClickListenerImpl();
                        }
                        // setValue stores the model and returns the listener itself, or null when
                        // the model is null.
                        viewmodelOnCLickEliminarFiltroAndroidViewViewOnClickListener = mViewmodelOnCLickEliminarFiltroAndroidViewViewOnClickListener.setValue(viewmodelOnCLickEliminarFiltroAndroidViewViewOnClickListenerViewmodel);
                    }


                    // read viewmodel::onClickFiltroFecha
                    viewmodelOnClickFiltroFechaAndroidViewViewOnClickListenerGetViewmodel = viewmodel;
                    if(viewmodelOnClickFiltroFechaAndroidViewViewOnClickListenerGetViewmodel != null) {
                        // read viewmodel::onClickFiltroFecha
                        viewmodelOnClickFiltroFechaAndroidViewViewOnClickListenerViewmodel = viewmodelOnClickFiltroFechaAndroidViewViewOnClickListenerGetViewmodel;
                        if (mViewmodelOnClickFiltroFechaAndroidViewViewOnClickListener == null) {
                            mViewmodelOnClickFiltroFechaAndroidViewViewOnClickListener = new ActivityActividadesBindingImpl.OnClickListenerImpl1();
                        }
                        viewmodelOnClickFiltroFechaAndroidViewViewOnClickListener = mViewmodelOnClickFiltroFechaAndroidViewViewOnClickListener.setValue(viewmodelOnClickFiltroFechaAndroidViewViewOnClickListenerViewmodel);
                    }


                    // read viewmodel::onClickRefrescar
                    viewmodelOnClickRefrescarAndroidViewViewOnClickListenerGetViewmodel = viewmodel;
                    if(viewmodelOnClickRefrescarAndroidViewViewOnClickListenerGetViewmodel != null) {
                        // read viewmodel::onClickRefrescar
                        viewmodelOnClickRefrescarAndroidViewViewOnClickListenerViewmodel = viewmodelOnClickRefrescarAndroidViewViewOnClickListenerGetViewmodel;
                        if (mViewmodelOnClickRefrescarAndroidViewViewOnClickListener == null) {
                            mViewmodelOnClickRefrescarAndroidViewViewOnClickListener = new ActivityActividadesBindingImpl.OnClickListenerImpl2();
                        }
                        viewmodelOnClickRefrescarAndroidViewViewOnClickListener = mViewmodelOnClickRefrescarAndroidViewViewOnClickListener.setValue(viewmodelOnClickRefrescarAndroidViewViewOnClickListenerViewmodel);
                    }
            }
            // 0xe means sHora, model or full invalidation, following the same steps as the sFecha
            // branch with slot 1.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.sHora
                        viewmodelSHora = viewmodel.getSHora();
                    }
                    updateLiveDataRegistration(1, viewmodelSHora);


                    if (viewmodelSHora != null) {
                        // read viewmodel.sHora.getValue()
                        viewmodelSHoraGet = viewmodelSHora.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xcL) != 0) {

            // With a null model all three locals stay null, so the buttons end up with no click
            // listener.
            this.idFABFiltroEliminar.setOnClickListener(viewmodelOnCLickEliminarFiltroAndroidViewViewOnClickListener);
            this.idFABFiltroFecha.setOnClickListener(viewmodelOnClickFiltroFechaAndroidViewViewOnClickListener);
            this.idFABRefrescar.setOnClickListener(viewmodelOnClickRefrescarAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The text adapter receives the value read in this pass, which is null when the model
            // or its LiveData is absent.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewFecha, viewmodelSFechaGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewHora, viewmodelSHoraGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.veltetra.seif.controller.modulos.actividades.ActividadesViewModel value;
        public OnClickListenerImpl setValue(com.veltetra.seif.controller.modulos.actividades.ActividadesViewModel value) {
            this.value = value;
            // Returning null for a null model lets executeBindings clear the button's listener
            // instead of installing one with no model behind it.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards the click and its view to onCLickEliminarFiltro on whatever model setValue
            // last stored.
            this.value.onCLickEliminarFiltro(view); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.veltetra.seif.controller.modulos.actividades.ActividadesViewModel value;
        public OnClickListenerImpl1 setValue(com.veltetra.seif.controller.modulos.actividades.ActividadesViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards the click to onClickFiltroFecha on the stored model.
            this.value.onClickFiltroFecha(view); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.veltetra.seif.controller.modulos.actividades.ActividadesViewModel value;
        public OnClickListenerImpl2 setValue(com.veltetra.seif.controller.modulos.actividades.ActividadesViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards the click to onClickRefrescar on the stored model.
            this.value.onClickRefrescar(view); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel.sFecha
        flag 1 (0x2L): viewmodel.sHora
        flag 2 (0x4L): viewmodel
        flag 3 (0x8L): null
    flag mapping end*/
}
