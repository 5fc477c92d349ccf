/*
 * Implements the search contact screen binding by tracking which of its five visibility flags
 * changed in a bit mask and applying only those on the next binding pass. Setters, invalidateAll
 * and change callbacks from the four included layouts each set bits in mDirtyFlags under a lock
 * and request a rebind. executeBindings later snapshots and clears the mask, unboxes the flags
 * whose bits are set and hands each one with its target view to goneUnless. Each pass and each
 * lifecycle owner is then passed on to the included bindings, so the nested layouts update
 * together with this one.
 */
package com.nordevio.contactmodule.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.nordevio.contactmodule.BR;
import com.nordevio.contactmodule.domain.utils.BindingAdaptersKt;
import com.nordevio.contactmodule.unified.R;
import com.nordevio.contactmodule.unified.databinding.LayoutImportStatusBinding;
import com.nordevio.contactmodule.unified.databinding.LayoutLoadingBinding;
import com.nordevio.contactmodule.unified.databinding.LayoutSearchSuggestionBinding;

public class FragmentSearchContactBindingImpl extends FragmentSearchContactBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Fourteen slots cover every view this binding resolves: 0 to 3 hold the root, two
        // containers and the search list, 4 to 7 the included layouts, and 8 to 13 views located
        // by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        // Slot 0, the root, includes the import status layout, whose binding lands in slot 7.
        sIncludes.setIncludes(0, 
            new String[] {"layout_import_status"},
            new int[] {7},
            new int[] {R.layout.layout_import_status});
        // Slot 1 includes three layouts placed in slots 4, 5 and 6 in the order listed, so the
        // three arrays must stay aligned index for index.
        sIncludes.setIncludes(1, 
            new String[] {"layout_search_suggestion", "layout_loading", "layout_search_empty"},
            new int[] {4, 5, 6},
            new int[] {R.layout.layout_search_suggestion,
                R.layout.layout_loading,
                com.nordevio.contactmodule.R.layout.layout_search_empty});
        // Each view id maps to the slot its view lands in, and the private constructor reads those
        // slots back by number.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.nordevio.contactmodule.R.id.tv_Customers, 8);
        sViewsWithIds.put(com.nordevio.contactmodule.R.id.composeView, 9);
        sViewsWithIds.put(com.nordevio.contactmodule.R.id.rv_placeholder, 10);
        sViewsWithIds.put(com.nordevio.contactmodule.R.id.placeholder_normal, 11);
        sViewsWithIds.put(com.nordevio.contactmodule.R.id.add_new_contact, 12);
        sViewsWithIds.put(com.nordevio.contactmodule.R.id.btn_import_contacts, 13);
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final LinearLayoutCompat mboundView1;
    @NonNull
    private final LinearLayout mboundView2;

    public FragmentSearchContactBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills a 14-element array using the include
        // and id tables above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentSearchContactBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed local fields, one per included binding, matching cases 0
        // to 3 of onFieldChange; each cast relies on the slot numbers set in the static block.
        super(bindingComponent, root, 4
            , (AppCompatTextView) bindings[12]
            , (AppCompatTextView) bindings[13]
            , (ComposeView) bindings[9]
            , (LayoutImportStatusBinding) bindings[7]
            , (LayoutLoadingBinding) bindings[5]
            , (AppCompatTextView) bindings[11]
            , (RelativeLayout) bindings[10]
            , (LayoutSearchEmptyBinding) bindings[6]
            , (RecyclerView) bindings[3]
            , (LayoutSearchSuggestionBinding) bindings[4]
            , (AppCompatTextView) bindings[8]
            );
        // Starts with every bit set; the invalidateAll call at the end of the constructor replaces
        // this with the single 0x200 bit, which still forces the first pass to apply all five
        // flags.
        this.mDirtyFlags = -1L;
        // Links the included binding to this one as its container; the other three included
        // bindings are linked the same way below.
        setContainedBinding(this.importStatus);
        setContainedBinding(this.loader);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the view's tag after mapping; the other two layout views and the search list get
        // the same treatment.
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayoutCompat) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        setContainedBinding(this.searchEmpty);
        this.searchList.setTag(null);
        setContainedBinding(this.searchSuggestion);
        // Stores this binding on the root, so a later bind(root) finds it instead of mapping the
        // views again.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs: 0x200 alone is part of every mask tested in executeBindings, so
        // all five views are updated; the included bindings are invalidated too before one rebind
        // is scheduled.
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        searchSuggestion.invalidateAll();
        loader.invalidateAll();
        searchEmpty.invalidateAll();
        importStatus.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if this binding has any dirty bit or any included binding still has
        // pending bindings, checking in that order and stopping at the first hit.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (searchSuggestion.hasPendingBindings()) {
            return true;
        }
        if (loader.hasPendingBindings()) {
            return true;
        }
        if (searchEmpty.hasPendingBindings()) {
            return true;
        }
        if (importStatus.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches a variable id to its setter and returns false for ids this layout does not
        // declare; null passes through, but a value that is not a Boolean makes the cast throw
        // ClassCastException.
        boolean variableSet = true;
        if (BR.syncInProgress == variableId) {
            setSyncInProgress((Boolean) variable);
        }
        else if (BR.showSearchSuggestion == variableId) {
            setShowSearchSuggestion((Boolean) variable);
        }
        else if (BR.showLoader == variableId) {
            setShowLoader((Boolean) variable);
        }
        else if (BR.showSearchEmpty == variableId) {
            setShowSearchEmpty((Boolean) variable);
        }
        else if (BR.showSearchList == variableId) {
            setShowSearchList((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter stores the value first, then sets its own bit under the lock (0x10 here, 0x20,
     * 0x40, 0x80 and 0x100 for the others), notifies property observers and schedules a rebind;
     * the view changes only when executeBindings runs.
     */
    public void setSyncInProgress(@Nullable Boolean SyncInProgress) {
        this.mSyncInProgress = SyncInProgress;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.syncInProgress);
        super.requestRebind();
    }
    public void setShowSearchSuggestion(@Nullable Boolean ShowSearchSuggestion) {
        this.mShowSearchSuggestion = ShowSearchSuggestion;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.showSearchSuggestion);
        super.requestRebind();
    }
    public void setShowLoader(@Nullable Boolean ShowLoader) {
        this.mShowLoader = ShowLoader;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.showLoader);
        super.requestRebind();
    }
    public void setShowSearchEmpty(@Nullable Boolean ShowSearchEmpty) {
        this.mShowSearchEmpty = ShowSearchEmpty;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.showSearchEmpty);
        super.requestRebind();
    }
    public void setShowSearchList(@Nullable Boolean ShowSearchList) {
        this.mShowSearchList = ShowSearchList;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.showSearchList);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        searchSuggestion.setLifecycleOwner(lifecycleOwner);
        loader.setLifecycleOwner(lifecycleOwner);
        searchEmpty.setLifecycleOwner(lifecycleOwner);
        importStatus.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 3 route to the suggestion, search empty, loader and import status handlers;
        // any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeSearchSuggestion((LayoutSearchSuggestionBinding) object, fieldId);
            case 1 :
                return onChangeSearchEmpty((LayoutSearchEmptyBinding) object, fieldId);
            case 2 :
                return onChangeLoader((LayoutLoadingBinding) object, fieldId);
            case 3 :
                return onChangeImportStatus((LayoutImportStatusBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSearchSuggestion(LayoutSearchSuggestionBinding SearchSuggestion, int fieldId) {
        // Only the catch-all field id counts: it sets bit 0x1 and returns true, and any other
        // field id returns false; the other three handlers follow the same pattern with bits 0x2,
        // 0x4 and 0x8.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSearchEmpty(LayoutSearchEmptyBinding SearchEmpty, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoader(LayoutLoadingBinding Loader, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeImportStatus(LayoutImportStatusBinding ImportStatus, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the mask in one locked step, so a setter running during this pass sets
        // bits for the next pass instead of having them wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean syncInProgress = mSyncInProgress;
        Boolean showSearchSuggestion = mShowSearchSuggestion;
        Boolean showLoader = mShowLoader;
        Boolean showSearchEmpty = mShowSearchEmpty;
        Boolean showSearchList = mShowSearchList;
        boolean androidxDatabindingViewDataBindingSafeUnboxShowLoader = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxShowSearchEmpty = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxShowSearchSuggestion = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxSyncInProgress = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxShowSearchList = false;

        // unbox only the values whose dirty flag (or the invalidate-all flag 0x200) is set
        if ((dirtyFlags & 0x210L) != 0) {
                // safeUnbox turns a null flag into false, so a cleared flag acts like false.
                androidxDatabindingViewDataBindingSafeUnboxSyncInProgress = ViewDataBinding.safeUnbox(syncInProgress);
        }
        if ((dirtyFlags & 0x220L) != 0) {
                androidxDatabindingViewDataBindingSafeUnboxShowSearchSuggestion = ViewDataBinding.safeUnbox(showSearchSuggestion);
        }
        if ((dirtyFlags & 0x240L) != 0) {
                androidxDatabindingViewDataBindingSafeUnboxShowLoader = ViewDataBinding.safeUnbox(showLoader);
        }
        if ((dirtyFlags & 0x280L) != 0) {
                androidxDatabindingViewDataBindingSafeUnboxShowSearchEmpty = ViewDataBinding.safeUnbox(showSearchEmpty);
        }
        if ((dirtyFlags & 0x300L) != 0) {
                androidxDatabindingViewDataBindingSafeUnboxShowSearchList = ViewDataBinding.safeUnbox(showSearchList);
        }
        // Example: after setShowLoader(true) alone the mask is 0x40, and 0x240 & 0x40 is non-zero,
        // so only the loader root is updated while the other four masks give zero.
        if ((dirtyFlags & 0x240L) != 0) {
            BindingAdaptersKt.goneUnless(this.loader.getRoot(), androidxDatabindingViewDataBindingSafeUnboxShowLoader);
        }
        if ((dirtyFlags & 0x210L) != 0) {
            // The sync flag drives mboundView2, the LinearLayout in slot 2, rather than an
            // included layout.
            BindingAdaptersKt.goneUnless(this.mboundView2, androidxDatabindingViewDataBindingSafeUnboxSyncInProgress);
        }
        if ((dirtyFlags & 0x280L) != 0) {
            BindingAdaptersKt.goneUnless(this.searchEmpty.getRoot(), androidxDatabindingViewDataBindingSafeUnboxShowSearchEmpty);
        }
        if ((dirtyFlags & 0x300L) != 0) {
            BindingAdaptersKt.goneUnless(this.searchList, androidxDatabindingViewDataBindingSafeUnboxShowSearchList);
        }
        if ((dirtyFlags & 0x220L) != 0) {
            BindingAdaptersKt.goneUnless(this.searchSuggestion.getRoot(), androidxDatabindingViewDataBindingSafeUnboxShowSearchSuggestion);
        }
        // Runs the included layouts' pending bindings after this binding's own views are set.
        executeBindingsOn(searchSuggestion);
        executeBindingsOn(loader);
        executeBindingsOn(searchEmpty);
        executeBindingsOn(importStatus);
    }
    /**
     * Bit layout: 0x1 to 0x8 mark changes in the four included bindings, 0x10 to 0x100 the five
     * flags, and 0x200 a full invalidation.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
