/*
 * Looks up the nine views of fragment_new_password that have ids in one mapBindings pass and hands
 * them to the FragmentNewPasswordBinding constructor. No variables or observable fields are bound,
 * so the dirty flags only record whether a rebind is pending, and executeBindings simply clears
 * them.
 */
package com.nordevio.container.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.nordevio.container.R;

/**
 * The fragment_new_password binding that DataBinderMapperImpl creates (in the shape of FragmentSyncBindingImpl).
 */
public class FragmentNewPasswordBindingImpl extends FragmentNewPasswordBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each value is the view's slot in the bindings array and its position in the super call
        // below; slot 0 holds the tagged root, so the slots run 1 to 9 and the array needs 10.
        sViewsWithIds.put(R.id.compose_loader, 1);
        sViewsWithIds.put(R.id.confirm_password_tf, 2);
        sViewsWithIds.put(R.id.confirm_password_tv, 3);
        sViewsWithIds.put(R.id.done_btn, 4);
        sViewsWithIds.put(R.id.password_not_match_tf, 5);
        sViewsWithIds.put(R.id.password_tf, 6);
        sViewsWithIds.put(R.id.password_tv, 7);
        sViewsWithIds.put(R.id.validate_length_password_tv, 8);
        sViewsWithIds.put(R.id.validate_mixture_password_tv, 9);
    }

    public FragmentNewPasswordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The view lookup has to finish before super runs, so it happens inside the this(...)
        // argument and the resulting array goes to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private FragmentNewPasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.compose.ui.platform.ComposeView) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (com.google.android.material.textview.MaterialTextView) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (com.google.android.material.textview.MaterialTextView) bindings[8]
            , (com.google.android.material.textview.MaterialTextView) bindings[9]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets the flags to 1 and requests a rebind, so hasPendingBindings is true until the first
        // executeBindings runs.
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is written to any view; clearing the flags is all a rebind does here.
            mDirtyFlags = 0;
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
