/*
 * Shows a tuning's name in a text view and refreshes it through a dirty-flag word. setTuning
 * stores the tuning, sets bit 0x1 and requests a rebind, and invalidateAll sets bit 0x2.
 * executeBindings clears the flags under the object lock and, if either bit was set, writes the
 * name. The root RelativeLayout is kept only in the private mboundView0, separate from the
 * mainView field. A null tuning leaves the name null, and null is what the text view receives.
 */
package com.branotor.roadie.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.branotor.roadie.R;

public class R2ItemTuningReorderBindingImpl extends R2ItemTuningReorderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // mainView and image are found by id and go into slots 2 and 3. The root and the name view
        // take slots 0 and 1 through their binding tags.
        sViewsWithIds.put(R.id.mainView, 2);
        sViewsWithIds.put(R.id.image, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public R2ItemTuningReorderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root, name, main view and image, in that index order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private R2ItemTuningReorderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's order: image from slot 3, main view from slot 2,
        // name from slot 1.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the lookup tags on the root and the name view once they are held in fields.
        this.name.setTag(null);
        setRootTag(root);
        // Flag 0x2 makes the first pass write the name even before setTuning is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR is enough here, because either bit triggers the same
                // work.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any flag remains set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 4 is the id setTuning passes to notifyPropertyChanged. Any other id returns false and
        // changes nothing.
        if (4 == variableId) {
            setTuning((com.branotor.roadie.roadie2.classes.Tuning) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTuning(@Nullable com.branotor.roadie.roadie2.classes.Tuning Tuning) {
        this.mTuning = Tuning;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returns false because this binding observes no fields, as the zero local count
        // passed to super shows.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock keeps a bit set by a concurrent setter for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String tuningName = null;
        com.branotor.roadie.roadie2.classes.Tuning tuning = mTuning;

        // For example, flags 0x3 after invalidateAll plus setTuning give a nonzero mask, and the
        // name is written once in a single pass.
        if ((dirtyFlags & 0x3L) != 0) {



                if (tuning != null) {
                    // read tuning.name
                    tuningName = tuning.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, tuningName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): tuning
        flag 1 (0x2L): null
    flag mapping end*/
}
