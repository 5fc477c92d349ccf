/*
 * Maps only the root of fragment_social_auth and stores the view model that the screen passes in,
 * either directly through setViewModel or generically through setVariable with BR.viewModel. The
 * dirty flags record a pending rebind, but executeBindings only clears them, so no view is updated
 * from the view model.
 */
package com.nordevio.container.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.nordevio.container.R;

/**
 * The fragment_social_auth binding that DataBinderMapperImpl creates (in the shape of FragmentSyncBindingImpl).
 */
public class FragmentSocialAuthBindingImpl extends FragmentSocialAuthBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
    }

    public FragmentSocialAuthBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A size of 1 holds just the tagged root in slot 0, since sViewsWithIds is empty.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
    }
    private FragmentSocialAuthBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks a pending rebind; this class uses 0x2 where the other
                // bindings use 0x1, and hasPendingBindings treats both the same.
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
        // Any other id returns false, which tells the caller this binding has no such variable;
        // the cast throws ClassCastException if an object that is not a SocialAuthViewModel
        // arrives under BR.viewModel.
        if (com.nordevio.container.BR.viewModel == variableId) {
            setViewModel((com.nordevio.container.presentation.viewmodel.SocialAuthViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.nordevio.container.presentation.viewmodel.SocialAuthViewModel ViewModel) {
        this.mViewModel = ViewModel;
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
