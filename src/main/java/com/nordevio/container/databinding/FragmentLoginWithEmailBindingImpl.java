/*
 * Concrete binding for the email login layout. A static table maps eleven view IDs to array slots
 * 1 to 11. The public constructor collects the views into a twelve-entry array, and the private
 * one casts each slot to its field type for the parent and keeps the root ConstraintLayout from
 * slot 0 itself. No variables or observed fields are handled, so the dirty flag only records
 * whether a rebind is pending.
 */
package com.nordevio.container.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nordevio.container.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public class FragmentLoginWithEmailBindingImpl extends FragmentLoginWithEmailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers follow the order below. For example, R.id.email_txt goes to slot 7, which
        // the constructor casts to TextInputEditText for emailTxt.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progress_bar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.back_nav, 3);
        sViewsWithIds.put(R.id.container, 4);
        sViewsWithIds.put(R.id.layout_title_tv, 5);
        sViewsWithIds.put(R.id.email_tf, 6);
        sViewsWithIds.put(R.id.email_txt, 7);
        sViewsWithIds.put(R.id.password_tf, 8);
        sViewsWithIds.put(R.id.password_txt, 9);
        sViewsWithIds.put(R.id.forgot_password_btn, 10);
        sViewsWithIds.put(R.id.login_btn, 11);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentLoginWithEmailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the slot count: the root in slot 0 plus the eleven IDs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentLoginWithEmailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order, so backNav
        // takes slot 3 and container takes slot 4.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[3]
            , (LinearLayoutCompat) bindings[4]
            , (TextInputLayout) bindings[6]
            , (TextInputEditText) bindings[7]
            , (MaterialTextView) bindings[10]
            , (MaterialTextView) bindings[5]
            , (MaterialButton) bindings[11]
            , (TextInputLayout) bindings[8]
            , (TextInputEditText) bindings[9]
            , (ProgressBar) bindings[1]
            , (LinearLayout) bindings[2]
            );
        // The root has no entry in the ID table. It arrives in slot 0 and is kept here because the
        // parent has no field for it.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag this binding uses.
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
        synchronized(this) {
            // Resetting to zero is all a rebind does here; no view properties are set.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
