/*
 * Concrete binding for fragment_contact_group. It maps the inflated view tree into numbered slots,
 * wires the two included layouts as nested bindings, and keeps contactGroupAllCount's text in step
 * with contactCount. Setters and nested-binding changes set bits in mDirtyFlags under this
 * object's lock. executeBindings later takes and clears those bits, writes the text only when its
 * bits are set, and flushes both nested bindings. invalidateAll, hasPendingBindings and
 * setLifecycleOwner also forward to emptyState and importStatus.
 */
package com.nordevio.contactmodule.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nordevio.contactmodule.BR;
import com.nordevio.contactmodule.R;

public class FragmentContactGroupBindingImpl extends FragmentContactGroupBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Twenty slots: the root, two tagged views, fifteen views found by ID, and the two
        // included layouts.
        sIncludes = new ViewDataBinding.IncludedLayouts(20);

        // The import status layout is included directly under slot 0 (the root) and lands in slot
        // 5. The placeholder layout is included under slot 1 (linearLayoutCompat2) and lands in
        // slot 4.
        sIncludes.setIncludes(0, new String[]{"layout_import_status"}, new int[]{5}, new int[]{R.layout.layout_import_status});
        sIncludes.setIncludes(1, new String[]{"contact_list_placeholder"}, new int[]{4}, new int[]{R.layout.contact_list_placeholder});

        // Views with no binding expression are found by resource ID. Slots 1 and 2 are absent from
        // this map; they come from their layout tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider, 3);
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.materialTextView, 7);
        sViewsWithIds.put(R.id.add_new_contact, 8);
        sViewsWithIds.put(R.id.search, 9);
        sViewsWithIds.put(R.id.contact_group_all, 10);
        sViewsWithIds.put(R.id.contact_group_all_title, 11);
        sViewsWithIds.put(R.id.contact_group_recent, 12);
        sViewsWithIds.put(R.id.contact_group_recent_title, 13);
        sViewsWithIds.put(R.id.contact_group_keep_in_touch, 14);
        sViewsWithIds.put(R.id.contact_group_keep_in_touch_title, 15);
        sViewsWithIds.put(R.id.viewBar, 16);
        sViewsWithIds.put(R.id.rvSegments, 17);
        sViewsWithIds.put(R.id.tvShowMore, 18);
        sViewsWithIds.put(R.id.compose_view, 19);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentContactGroupBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    private FragmentContactGroupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 2: local field 0 is importStatus and local field 1 is emptyState,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 2
                , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
                , (androidx.compose.ui.platform.ComposeView) bindings[19]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[10]
                , (com.google.android.material.textview.MaterialTextView) bindings[2]
                , (com.google.android.material.textview.MaterialTextView) bindings[11]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[14]
                , (com.google.android.material.textview.MaterialTextView) bindings[15]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[12]
                , (com.google.android.material.textview.MaterialTextView) bindings[13]
                , (android.view.View) bindings[3]
                , (com.nordevio.contactmodule.databinding.ContactListPlaceholderBinding) bindings[4]
                , (com.nordevio.contactmodule.unified.databinding.LayoutImportStatusBinding) bindings[5]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[1]
                , (com.google.android.material.textview.MaterialTextView) bindings[7]
                , (androidx.recyclerview.widget.RecyclerView) bindings[17]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
                , (com.google.android.material.textview.MaterialTextView) bindings[18]
                , (android.view.View) bindings[16]
        );
        // Clears the tags used to locate the bound views once mapping is done.
        this.contactGroupAllCount.setTag(null);
        // Marks both included bindings as contained by this one, so they rebind as part of it.
        setContainedBinding(this.emptyState);
        setContainedBinding(this.importStatus);
        this.linearLayoutCompat2.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, once every field is assigned, so the first executeBindings sees the complete
        // view set and writes every expression.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the bit invalidateAll sets. It passes the 0xc test in executeBindings, so the
            // count text is rewritten even if contactCount never changed.
            mDirtyFlags = 0x8L;
        }
        emptyState.invalidateAll();
        importStatus.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (emptyState.hasPendingBindings()) {
            return true;
        }
        if (importStatus.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the contactCount variable is recognized; any other ID returns false and changes
        // nothing. A non-String value throws ClassCastException at the cast.
        if (BR.contactCount == variableId) {
            setContactCount((java.lang.String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setContactCount(@Nullable String ContactCount) {
        this.mContactCount = ContactCount;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        // Notifies listeners on this binding that contactCount changed; requestRebind then
        // schedules executeBindings.
        notifyPropertyChanged(BR.contactCount);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        emptyState.setLifecycleOwner(lifecycleOwner);
        importStatus.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeImportStatus((com.nordevio.contactmodule.unified.databinding.LayoutImportStatusBinding) object, fieldId);
            case 1:
                return onChangeEmptyState((com.nordevio.contactmodule.databinding.ContactListPlaceholderBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeImportStatus(com.nordevio.contactmodule.unified.databinding.LayoutImportStatusBinding ImportStatus, int fieldId) {
        switch (fieldId) {
            // Only a whole-object change of the nested binding marks bit 0x1; any other field ID
            // is ignored and returns false.
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeEmptyState(com.nordevio.contactmodule.databinding.ContactListPlaceholderBinding EmptyState, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are copied and zeroed under the lock, so a setter that runs during this pass
            // leaves fresh bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String contactCount = mContactCount;
        // 0xc is bits 2 and 3. For example, after setContactCount("12") the flags are 0x4; 0x4 &
        // 0xc is non-zero, so the view shows 12. Flags of only 0x1 (importStatus) skip the text.
        if ((dirtyFlags & 0xcL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contactGroupAllCount, contactCount);
        }
        // Nested bindings are flushed on every pass, whichever bits were set here.
        executeBindingsOn(emptyState);
        executeBindingsOn(importStatus);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): importStatus
        flag 1 (0x2L): emptyState
        flag 2 (0x4L): contactCount
        flag 3 (0x8L): null
    flag mapping end*/
}
