/*
 * Concrete binding for fragment_support_dialog that declares no variables and no expressions, so
 * its only work is to find views and keep a dirty flag. The static id table tells mapBindings
 * which slot of a nine-element array each view with an id goes into, and the private constructor
 * passes those slots to the parent's fields in the parent's parameter order. After construction
 * everything is marked dirty and a rebind is requested. executeBindings then only clears the flag,
 * because there is nothing to write to the views.
 */
package com.nordevio.more.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.nordevio.more.R;

public class FragmentSupportDialogBindingImpl extends FragmentSupportDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are slots in the bindings array; slot 0 is left for the
        // root FrameLayout, so slots 1 to 8 hold the two rows and their children.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.chat_with_us, 1);
        sViewsWithIds.put(R.id.ic_chat_with_us, 2);
        sViewsWithIds.put(R.id.chat_with_us_title, 3);
        sViewsWithIds.put(R.id.chat_with_us_subtitle, 4);
        sViewsWithIds.put(R.id.call_us, 5);
        sViewsWithIds.put(R.id.ic_call_us, 6);
        sViewsWithIds.put(R.id.call_us_title, 7);
        sViewsWithIds.put(R.id.call_us_subtitle, 8);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentSupportDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 9 covers the root plus the eight ids in the table; a smaller count would not
        // leave room for slot 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentSupportDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the table, not the parent's parameter order: callUs comes from slot 5, and
        // chatWithUs from slot 1.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (com.google.android.material.textview.MaterialTextView) bindings[8]
            , (com.google.android.material.textview.MaterialTextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.google.android.material.textview.MaterialTextView) bindings[4]
            , (com.google.android.material.textview.MaterialTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tag on the root so the library's tag-based view lookup does not see it again.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only one bit exists because no variables are declared; a non-zero value is what
                // hasPendingBindings reports as pending.
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole pass, and it ends the pending state set in the
        // constructor.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
