/*
 * Concrete binding for fragment_sync. The constructor maps the layout's views into an array and
 * keeps the root RelativeLayout. It passes the ComposeView up to the parent and then requests a
 * first rebind. mDirtyFlags, guarded by synchronized(this), records pending work: invalidateAll
 * sets it, hasPendingBindings reads it and executeBindings clears it. No expression writes to any
 * view, so executeBindings only resets the flags and setViewModel only stores the model.
 */
package com.nordevio.container.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nordevio.container.R;

public class FragmentSyncBindingImpl extends FragmentSyncBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps compose_loader to slot 1 of the bindings array; slot 0 is the root, hence the array
        // size of 2 passed to mapBindings below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.compose_loader, 1);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentSyncBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentSyncBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: no observable fields are tracked, which matches onFieldChange
        // always returning false.
        super(bindingComponent, root, 0
            , (androidx.compose.ui.platform.ComposeView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's own tag; setRootTag then associates the root view with this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks a pending rebind; requestRebind schedules executeBindings, which clears
                // the flag again.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 16 is the generated id of the "viewModel" variable
        if (16 == variableId) {
            setViewModel((com.nordevio.container.presentation.viewmodel.SyncViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.nordevio.container.presentation.viewmodel.SyncViewModel ViewModel) {
        // Stores the model without setting a dirty flag or requesting a rebind, so no view changes
        // as a result.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing to push into views, so this only records that no work is pending.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it before the
     * binding is used.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
