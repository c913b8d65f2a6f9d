/*
 * Puts a tuning's name and description into the title and notes text views and refreshes them
 * lazily through a dirty-flag word. setCustomTuning stores the tuning, sets bit 0x1 and requests a
 * rebind, and invalidateAll sets bit 0x2. executeBindings clears the flags under the object lock
 * and, if either bit was set, reads both strings and writes them. The remaining eight views are
 * only looked up and exposed; no binding pass touches them. A null tuning leaves both strings
 * null, and null is what the views receive.
 */
package com.branotor.roadie.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.branotor.roadie.R;

public class R2ItemMostTunedBindingImpl extends R2ItemMostTunedBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Seven views are found by id and go into slots 3 to 9. For example, btn_layout1 goes to 3
        // and btn_layout to 4, which is why the constructor passes bindings[4] before bindings[3].
        sViewsWithIds.put(R.id.btn_layout1, 3);
        sViewsWithIds.put(R.id.btn_layout, 4);
        sViewsWithIds.put(R.id.btn_txt, 5);
        sViewsWithIds.put(R.id.done_icon, 6);
        sViewsWithIds.put(R.id.download_layout, 7);
        sViewsWithIds.put(R.id.download_icon, 8);
        sViewsWithIds.put(R.id.progress_bar, 9);
    }

    public R2ItemMostTunedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the content layout at 0, the title at 1, the notes at 2, and the seven
        // id-mapped views at 3 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private R2ItemMostTunedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order, not slot order. The title field
        // is bindings[1] and the notes field is bindings[2].
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.ProgressBar) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the lookup tags on the three views that were found by tag rather than by id.
        this.contentLayout.setTag(null);
        this.tuningNotesTxt.setTag(null);
        this.tuningTitleTxt.setTag(null);
        setRootTag(root);
        // Sets flag 0x2 so the first pass writes both texts even without a tuning.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwriting the flags is enough, because executeBindings tests bits 0x1 and 0x2
                // through one mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit means a binding pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 2 matches the id setCustomTuning reports through notifyPropertyChanged. Every other
        // id leaves the binding unchanged and returns false.
        if (2 == variableId) {
            setCustomTuning((com.branotor.roadie.manualTuner.classes.UserStatsCustomTuning) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCustomTuning(@Nullable com.branotor.roadie.manualTuner.classes.UserStatsCustomTuning CustomTuning) {
        this.mCustomTuning = CustomTuning;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners learn of the new tuning before the rebind is scheduled.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returns false because nothing is observed field by field, matching the zero local
        // field count.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing in one locked block keeps any bit a setter raises afterwards for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String customTuningTuningName = null;
        com.branotor.roadie.manualTuner.classes.UserStatsCustomTuning customTuning = mCustomTuning;
        java.lang.String customTuningDescription = null;

        // After construction the flags are 0x2, and 0x2 & 0x3 = 2, so a null tuning still writes
        // null to both texts. After a setter the flags include 0x1, and the strings are reread.
        if ((dirtyFlags & 0x3L) != 0) {



                if (customTuning != null) {
                    // read customTuning.tuningName
                    customTuningTuningName = customTuning.getTuningName();
                    // read customTuning.description
                    customTuningDescription = customTuning.getDescription();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tuningNotesTxt, customTuningDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tuningTitleTxt, customTuningTuningName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): customTuning
        flag 1 (0x2L): null
    flag mapping end*/
}
