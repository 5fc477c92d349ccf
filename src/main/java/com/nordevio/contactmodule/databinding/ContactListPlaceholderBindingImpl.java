/*
 * Binds the contact list placeholder layout, which has no variables. It looks up three text views
 * by id and passes them to its superclass. Its bind pass only clears the dirty flag that
 * construction and invalidateAll set.
 */
package com.nordevio.contactmodule.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nordevio.contactmodule.R;

/**
 * The contact_list_placeholder binding that DataBinderMapperImpl creates (written in the shape
 * of LayoutSearchEmptyBindingImpl): its three text views are found by id; it binds no variables.
 */
public class ContactListPlaceholderBindingImpl extends ContactListPlaceholderBinding {

    /**
     * Maps each view id to its slot in the four-entry bindings array; slot 0 holds the root view.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.placeholder_bold, 1);
        sViewsWithIds.put(R.id.placeholder_normal, 2);
        sViewsWithIds.put(R.id.add_first_contact, 3);
    }

    public ContactListPlaceholderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private ContactListPlaceholderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked, and the views go up as slots 3, 1 and 2.
        super(bindingComponent, root, 0
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[1]
            , (AppCompatTextView) bindings[2]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets the one dirty bit and schedules a bind, so hasPendingBindings stays true until
        // executeBindings clears it.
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
        // Returns false for every id, since the binding takes no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to bind, so clearing the flags is all that ends the pending state.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with every bit set, and the constructor's invalidateAll narrows it to 0x1 before any
     * bind.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
