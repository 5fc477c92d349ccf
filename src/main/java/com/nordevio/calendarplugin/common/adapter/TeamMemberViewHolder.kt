/*
 * Draws one team member row: the name, a picture slot and a background that marks selection. The
 * picture slot shows a circular photo loaded by Glide, or else initials on a tinted circle, or
 * else a generic avatar. Both background drawables are tinted once when the holder is created and
 * reused on every bind, so bind only picks between them. The order is URL first, then initials,
 * then the generic avatar, and each branch hides whichever view it does not use.
 */
package com.nordevio.calendarplugin.common.adapter

import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import androidx.compose.ui.graphics.toArgb
import androidx.recyclerview.widget.RecyclerView
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.calendarplugin.R
import com.nordevio.calendarplugin.databinding.ItemProviderLayoutBinding
import com.nordevio.calendarplugin.utils.createTintedDrawable
import com.bumptech.glide.RequestManager

internal class TeamMemberViewHolder(
    private val binding: ItemProviderLayoutBinding,
    private val commonsHelper: Helper,
    private val glide: RequestManager,
) : RecyclerView.ViewHolder(binding.root) {

    private val activeDrawable: Drawable
    private val inactiveDrawable: Drawable

    init {
        val context = itemView.context
        // Both tinted drawables are force-unwrapped, so a null from createTintedDrawable throws
        // while the holder is being built.
        activeDrawable = context.createTintedDrawable(
            drawableRes = R.drawable.hamburger_menu_active_ripple_background,
            tintColor = Theme.color.background.neutralSecondary.toArgb()
        )!!

        inactiveDrawable = context.createTintedDrawable(
            drawableRes = R.drawable.hamburger_ripple_with_border,
            tintColor = Theme.color.background.canvas.toArgb()
        )!!
    }

    fun bind(name: String, imageUrl: String, isSelected: Boolean) {
        binding.apply {
            providerName.apply {
                text = name
                setTextColor(Theme.color.text.primary.toArgb())
            }
            when {
                imageUrl.isNotEmpty() -> {
                    // Both visibilities are set on every bind because holders are recycled: a row
                    // that showed initials before must hide them now.
                    providerImage.visibility = View.VISIBLE
                    providerInitials.visibility = View.GONE
                    glide.load(Uri.parse(imageUrl))
                        .circleCrop()
                        .into(providerImage)
                }

                else -> {
                    val initials = commonsHelper.getInitialFromFullName(name)

                    // Null or blank initials fall back to the bundled generic avatar, shown in the
                    // image view.
                    if (initials.isNullOrBlank()) {
                        providerImage.visibility = View.VISIBLE
                        providerInitials.visibility = View.GONE
                        glide.load(com.nordevio.androiddesignsystem.R.drawable.ic_generic_avatar_with_bg)
                            .into(providerImage)
                    } else {
                        providerImage.visibility = View.GONE
                        providerInitials.visibility = View.VISIBLE

                        providerInitials.apply {
                            // The initials view's own background drawable is tinted in place with
                            // the avatar color.
                            background.setTint(Theme.color.background.avatar.toArgb())
                            text = initials
                            setTextColor(Theme.color.text.primary.toArgb())
                        }
                    }
                }
            }

            // Selected rows get the neutral-secondary tinted background; all others get the
            // canvas-tinted one with a border.
            parentLayout.background = when {
                isSelected -> activeDrawable
                else -> inactiveDrawable
            }
        }
    }
}
