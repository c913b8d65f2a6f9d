/*
 * Shows an instrument's name in a text view and keeps it in step through a dirty-flag word.
 * setInstrument stores the object, sets bit 0x1 and requests a rebind, and invalidateAll sets bit
 * 0x2. executeBindings takes and clears the flags under the object lock and, if either bit was
 * set, writes the name. Unlike its base fields, the root FrameLayout is kept in the private
 * mboundView0. A null instrument leaves the name null, and null is what the text view receives.
 */
package com.branotor.roadie.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.branotor.roadie.R;

public class R2ItemHomePageInstrumentBindingImpl extends R2ItemHomePageInstrumentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The layout, image and delete button are found by id and placed in slots 2, 3 and 4.
        // Slots 0 and 1 are the root and the name view, located by binding tag.
        sViewsWithIds.put(R.id.layout, 2);
        sViewsWithIds.put(R.id.instrument_img, 3);
        sViewsWithIds.put(R.id.delete_btn, 4);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public R2ItemHomePageInstrumentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots cover the root, the name view and the three views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private R2ItemHomePageInstrumentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            );
        this.instrumentNameTxt.setTag(null);
        // The root frame is not exposed by the base class, so only this subclass holds it.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the lookup tags on the name view and the root once both are resolved.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Queues the first binding pass by setting flag 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replacing the flags with 0x2 is enough, because executeBindings treats bits 0x1
                // and 0x2 alike.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work while any flag is still set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 3 is the id setInstrument passes to notifyPropertyChanged. Other ids return false and
        // change nothing.
        if (3 == variableId) {
            setInstrument((com.branotor.roadie.roadie2.classes.Instrument) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setInstrument(@Nullable com.branotor.roadie.roadie2.classes.Instrument Instrument) {
        this.mInstrument = Instrument;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returns false because no observable field is registered, with zero local fields
        // passed to super.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and reset in one locked step, so a setter running at the same time cannot
        // lose its bit.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String instrumentName = null;
        com.branotor.roadie.roadie2.classes.Instrument instrument = mInstrument;

        // Both bits trigger the write. For example, flags 0x1 after setInstrument give 0x1 & 0x3 =
        // 1, so the name is reread and shown.
        if ((dirtyFlags & 0x3L) != 0) {



                if (instrument != null) {
                    // read instrument.name
                    instrumentName = instrument.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.instrumentNameTxt, instrumentName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): instrument
        flag 1 (0x2L): null
    flag mapping end*/
}
