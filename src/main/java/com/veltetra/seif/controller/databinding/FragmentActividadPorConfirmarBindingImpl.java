/*
 * Ties the no-data image's visibility to the view model's vData LiveData. setViewmodel and the
 * LiveData callback OR bits into mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits under the object lock, moves the observer to the current vData, and sets the
 * image to VISIBLE or GONE. After construction only the image has its state changed; the scroll
 * view and the list are passed to the parent class untouched.
 */
package com.veltetra.seif.controller.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.veltetra.seif.controller.BR;
import com.veltetra.seif.controller.R;

public class FragmentActividadPorConfirmarBindingImpl extends FragmentActividadPorConfirmarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers in the array mapBindings fills: content goes to 2 and the list to 3; slot 0
        // (the root) and slot 1 (the image) are found by their binding tags.
        sViewsWithIds.put(R.id.content, 2);
        sViewsWithIds.put(R.id.id_recycler_view_empaques, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentActividadPorConfirmarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the length of the view array, one entry for each view kept.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentActividadPorConfirmarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 reserves observable slot 0, which holds the vData registration.
        super(bindingComponent, root, 1
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        // Clears the binding tags once the views are found, so no lookup marker stays on them.
        this.idImageViewNoData.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Makes the first pass set the image visibility even without a view model, which leaves
        // the image GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: pending bits are replaced by the invalidate-all bit,
                // which alone passes the 0x7 test in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit is a change executeBindings has not yet consumed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Other ids are ignored and return false so generic callers know the variable was not
        // accepted; a value of the wrong type fails the cast.
        if (BR.viewmodel == variableId) {
            setViewmodel((com.veltetra.seif.controller.modulos.actividades.fragments.PorConfirmarViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.veltetra.seif.controller.modulos.actividades.fragments.PorConfirmarViewModel Viewmodel) {
        // Stored before the flag is raised, so the next pass reads this model; null is allowed and
        // hides the image.
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Informs listeners of the bindable viewmodel property, apart from the view refresh.
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is observed, holding vData as registered in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelVData((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelVData(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewmodelVData, int fieldId) {
        switch (fieldId) {
            // LiveData reports changes with field id 0; returning true lets the base class
            // schedule a rebind.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a change made during this pass stays
        // pending for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean viewmodelVDataGetValue = null;
        int viewmodelVDataViewVISIBLEViewGONE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewmodelVData = null;
        com.veltetra.seif.controller.modulos.actividades.fragments.PorConfirmarViewModel viewmodel = mViewmodel;
        boolean viewmodelVDataGetValueJavaLangBooleanFalse = false;

        // 0x7 combines vData changed (0x1), new model (0x2) and invalidate-all (0x4).
        if ((dirtyFlags & 0x7L) != 0) {
                    // read viewmodel != null
                    boolean viewmodelJavaLangObjectNull = (viewmodel) != (null);
                    if (viewmodelJavaLangObjectNull) {
                        viewmodelVData = viewmodel.getVData();
                    }
                    // Called with null too, so an old model's LiveData is released; observing only
                    // happens while the binding has a lifecycle owner.
                    updateLiveDataRegistration(0, viewmodelVData);

                    if (viewmodelVData != null) {
                        viewmodelVDataGetValue = viewmodelVData.getValue();
                    }

                    // A null model, a null LiveData or a null value all unbox to false. Example:
                    // with no model the chain gives null, then false, then GONE; with vData set to
                    // true it gives VISIBLE.
                    viewmodelVDataGetValueJavaLangBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelVDataGetValue);

            // Only the local copy records which branch was taken; mDirtyFlags stays cleared.
            if((dirtyFlags & 0x7L) != 0) {
                if(viewmodelVDataGetValueJavaLangBooleanFalse) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // the no-data image is shown only while vData is true
                viewmodelVDataViewVISIBLEViewGONE = ((viewmodelVDataGetValueJavaLangBooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.idImageViewNoData.setVisibility(viewmodelVDataViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel.vData
        flag 1 (0x2L): viewmodel
        flag 2 (0x4L): invalidate all
        flag 3 (0x8L): viewmodel.vData.getValue() is false
        flag 4 (0x10L): viewmodel.vData.getValue() is true
    flag mapping end*/
}
