/*
 * Renders a list of MoreType entries in a RecyclerView, mapping each sealed subtype (header, item,
 * get-pro banner) to its own view type id, view holder and data-binding layout. getItemViewType
 * picks the id from the entry's class, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder dispatches on the holder's class to bind with the header listener or the item
 * listener. The premium flag is fixed at construction and decides whether get-pro banners are
 * shown. List updates go through ListAdapter, using a diff callback based on equality.
 */
package com.nordevio.more

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.nordevio.androidcommons.extension.setDebouncedOnClickListener
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.GetProConfig
import com.nordevio.androiddesignsystem.components.composables.GetProLayout
import com.nordevio.more.databinding.ItemGetProBinding
import com.nordevio.more.databinding.ItemMoreHeaderBinding
import com.nordevio.more.databinding.ItemMoreItemBinding
import com.nordevio.more.jdo.MoreType
import com.nordevio.more.listener.MoreItemHeaderListener
import com.nordevio.more.listener.MoreItemListener

class MoreItemAdapter(
    private val listener: MoreItemListener,
    private val headerListener: MoreItemHeaderListener,
    private val isPremium: Boolean
) :
    ListAdapter<MoreType, RecyclerView.ViewHolder>(MoreTypeDiffCallback()) {

    /**
     * These three ids must stay distinct and agree between getItemViewType and onCreateViewHolder.
     */
    private var ITEM_VIEW_TYPE_HEADER = 0
    private val ITEM_VIEW_TYPE_ITEM = 1
    private val ITEM_VIEW_TYPE_GET_PRO = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any id not listed here throws ClassCastException naming that id.
        return when (viewType) {
            ITEM_VIEW_TYPE_HEADER -> MoreHeaderViewHolder.from(parent)
            ITEM_VIEW_TYPE_ITEM -> MoreItemViewHolder.from(parent)
            ITEM_VIEW_TYPE_GET_PRO -> MoreGetProViewHolder.from(parent)
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each bind casts the entry to its own subtype, so the holder and the entry at a position
        // must match, which getItemViewType guarantees; a holder of any other class is left
        // unbound.
        when (holder) {
            is MoreHeaderViewHolder -> {
                holder.bind(getItem(position), headerListener)
            }
            is MoreItemViewHolder -> {
                holder.bind(getItem(position), listener, isPremium)
            }
            is MoreGetProViewHolder -> {
                holder.bind(getItem(position), listener, isPremium)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The when covers every sealed subtype, so it needs no else branch; a new subtype needs a
        // new id here and a branch in onCreateViewHolder.
        return when (getItem(position)) {
            is MoreType.Header -> ITEM_VIEW_TYPE_HEADER
            is MoreType.Item -> ITEM_VIEW_TYPE_ITEM
            is MoreType.GetPro -> ITEM_VIEW_TYPE_GET_PRO
        }
    }

    class MoreHeaderViewHolder private constructor(private val binding: ItemMoreHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: MoreType, listener: MoreItemHeaderListener) {
            // The cast throws ClassCastException if a non-header entry reaches this holder.
            binding.moreHeader = item as MoreType.Header
            binding.itemTitleTv.setTextColor(Theme.color.text.secondary.toArgb())
            // Headers react only to a long press, not a plain tap; returning true consumes the
            // event.
            binding.root.setOnLongClickListener {
                listener.onClicked(item)
                return@setOnLongClickListener true
            }
            // Applies pending binding changes now rather than on the next frame, so a recycled
            // view shows the new entry at once.
            binding.executePendingBindings()
        }

        companion object {
            /**
             * The view is inflated without attaching to the parent because RecyclerView attaches
             * it; the private constructor leaves this factory as the only way to build the holder.
             */
            fun from(parent: ViewGroup): MoreHeaderViewHolder {
                val binding = ItemMoreHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return MoreHeaderViewHolder(binding)
            }
        }
    }

    class MoreItemViewHolder private constructor(private val binding: ItemMoreItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: MoreType, listener: MoreItemListener, isPremium: Boolean) {
            item as MoreType.Item
            binding.itemIv.setImageResource(item.iconResId)
            // Tint and text color are set on every bind, so the critical tint from a refer_friend
            // row does not carry over when the holder is recycled for another row.
            binding.itemIv.setColorFilter(Theme.color.icon.primary.toArgb())
            binding.itemTitleTv.setTextColor(Theme.color.text.primary.toArgb())
            binding.itemTitleTv.setText(item.titleResId)
            // Cleared first because holders are recycled; otherwise a row reusing a former logout
            // holder would keep its description.
            binding.item.setContentDescription(null)
            // Only two ids get special handling: logout gets a content description, and
            // refer_friend has its icon tinted with the critical color in place of the primary
            // one.
            when (item.id) {
                "logout" -> {
                    binding.item.setContentDescription("logout_lab")
                }
                "refer_friend" -> {
                    binding.itemIv.setColorFilter(Theme.color.icon.critical.toArgb())
                }
            }
            binding.root.setDebouncedOnClickListener {
                listener.onClicked(item)
            }
            binding.executePendingBindings()
        }

        companion object {
            fun from(parent: ViewGroup): MoreItemViewHolder {
                val binding = ItemMoreItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return MoreItemViewHolder(binding)
            }
        }
    }

    class MoreGetProViewHolder private constructor(
        private val binding: ItemGetProBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: MoreType, listener: MoreItemListener, isPremium: Boolean) {
            item as MoreType.GetPro
            // Because isPremium is fixed for the whole adapter, every banner takes the same
            // branch, so a hidden layout is never shown again; otherwise a Compose GetProLayout
            // with rounded square corners reports taps to onGetProClicked.
            if (isPremium) {
                binding.getProLayout.visibility = View.GONE
            } else {
                binding.getProLayout.setContent {
                    GetProLayout(
                        Modifier,
                        GetProConfig.RoundedSquareCorners,
                        { listener.onGetProClicked(item) },
                        com.nordevio.androiddesignsystem.R.string.android_design_system_get_pro
                    )
                }
            }
            binding.executePendingBindings()
        }

        companion object {
            fun from(parent: ViewGroup): MoreGetProViewHolder {
                val binding = ItemGetProBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return MoreGetProViewHolder(binding)
            }
        }
    }

    class MoreTypeDiffCallback : DiffUtil.ItemCallback<MoreType>() {

        override fun areItemsTheSame(oldItem: MoreType, newItem: MoreType): Boolean {
            // Identity uses full equality, the same test as contents, so any changed entry is
            // treated as a removal plus an insertion rather than an in-place update.
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: MoreType, newItem: MoreType): Boolean {
            return oldItem == newItem
        }
    }

}
