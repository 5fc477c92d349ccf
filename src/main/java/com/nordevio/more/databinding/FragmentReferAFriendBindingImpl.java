/*
 * Binds the refer-a-friend layout by collecting views only. mapBindings walks the inflated tree
 * once, filling a seven-slot array with the root at index 0 and the six id-matched views at 1 to
 * 6, which the superclass constructor stores. With no variables or observed fields, the dirty flag
 * only moves between 1 after invalidateAll and 0 after executeBindings, which does no view work.
 */
package com.nordevio.more.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.nordevio.more.R;

/**
 * Concrete binding of R.layout.fragment_refer_a_friend: no variables and no expressions, it only
 * maps the screen's views by ID.
 */
public class FragmentReferAFriendBindingImpl extends FragmentReferAFriendBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to its index in the bindings array, which must match the casts in the
        // private constructor, so the two change together.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.close, 1);
        sViewsWithIds.put(R.id.header, 2);
        sViewsWithIds.put(R.id.latoBoldTextview3, 3);
        sViewsWithIds.put(R.id.noInternetView, 4);
        sViewsWithIds.put(R.id.webView, 5);
        sViewsWithIds.put(R.id.webviewLoader, 6);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentReferAFriendBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the array size: the root plus the six ids listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentReferAFriendBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (androidx.compose.ui.platform.ComposeView) bindings[4]
            , (android.webkit.WebView) bindings[5]
            , (androidx.compose.ui.platform.ComposeView) bindings[6]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a first rebind, which here only clears the flag.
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
            // Any non-zero flag counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports every variable id as accepted while storing nothing, since the layout declares
        // no variables.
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
