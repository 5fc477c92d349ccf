/*
 * Concrete binding for the main activity layout. A static table maps nine view IDs to slots in a
 * ten-entry array. The public constructor fills that array from the inflated view tree, and the
 * private one passes each slot to the parent as a typed field. No variables or observed fields are
 * handled, so the dirty flag only records whether a rebind is pending.
 */
package com.nordevio.container.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;

import com.nordevio.container.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class ActivityMainBindingImpl extends ActivityMainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The root isn't listed, because it lands in slot 0 and becomes navDrawer. Each ID here
        // points to its own slot, for example R.id.nav_view to slot 1, which is cast to
        // BottomNavigationView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.nav_view, 1);
        sViewsWithIds.put(R.id.nav_host_fragment_activity_main, 2);
        sViewsWithIds.put(R.id.loader_compose_view, 3);
        sViewsWithIds.put(R.id.bottom_sheet_compose_view, 4);
        sViewsWithIds.put(R.id.blank_view, 5);
        sViewsWithIds.put(R.id.snackBarView, 6);
        sViewsWithIds.put(R.id.network_connection, 7);
        sViewsWithIds.put(R.id.bottomView, 8);
        sViewsWithIds.put(R.id.drawer_layout, 9);
    }

    public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the slot count: the root in slot 0 plus the nine IDs above. sIncludes is null
        // because no included layouts are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields. Each cast must match the view type found
        // at that slot, or construction fails with a ClassCastException.
        super(bindingComponent, root, 0
            , (ComposeView) bindings[5]
            , (ComposeView) bindings[4]
            , (View) bindings[8]
            , (FrameLayout) bindings[9]
            , (ComposeView) bindings[3]
            , (DrawerLayout) bindings[0]
            , (FragmentContainerView) bindings[2]
            , (BottomNavigationView) bindings[1]
            , (TextView) bindings[7]
            , (ComposeView) bindings[6]
            );
        // Clears the root's tag before setRootTag stores this binding on the root. invalidateAll
        // then schedules the first rebind.
        this.navDrawer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, since there is nothing else to track.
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
            // Clearing the flags makes hasPendingBindings return false until invalidateAll sets
            // bit 0 again. No view properties are set here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
