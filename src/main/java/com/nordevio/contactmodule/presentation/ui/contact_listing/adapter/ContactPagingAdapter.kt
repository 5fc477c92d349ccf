/*
 * Shows paged Contact items in a RecyclerView. The adapter takes each item from the paging data
 * and hands it to ContactViewHolder, which inflates a data-bound row and fills it. from() creates
 * the binding once per row and installs the blocked label composable. bind() runs on every rebind
 * and resets the visibilities, appointment date, profile circle and click listener from the
 * current item, so a recycled row keeps nothing from the contact it showed before.
 * ContactComparator tells DiffUtil that rows with the same id are the same item, and redraws a row
 * only when the Contact values differ.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonProfileCircle
import com.nordevio.contactmodule.databinding.ItemContactBinding
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.DateHelper
import com.nordevio.contactmodule.domain.utils.DisplayNameHelper
import com.nordevio.contactmodule.presentation.ui.contact_listing.ContactListType

class ContactPagingAdapter(
    private val listener: ContactListener,
    private val contactListType: ContactListType
) : PagingDataAdapter<Contact, ContactPagingAdapter.ContactViewHolder>(ContactComparator) {

    /**
     * getItem returns null for a placeholder that has not loaded yet, and such a row is left as it
     * is.
     */
    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        // Retrieve the data item at the specified position
        val currentItem = getItem(position)

        // Bind the data to the ViewHolder if the item is not null
        if (currentItem != null) {
            holder.bind(currentItem, listener, contactListType)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        return ContactViewHolder.from(parent)
    }

    class ContactViewHolder private constructor(private val binding: ItemContactBinding) :
        RecyclerView.ViewHolder(binding.root) {
        
        companion object {
            /**
             * One Helper is shared by all holders and is used only to derive initials.
             */
            private val helper = Helper()
            fun from(parent: ViewGroup): ContactViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = ItemContactBinding.inflate(layoutInflater, parent, false)
                // The blocked label does not depend on the item, so it is composed once per
                // inflated row and bind only toggles its visibility.
                binding.blockedComposeView.setContent {
                    ContactPagingAdapterBlockedLabel()
                }
                return ContactViewHolder(binding)
            }
        }

        fun bind(item: Contact, listener: ContactListener, contactListType: ContactListType) {
            // Returns the name to show and whether the contact counts as an organisation; isOrg
            // later selects the generic avatar instead of initials.
            val (fullNameText, isOrg) = DisplayNameHelper.getContactDisplayName(item)
            binding.displayName = fullNameText
            binding.firstAndLastName.setTextColor(Theme.color.text.accent.toArgb())
            binding.firstAndLastName.tag = if (item.isStaff) "staff_name" else "guest_name"
            binding.youTagCv.tag = "you"

            // Handle basic visibility states
            binding.subtextTv.visibility = View.GONE
            // Only non-staff contacts can show as blocked, and a null blocked value counts as not
            // blocked.
            binding.blockedComposeView.visibility =
                if (!item.isStaff && item.blocked == true) View.VISIBLE else View.GONE
            // The status match ignores case, so "pending" or "Pending" on a staff contact also
            // shows the pending row.
            binding.invitationPendingLl.visibility =
                if (item.invitationStatus.equals("PENDING", true) && item.isStaff) View.VISIBLE else View.GONE
            // The you tag appears only on the staff entry whose id equals the stored userId.
            binding.youTagCv.visibility =
                if (item.id == ContactAppPreferences.userId && item.isStaff) View.VISIBLE else View.GONE

            // Handle appointment date for specific contact list type
            if (contactListType == ContactListType.RECENT_AND_KEEP_IN_TOUCH) {
                // Cleared first, so a recycled row does not keep the previous contact's date when
                // this contact has no event or no modified date.
                binding.appointmentCreatedDate = null
                item.event?.let { event ->
                    val dateToDisplay =
                        event.appointmentCreated?.modifiedDate ?: event.appointmentUpdated?.modifiedDate
                    // The created date wins, and the updated date is used only when the created
                    // part or its modifiedDate is null.
                    dateToDisplay?.let {
                        binding.appointmentCreatedDate = DateHelper.formatDate(it)
                    }
                }
            }

            // Handle profile circle
            val profileCharacter = helper.getInitialFromFullName(fullNameText)
            // The composable content is replaced on every bind, with empty strings passed when
            // there is no photo or no initials.
            binding.profileCircleComposeView.setContent {
                CommonProfileCircle(
                    size = 40.dp,
                    imageUrl = item.photoID ?: "",
                    initials = profileCharacter ?: "",
                    vectorId = if (isOrg) R.drawable.ic_generic_avatar_with_bg else null
                )
            }
            // The lambda captures this item, so a click reports the contact most recently bound to
            // the row.
            binding.root.setOnClickListener {
                listener.onContactClicked(item)
            }
            // Applies the pending data-binding values now rather than on the next frame, so the
            // row is measured with the new contact's data.
            binding.executePendingBindings()
        }
    }

    object ContactComparator : DiffUtil.ItemCallback<Contact>() {
        override fun areItemsTheSame(oldItem: Contact, newItem: Contact) =
            oldItem.id == newItem.id

        /**
         * Relies on Contact's equals, so any differing compared property causes a rebind.
         */
        override fun areContentsTheSame(oldItem: Contact, newItem: Contact) = oldItem == newItem
    }
}
