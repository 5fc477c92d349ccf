/*
 * Renders schedule display models as clickable rows in a RecyclerView list. onCreateViewHolder
 * inflates a row binding, onBindViewHolder fetches the item and hands it to ViewHolder.bind, and
 * bind fills title, subtitle, avatar and video icon using theme colors and sizes. A click on a row
 * passes its item to the constructor callback. DiffUtilCallback matches rows by id and rebinds a
 * row only when its model is no longer equal to the old one.
 */
package com.nordevio.eventplugin.appointmentWidget.service_selection.presentation

import android.content.res.ColorStateList
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.eventplugin.databinding.ScheduleItemBinding
import com.bumptech.glide.RequestManager

internal class SchedulesAdapter(
    private val glide: RequestManager,
    private val onItemClick: (item: ScheduleDisplayModel) -> Unit
) :
    ListAdapter<ScheduleDisplayModel, SchedulesAdapter.ViewHolder>(DiffUtilCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            ScheduleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    inner class ViewHolder(
        private val binding: ScheduleItemBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Everything is set on every bind, including the click listener, so a recycled holder
         * never keeps the previous item's values or click target.
         */
        fun bind(item: ScheduleDisplayModel) {
            binding.drawCircle(item.imageUrl, item.primaryColor, item.secondaryColor)
            binding.title.setText(item.title)
            binding.title.tag = item.title
            binding.title.setTextColor(Theme.color.text.primary.toArgb())
            // The TextView textSize setter treats the number as sp, so the theme's font size value
            // is used directly as sp.
            binding.title.textSize = Theme.typography.text.t15.regular.fontSize.value
            binding.subtitle.setText(item.description)
            binding.subtitle.setTextColor(Theme.color.text.secondary.toArgb())
            binding.subtitle.textSize = Theme.typography.text.t12.regular.fontSize.value
            itemView.setOnClickListener {
                onItemClick(item)
            }

            // isVisible false makes the icon GONE, so a row without video takes no space for it.
            binding.videoIcon.isVisible = item.showVideoIcon
            binding.videoIcon.imageTintList = ColorStateList.valueOf(Theme.color.icon.secondary.toArgb())
        }

        // Shows the loaded image when there is a URL, otherwise the two-color circle
        private fun ScheduleItemBinding.drawCircle(
            imageUrl: Uri?,
            primary: Color?,
            secondary: Color?
        ) {
            val showImage = imageUrl != null
            image.isVisible = showImage
            // isInvisible keeps the circle's space in the layout, so the row keeps the same
            // geometry whether the image or the circle is shown.
            colorCircle.isInvisible = showImage
            // Glide crops the loaded image to a circle to match the shape of the color fallback.
            if (showImage) glide.load(imageUrl).circleCrop().into(image)
            else colorCircle.setColors(primary?.toArgb(), secondary?.toArgb())
        }

    }

    /**
     * Rows with the same id count as the same row, which DiffUtil can move or update in place. The
     * generated equals of the model then decides whether that row has to be rebound.
     */
    private object DiffUtilCallback : DiffUtil.ItemCallback<ScheduleDisplayModel>() {
        override fun areItemsTheSame(
            oldItem: ScheduleDisplayModel,
            newItem: ScheduleDisplayModel
        ): Boolean = oldItem.id == newItem.id

        override fun areContentsTheSame(
            oldItem: ScheduleDisplayModel,
            newItem: ScheduleDisplayModel
        ): Boolean = oldItem == newItem
    }
}
