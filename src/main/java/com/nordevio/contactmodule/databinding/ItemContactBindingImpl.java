/*
 * Binds three nullable strings into one contact list row and re-renders only the text views whose
 * inputs changed. Each setter stores its value, sets one bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the lock and updates the views whose
 * masks match. Bit 0x8 marks a full refresh, so invalidateAll makes every view update. Access to
 * mDirtyFlags is synchronized on the binding because setters and executeBindings may run on
 * different threads.
 */
package com.nordevio.contactmodule.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.nordevio.contactmodule.BR;
import com.nordevio.contactmodule.R;

@SuppressWarnings("unchecked")
public class ItemContactBindingImpl extends ItemContactBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These four ids map views that have no bound expression to binding slots 4 to 7, which
        // the constructor then passes to the superclass.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.profile_circle_compose_view, 4);
        sViewsWithIds.put(R.id.invitation_pending_ll, 5);
        sViewsWithIds.put(R.id.you_tag_cv, 6);
        sViewsWithIds.put(R.id.blocked_compose_view, 7);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

    public ItemContactBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight is the slot count: slots 0 to 3 hold the root and the three text views, and slots
        // 4 to 7 hold the views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemContactBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order of the casts must match the superclass constructor parameters; a wrong slot
        // index here gives a ClassCastException or a field bound to the wrong view.
        super(bindingComponent, root, 0
            , (com.google.android.material.textview.MaterialTextView) bindings[3]
            , (androidx.compose.ui.platform.ComposeView) bindings[7]
            , (com.google.android.material.textview.MaterialTextView) bindings[1]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[5]
            , (androidx.compose.ui.platform.ComposeView) bindings[4]
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[6]
            );
        // Clears the tag that the mapping used to locate each bound view, so those views carry no
        // leftover tag.
        this.appointmentCreatedDateTv.setTag(null);
        this.firstAndLastName.setTag(null);
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.subtextTv.setTag(null);
        setRootTag(root);
        // The first bind therefore pushes all current values, even nulls, into the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with the full-refresh bit, which every mask in
                // executeBindings includes.
                mDirtyFlags = 0x8L;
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
        if (BR.displayName == variableId) {
            setDisplayName((String) variable);
        }
        else if (BR.appointmentCreatedDate == variableId) {
            setAppointmentCreatedDate((String) variable);
        }
        else if (BR.subtext == variableId) {
            setSubtext((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDisplayName(@Nullable String DisplayName) {
        this.mDisplayName = DisplayName;
        synchronized(this) {
            // ORing keeps bits already pending from other setters, so several changes made before
            // one rebind are all applied.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.displayName);
        super.requestRebind();
    }
    @Override
    public void setAppointmentCreatedDate(@Nullable String AppointmentCreatedDate) {
        this.mAppointmentCreatedDate = AppointmentCreatedDate;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.appointmentCreatedDate);
        super.requestRebind();
    }
    @Override
    public void setSubtext(@Nullable String Subtext) {
        this.mSubtext = Subtext;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.subtext);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing in one locked step means a setter that runs during the view
            // updates sets a new bit and schedules its own rebind instead of being lost.
            mDirtyFlags = 0;
        }
        java.lang.String displayName = mDisplayName;
        java.lang.String appointmentCreatedDate = mAppointmentCreatedDate;
        java.lang.String subtext = mSubtext;
        boolean appointmentCreatedDateNotNull = false;
        // 0xa is 0x2 (appointmentCreatedDate) plus 0x8 (full refresh). For example, after
        // setSubtext alone the flags are 0x4, so 0x4 & 0xa is 0 and this block is skipped.
        if ((dirtyFlags & 0xaL) != 0) {

            appointmentCreatedDateNotNull = appointmentCreatedDate != null;
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // The date view gets its text and also a flag that is false when the date is null.
            com.nordevio.contactmodule.domain.utils.BindingAdaptersKt.goneUnless(this.appointmentCreatedDateTv, appointmentCreatedDateNotNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.appointmentCreatedDateTv, appointmentCreatedDate);
        }
        // 0x9 covers a displayName change (0x1) or a full refresh (0x8).
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstAndLastName, displayName);
        }
        // 0xc covers a subtext change (0x4) or a full refresh; a lone setSubtext call gives 0x4 &
        // 0xc = 0x4, so only subtextTv is updated.
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtextTv, subtext);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): displayName
        flag 1 (0x2L): appointmentCreatedDate
        flag 2 (0x4L): subtext
        flag 3 (0x8L): null
    flag mapping end*/
}
