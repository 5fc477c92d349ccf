package com.nordevio.contactmodule.presentation.ui.contact_listing.adapter

/**
 * Filter keys are lowercase, and Kotlin String equality is case-sensitive.
 */
private const val EMAIL_FILTER = "email"
private const val PHONE_FILTER = "phone"

/**
 * The search results: one contact row each (the row of ContactPagingAdapter). When the searched
 * text is in one of the contact's emails or phone numbers rather than the name, that value shows
 * under the name.
 */
class SearchAdapter(
    private val listener: ContactListener
) : androidx.recyclerview.widget.RecyclerView.Adapter<SearchAdapter.SearchViewHolder>() {

    val differ = androidx.recyclerview.widget.AsyncListDiffer(this, ContactPagingAdapter.ContactComparator)

    override fun getItemCount(): Int = differ.currentList.size

    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): SearchViewHolder {
        val binding = com.nordevio.contactmodule.databinding.ItemContactBinding.inflate(
            android.view.LayoutInflater.from(parent.context), parent, false
        )
        binding.blockedComposeView.setContent { SearchAdapterBlockedLabel() }
        return SearchViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SearchViewHolder, position: Int) {
        holder.bind(differ.currentList[position], listener)
    }

    class SearchViewHolder(
        private val binding: com.nordevio.contactmodule.databinding.ItemContactBinding
    ) : androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root) {

        private var boundItem: com.nordevio.contactmodule.domain.model.contact.Contact? = null

        fun bind(item: com.nordevio.contactmodule.domain.model.contact.Contact, listener: ContactListener) {
            boundItem = item
            binding.displayName = com.nordevio.contactmodule.domain.utils.DisplayNameHelper.getContactDisplayName(item).first
            binding.blockedComposeView.visibility =
                if (!item.isStaff && item.blocked == true) android.view.View.VISIBLE else android.view.View.GONE
            binding.subtextTv.visibility = android.view.View.GONE
            val query = item.userSearchedQuery.orEmpty().trim()
            if (query.isNotEmpty()) {
                listener.fetchLinkedContact(item.id) { methods ->
                    if (boundItem !== item) return@fetchLinkedContact
                    methods.firstOrNull {
                        (it.type == EMAIL_FILTER || it.type == PHONE_FILTER) &&
                            it.value.orEmpty().contains(query, ignoreCase = true)
                    }?.let {
                        // the binding's own subtext (its layout binds it into subtextTv), which its pending
                        // bindings would overwrite where the methods answer within this bind
                        binding.subtext = it.value
                        binding.subtextTv.visibility = android.view.View.VISIBLE
                    }
                }
            }
            binding.root.setOnClickListener { listener.onContactClicked(item) }
            binding.executePendingBindings()
        }
    }
}
