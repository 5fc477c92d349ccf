/*
 * Pushes the fields of one Contact into the more screen's header views, deferring the work until
 * executeBindings runs. setContact and invalidateAll only set bits in mDirtyFlags and request a
 * rebind. executeBindings takes and clears those bits under the lock, reads the contact, and uses
 * extra branch bits to choose which text to build. The username falls back from full name to first
 * name, then to a space plus last name, then to an empty string, and the title falls back to an
 * empty string. The results go to the initials, provider image, title and username views through
 * binding adapters.
 */
package com.nordevio.more.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.nordevio.more.BR;
import com.nordevio.more.R;

public class FragmentMoreBindingImpl extends FragmentMoreBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_divider_1, 5);
        sViewsWithIds.put(R.id.layout_divider_2, 6);
        sViewsWithIds.put(R.id.toolbar_heading_tv, 7);
        sViewsWithIds.put(R.id.user_info, 8);
        sViewsWithIds.put(R.id.user_img_layout, 9);
        sViewsWithIds.put(R.id.forward_arrow, 10);
        sViewsWithIds.put(R.id.item_list, 11);
        sViewsWithIds.put(R.id.support_fab, 12);
    }

    public FragmentMoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the size of the bindings array, one slot for each index from 0 to 12 used in the
        // casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentMoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (com.google.android.material.textview.MaterialTextView) bindings[7]
            , (androidx.cardview.widget.CardView) bindings[9]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[3]
            );
        // headerLayout is slot 0, the root, so setRootTag below gives it the binding's own tag
        // after this clearing.
        this.headerLayout.setTag(null);
        this.initials.setTag(null);
        this.providerImg.setTag(null);
        this.title.setTag(null);
        this.username.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills the views even if setContact
        // is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit and overwrites the initial all-ones value;
                // together with the contact bit 0x1 it makes up the 0x3 mask that triggers a full
                // re-read of the contact.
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
        boolean variableSet = true;
        // Returns false for any id other than BR.contact, so callers can tell that the variable
        // does not belong to this layout.
        if (BR.contact == variableId) {
            setContact((com.nordevio.contactmodule.domain.model.contact.Contact) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setContact(@Nullable com.nordevio.contactmodule.domain.model.contact.Contact Contact) {
        // Setting 0x1 marks the contact as changed; no view is touched here, because requestRebind
        // defers the update to executeBindings.
        this.mContact = Contact;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.contact);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so there is nothing to
        // react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Branch bits live only in this local copy: 0x4/0x8 mean the full name is present or null,
        // 0x10/0x20 the first name, 0x40/0x80 the first-or-last result, and 0x100/0x200 the title.
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the flags under the lock means a setContact that arrives during
            // binding sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String contactFirstName = null;
        boolean contactPhotoIDEmpty = false;
        java.lang.String usernameValue = null;
        java.lang.String contactFullName = null;
        boolean contactFirstNameEmpty = false;
        java.lang.String contactPhotoID = null;
        java.lang.String contactTitle = null;
        boolean contactFullNameEmpty = false;
        java.lang.String titleValue = null;
        boolean contactTitleEmpty = false;
        com.nordevio.contactmodule.domain.model.contact.Contact contact = mContact;
        java.lang.String contactLastName = null;
        java.lang.String contactFirstNameContactLastName = null;
        java.lang.String contactFirstNameOrLastName = null;
        boolean contactFirstNameOrLastNameEmpty = false;
        java.lang.String contactFirstNameOrLastNameValue = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null contact leaves every field null, so all the later null checks come out
                // true.
                if (contact != null) {
                    // read contact.firstName
                    contactFirstName = contact.getFirstName();
                    // read contact.title
                    contactTitle = contact.getTitle();
                    // read contact.fullName
                    contactFullName = contact.getFullName();
                    // read contact.photoID
                    contactPhotoID = contact.getPhotoID();
                }


                // read contact.title == null
                contactTitleEmpty = (contactTitle) == (null);
                // read contact.fullName == null
                contactFullNameEmpty = (contactFullName) == (null);
                // read contact.photoID == null
                contactPhotoIDEmpty = (contactPhotoID) == (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(contactTitleEmpty) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(contactFullNameEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }

        // Name fallbacks are computed only when the full name is null; with fullName "Ann Lee" the
        // username is "Ann Lee" and this section is skipped.
        if ((dirtyFlags & 0x8L) != 0) {



                if (contact != null) {
                    // read contact.firstName
                    contactFirstName = contact.getFirstName();
                }


                // read contact.firstName == null
                contactFirstNameEmpty = (contactFirstName) == (null);
            // 0x48 combines the null-full-name bit 0x8 with 0x40, which is set only further down,
            // so in practice this runs whenever the full name was null.
            if((dirtyFlags & 0x48L) != 0) {
                if(contactFirstNameEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {

                // read contact.title == null ? "" : contact.title
                titleValue = ((contactTitleEmpty) ? ("") : (contactTitle));
        }
        // Runs once a first-name branch bit is set; only the 0x20 branch reads the last name and
        // builds the space-prefixed form.
        if ((dirtyFlags & 0x30L) != 0) {

                if((dirtyFlags & 0x10L) != 0) {
                        if(contact != null) {
                            // read contact.firstName
                            contactFirstName = contact.getFirstName();
                        }
                }
                // Example: firstName null and lastName "Lee" give " Lee", with a leading space.
                // A null lastName leaves this value null, so the empty-string fallback applies.
                if((dirtyFlags & 0x20L) != 0) {
                        if(contact != null) {
                            // read contact.lastName
                            contactLastName = contact.getLastName();
                        }


                        // read " " + contact.lastName
                        contactFirstNameContactLastName = (contactLastName == null) ? null : " " + contactLastName;
                }
        }

        // Example: with fullName null and firstName "Ann", the result is "Ann" and the last name
        // is never read.
        if ((dirtyFlags & 0x8L) != 0) {

                // read contact.firstName == null ? " " + contact.lastName : contact.firstName
                contactFirstNameOrLastName = ((contactFirstNameEmpty) ? (contactFirstNameContactLastName) : (contactFirstName));
                // read (contact.firstName == null ? " " + contact.lastName : contact.firstName) == null
                contactFirstNameOrLastNameEmpty = (contactFirstNameOrLastName) == (null);

            if((dirtyFlags & 0x8L) != 0) {
                if(contactFirstNameOrLastNameEmpty) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {

                // fall back to an empty string when no name is available
                contactFirstNameOrLastNameValue = ((contactFirstNameOrLastNameEmpty) ? ("") : (contactFirstNameOrLastName));
        }
        // Example with a null contact: title, full name, first name and last name are all null, so
        // titleValue and usernameValue both end up as empty strings.
        if ((dirtyFlags & 0x3L) != 0) {

                // read contact.fullName == null ? (first name or " " + last name) : contact.fullName
                usernameValue = ((contactFullNameEmpty) ? (contactFirstNameOrLastNameValue) : (contactFullName));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // firstLetter receives the first name read in the 0x3 block, not the username
            // fallback, so a contact with only a full name passes null here.
            com.nordevio.more.utils.BindingAdaptersKt.firstLetter(this.initials, contactFirstName);
            // The initials view also receives whether photoID is null, and loadImage receives the
            // photoID itself, which may be null.
            com.nordevio.more.utils.BindingAdaptersKt.visibleUnless(this.initials, contactPhotoIDEmpty);
            com.nordevio.more.utils.BindingAdaptersKt.loadImage(this.providerImg, contactPhotoID);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, titleValue);
            com.nordevio.more.utils.BindingAdaptersKt.fullName(this.username, usernameValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
