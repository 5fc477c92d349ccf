/*
 * Concrete binding for fragment_contact_list that joins contactCount and contactCountText into the
 * tvContactCount text. Both setters store their value, set a bit in mDirtyFlags under the lock and
 * request a rebind. executeBindings then takes and clears the bits and rebuilds the text when any
 * bit is set.
 */
package com.nordevio.contactmodule.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nordevio.contactmodule.BR;
import com.nordevio.contactmodule.R;

public class FragmentContactListBindingImpl extends FragmentContactListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The layout includes no other layouts, so there are no nested bindings to forward to.
        sIncludes = null;
        // Seven views are found by ID into slots 2 to 8. Slot 0 (the root) and slot 1
        // (tvContactCount) are bound views located by tag instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.back_iv, 4);
        sViewsWithIds.put(R.id.tv_type, 5);
        sViewsWithIds.put(R.id.create_new_contact, 6);
        sViewsWithIds.put(R.id.search_contact, 7);
        sViewsWithIds.put(R.id.contact_list, 8);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

    public FragmentContactListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private FragmentContactListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields: nothing observable is watched, which is why onFieldChange returns false.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
                , (androidx.recyclerview.widget.RecyclerView) bindings[8]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
                , (android.view.View) bindings[2]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[3]
                , (com.google.android.material.textview.MaterialTextView) bindings[1]
                , (com.google.android.material.textview.MaterialTextView) bindings[5]
        );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.tvContactCount.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the bit invalidateAll sets, and it passes the 0x7 test, so the text is
            // rebuilt even before either setter is called.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.contactCountText == variableId) {
            // Unrecognized IDs return false. A non-String value throws ClassCastException at the
            // cast.
            setContactCountText((java.lang.String) variable);
        } else if (BR.contactCount == variableId) {
            setContactCount((java.lang.String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setContactCountText(@Nullable String ContactCountText) {
        this.mContactCountText = ContactCountText;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.contactCountText);
        super.requestRebind();
    }

    @Override
    public void setContactCount(@Nullable String ContactCount) {
        this.mContactCount = ContactCount;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.contactCount);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock leaves bits set by a concurrent setter for the
            // next pass.
            mDirtyFlags = 0;
        }
        java.lang.String contactCountText = mContactCountText;
        java.lang.String contactCount = mContactCount;
        java.lang.String tvContactCountJavaLangStringContactCountText = null;

        // 0x7 covers all three bits, so any change rebuilds the whole string: count "5" and text
        // "contacts" give "5 contacts". Java concatenation turns null into the text null, so with
        // only count "5" set the view reads "5 null".
        if ((dirtyFlags & 0x7L) != 0) {
            // read contactCount + " " + contactCountText
            tvContactCountJavaLangStringContactCountText = (contactCount) + (" ") + (contactCountText);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactCount, tvContactCountJavaLangStringContactCountText);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): contactCountText
        flag 1 (0x2L): contactCount
        flag 2 (0x4L): null
    flag mapping end*/
}
