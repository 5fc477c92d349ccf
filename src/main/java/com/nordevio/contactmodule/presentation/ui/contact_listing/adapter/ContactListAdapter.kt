/*
 * Shows paged contacts in a RecyclerView. Each row shows a display name, an optional appointment
 * date, and one of three pictures: a loaded photo, tinted initials or a default avatar. The Paging
 * library compares items through DIFF_CALLBACK. onBindViewHolder passes each non-null item to
 * ContactViewHolder.bind, which writes into the data-binding object and links the row click to the
 * ContactListener. The ContactListType given to the constructor decides whether dates are shown.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.toArgb
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.databinding.ItemContactBinding
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.utils.DateHelper
import com.nordevio.contactmodule.domain.utils.DisplayNameHelper
import com.nordevio.contactmodule.presentation.ui.contact_listing.ContactListType
import com.bumptech.glide.Glide

/**
 * The same listener and list type are passed to every bind call, so all rows of one adapter share
 * them.
 */
class ContactListAdapter(
    private val listener: ContactListener,
    private val contactListType: ContactListType
) : PagingDataAdapter<Contact, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Contact>() {
            // Rows count as the same contact when their ids match, so an edited contact keeps its
            // row, and full equality then decides whether it is rebound.
            override fun areItemsTheSame(oldItem: Contact, newItem: Contact) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: Contact, newItem: Contact) = oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val binding =
            ItemContactBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ContactViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItem can return null for positions not yet loaded when placeholders are enabled, and
        // such rows are skipped.
        val item = getItem(position)
        if (item != null) {
            (holder as ContactViewHolder).bind(item, listener, contactListType)
        }
    }

    inner class ContactViewHolder(private val binding: ItemContactBinding) : RecyclerView.ViewHolder(binding.getRoot()) {
            fun bind(
                item: Contact,
                listener: ContactListener,
                contactListType: ContactListType
            ) {
                val displayName = DisplayNameHelper.getContactDisplayName(item)
                binding.displayName =  displayName.first
                // Views are recycled, so the pending-invitation row and the date are reset first;
                // otherwise a row could keep a date from the contact it showed before.
                binding.invitationPendingLl.visibility = View.GONE
                binding.appointmentCreatedDate = null

                if (contactListType == ContactListType.RECENT_AND_KEEP_IN_TOUCH) {
                    val event = item.event
                    if(event != null) {
                        // A created-appointment date is used before an updated one, and if the
                        // event has neither, the date stays null.
                        if (event.appointmentCreated?.modifiedDate != null) {
                            binding.appointmentCreatedDate = DateHelper.formatDate(event.appointmentCreated.modifiedDate)
                        } else if (event.appointmentUpdated?.modifiedDate != null) {
                            binding.appointmentCreatedDate = DateHelper.formatDate(event.appointmentUpdated.modifiedDate)
                        }
                    }
                }

                // Every branch below leaves exactly one of profileImage and profileAvatar visible.
                if (!item.photoID.isNullOrEmpty()) {
                    binding.profileImage.visibility = View.GONE
                    binding.profileAvatar.visibility = View.VISIBLE
                    val url = item.photoID.replace("http://", "https://")
                    Glide.with(binding.profileAvatar)
                        .load(url)
                        .circleCrop()
                        .placeholder(R.drawable.ic_contact_avatar_1)
                        .into(binding.profileAvatar)
                } else {
                    // No photo: show tinted initials, or a default avatar when there are none
                    val helper = Helper().getInitialAndColor(displayName.first)
                    // The pair's first value is the initials text and its second is a colour
                    // turned into ARGB for the tint; blank or null initials fall back to the
                    // circular border drawable.
                    if(helper.first.isNullOrBlank()) {
                        binding.profileImage.visibility = View.GONE
                        binding.profileAvatar.visibility = View.VISIBLE
                        Glide.with(binding.profileAvatar)
                            .load(R.drawable.circular_border)
                            .circleCrop()
                            .placeholder(R.drawable.ic_contact_avatar_1)
                            .into(binding.profileAvatar)
                    } else {
                        // The tint is set on profileImage's current background drawable on each
                        // bind.
                        binding.profileImage.background.setTint(helper.second.toArgb())
                        binding.initial = helper.first
                        binding.profileImage.visibility = View.VISIBLE
                        binding.profileAvatar.visibility = View.GONE
                    }
                }

                // The click handler captures this bind's item, and a later bind replaces it with
                // the new contact.
                binding.root.setOnClickListener {
                    listener.onContactClicked(item)
                }
            }
    }
}
