/*
 * Builds the splash-screen binding for DataBinderMapperImpl from the tagged root alone and tracks
 * only whether a rebind is pending, since the layout has no views with ids, no variables and no
 * observed fields.
 */
package com.nordevio.container.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.nordevio.container.R;

/**
 * The fragment_splash_screen binding that DataBinderMapperImpl creates (in the shape of FragmentSyncBindingImpl).
 */
public class FragmentSplashScreenBindingImpl extends FragmentSplashScreenBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
    }

    public FragmentSplashScreenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // An empty sViewsWithIds leaves only the root, in slot 0 of a one-slot array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
    }
    private FragmentSplashScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 1 and schedules a rebind; executeBindings then
        // clears them without touching any view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Always false: no BR id is handled here, viewModel (16) included.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
