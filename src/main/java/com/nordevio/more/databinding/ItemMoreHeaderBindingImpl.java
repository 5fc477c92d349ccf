/*
 * Concrete binding for item_more_header that copies the title of a MoreType.Header into
 * itemTitleTv. setMoreHeader, whether called directly or through setVariable, stores the header,
 * raises dirty bit 0x1 and requests a rebind. invalidateAll sets bit 0x2 instead. executeBindings
 * takes and clears the flags under the lock and writes the title when either bit is set. The flag
 * word is shared state and is guarded by synchronizing on this.
 */
package com.nordevio.more.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.nordevio.more.BR;

public class ItemMoreHeaderBindingImpl extends ItemMoreHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id table, mapBindings finds the views by the tags the layout carries, not by
        // view id.
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

    public ItemMoreHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 is the root LinearLayoutCompat and 1 is the title view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemMoreHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.textview.MaterialTextView) bindings[1]
            );
        // Clearing the tags once the views are mapped stops them being looked up again.
        this.itemTitleTv.setTag(null);
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means "refresh everything", kept apart from the per-variable bit 0x1 so
                // that the 0x3 mask in executeBindings catches either one.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.moreHeader is accepted; any other id leaves the binding untouched and returns
        // false.
        if (BR.moreHeader == variableId) {
            setMoreHeader((com.nordevio.more.jdo.MoreType.Header) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMoreHeader(@Nullable com.nordevio.more.jdo.MoreType.Header MoreHeader) {
        this.mMoreHeader = MoreHeader;
        synchronized(this) {
            // Bit 0x1 marks the header as changed; setting it under the lock keeps a concurrent
            // executeBindings from losing it.
            mDirtyFlags |= 0x1L;
        }
        // Tells property observers of this binding that moreHeader changed before the views are
        // refreshed.
        notifyPropertyChanged(BR.moreHeader);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags together means a header set during this pass raises a
            // fresh bit and leads to another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.nordevio.more.jdo.MoreType.Header moreHeader = mMoreHeader;
        java.lang.String moreHeaderTitle = null;

        // Mask 0x3 matches a header change (0x1) or a full invalidate (0x2); for example, flags
        // 0x2 from the constructor pass this test.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null header the title stays null, and null is what gets written to the
                // text view.
                if (moreHeader != null) {
                    // read moreHeader.title
                    moreHeaderTitle = moreHeader.getTitle();
                }
        }
        // Uses the same mask as above, so the text is written exactly when the title was read.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTitleTv, moreHeaderTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
