/*
 * Shows Contact entries as team member rows, and ListAdapter diffs each submitted list by contact
 * id and then by equality. Each row receives a display name built from the trimmed first and last
 * names, the profile URL with "http:" changed to "https:", and the selection flag. Taps go to the
 * supplied callback through a debounced click handler.
 */
package com.nordevio.calendarplugin.common.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.calendarplugin.common.jdo.Contact
import com.nordevio.calendarplugin.databinding.ItemProviderLayoutBinding
import com.nordevio.calendarplugin.utils.onClickWithDebounce
import com.bumptech.glide.RequestManager

internal class TeamListAdapter(
    private val commonsHelper: Helper,
    private val glide: RequestManager,
    private val onItemClickListener: (Contact) -> Unit,
) : ListAdapter<Contact, TeamMemberViewHolder>(DiffUtilCallback) {

    /**
     * At most 10 rows are shown: with 25 contacts the count is 10, and the other 15 are never
     * bound.
     */
    override fun getItemCount(): Int = currentList.size.coerceAtMost(10)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeamMemberViewHolder {
        val binding =
            ItemProviderLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TeamMemberViewHolder(binding, commonsHelper, glide)
    }

    override fun onBindViewHolder(holder: TeamMemberViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(
            arrayOf(
                item.firstName.trim(),
                item.lastName.trim()
            ).joinToString(separator = " "),
            item.profileURL.replace("http:", "https:"),
            item.isSelected
        )
        // The click handler is set again on every bind, so a recycled view invokes the callback
        // with the contact it now shows.
        holder.itemView.onClickWithDebounce { onItemClickListener.invoke(item) }
    }

    private object DiffUtilCallback : DiffUtil.ItemCallback<Contact>() {
        override fun areItemsTheSame(oldItem: Contact, newItem: Contact): Boolean =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: Contact, newItem: Contact): Boolean =
            oldItem == newItem
    }
}
