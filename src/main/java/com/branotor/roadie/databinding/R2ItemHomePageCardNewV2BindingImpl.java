/*
 * Keeps a card's title and subtitle in two text views and updates them lazily through a dirty-flag
 * word. setCard stores the card, sets bit 0x1 and requests a rebind, and invalidateAll sets bit
 * 0x2. executeBindings later takes and clears the flags under the object lock. If either bit was
 * set, it reads both strings from the card and writes them to the views. With a null card both
 * strings stay null, and null is what the views receive.
 */
package com.branotor.roadie.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.branotor.roadie.R;

public class R2ItemHomePageCardNewV2BindingImpl extends R2ItemHomePageCardNewV2Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only main_img is found by its id, and it lands in slot 3. The other slots hold views
        // that mapBindings locates through their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main_img, 3);
    }

    public R2ItemHomePageCardNewV2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Uses four slots: the root at 0, the subtitle and title views at 1 and 2, and the image
        // at 3, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private R2ItemHomePageCardNewV2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (com.branotor.roadie.roadie2.utilities.RoundCornersImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags that mapBindings used to find these views, now that they are resolved
        // into fields.
        this.layout.setTag(null);
        this.subtitleTxt.setTag(null);
        this.titleTxt.setTag(null);
        setRootTag(root);
        // Raises flag 0x2 so the first binding pass writes the text views even before any card is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, which drops a pending 0x1. The outcome is the same
                // because executeBindings tests both bits as one mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A non-zero flag means executeBindings still has work queued.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 1 is the same id setCard passes to notifyPropertyChanged. Any other id leaves the
        // binding untouched and returns false.
        if (1 == variableId) {
            setCard((com.branotor.roadie.roadie2.classes.Card) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCard(@Nullable com.branotor.roadie.roadie2.classes.Card Card) {
        this.mCard = Card;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returns false because this binding watches no observable fields, in line with the
        // zero local field count passed to super.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the same lock the setters use means a flag raised during this
        // pass survives for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String cardSubTitle = null;
        com.branotor.roadie.roadie2.classes.Card card = mCard;
        java.lang.String cardTitle = null;

        // Mask 0x3 covers both the card bit and the invalidate bit. Right after construction the
        // flags are 0x2, and 0x2 & 0x3 = 2, so the views are written even while mCard is null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (card != null) {
                    // read card.subTitle
                    cardSubTitle = card.getSubTitle();
                    // read card.title
                    cardTitle = card.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleTxt, cardSubTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTxt, cardTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): card
        flag 1 (0x2L): null
    flag mapping end*/
}
