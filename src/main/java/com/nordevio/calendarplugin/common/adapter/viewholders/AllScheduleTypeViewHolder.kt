/*
 * Binds one calendar Event into a schedule list row: it sets the title, timing, subtitle, buffer
 * bar, host avatar and label, then styles the row by event type. Three types get a source icon on
 * an untinted rounded background. Every other type gets its background tinted from backgroundColor
 * and a side indicator strip tinted from border.color. The base drawables are loaded once per
 * holder, and setDrawableWithTint tints copies of them, so tinting one row leaves the shared
 * originals unchanged. Every bind re-registers the row's click handler, so a click forwards the
 * event most recently bound.
 */
package com.nordevio.calendarplugin.common.adapter.viewholders

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.isVisible

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.calendarplugin.R
import com.nordevio.calendarplugin.common.adapter.ItemView
import com.nordevio.calendarplugin.common.adapter.OnItemClickListener
import com.nordevio.calendarplugin.utils.onClickWithDebounce
import com.nordevio.calendarview.jdo.Event
import com.nordevio.calendarview.utils.EventType
import com.nordevio.calendarview.view.BufferView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class AllScheduleTypeViewHolder(val view: View) : ItemView(view) {

    private var eventLayout: FrameLayout = view.findViewById(R.id.event_layout)
    private var eventTitle: TextView = view.findViewById(R.id.tvAllStaffEventTitle)
    private var eventDescription: TextView = view.findViewById(R.id.tvAllStaffEventDescription)
    private var eventTimings: TextView = view.findViewById(R.id.event_timings)
    private var eventIndicator: View = view.findViewById(R.id.event_indicator)
    private var videoIcon: ImageView = view.findViewById(R.id.ivAllStaffItemImgVideoCall)
    private var eventTypeIcon: ImageView = view.findViewById(R.id.event_type_icon)
    private var bufferDuration: BufferView = view.findViewById(R.id.buffer_duration)
    private var hostImage: ImageView = view.findViewById(R.id.host_image)
    private var hostInitial: TextView = view.findViewById(R.id.provider_initials)
    private var hostName: TextView = view.findViewById(R.id.host_name)
    private var eventLabel: TextView = view.findViewById(R.id.all_schedules_event_label)
    /**
     * Resolved once when the holder is built, and `!!` makes construction throw if a resource
     * returns null. These originals are reused across binds; only icRoundCorners is ever set
     * directly as a background, in setExternalCalendarAttributes.
     */
    private var icGoogle: Drawable = ContextCompat.getDrawable(view.context, R.drawable.ic_google)!!
    private var icSetmore: Drawable = ContextCompat.getDrawable(view.context, R.drawable.ic_setmore)!!
    private var icOutlook: Drawable = ContextCompat.getDrawable(view.context, R.drawable.ic_microsoft)!!
    private var icRoundCorners: Drawable = ContextCompat.getDrawable(view.context, R.drawable.rounded_corners)!!
    private var icRightSideRoundCorners: Drawable = ContextCompat.getDrawable(view.context, R.drawable.right_side_rounded_corners)!!

    /**
     * The text views, buffer bar, video icon, host views and label are reassigned on each bind.
     * This means a recycled row keeps none of those values from its previous event.
     */
    override fun bindView(
        isOnGoingEvent: Boolean,
        currentEvent: Event,
        lastEvent: Event?,
        itemClickListener: OnItemClickListener,
        hidePlusIcon: Boolean
    ) {
        eventTitle.text = currentEvent.title.toString()
        eventTimings.isVisible = true
        eventTimings.text = currentEvent.bottomLineInfo
        eventDescription.text = currentEvent.subTitle
        bufferDuration.setColor(currentEvent.border.color)
        // Any non-zero duration shows the bar, negative values included; only exactly 0 hides it.
        bufferDuration.isVisible = currentEvent.bufferDuration != 0
        setStaffProfiles(currentEvent)
        // Visibility follows subTitleImageID on each bind; the drawable is replaced only when an
        // id is present and stays hidden otherwise.
        videoIcon.isVisible = currentEvent.subTitleImageID != null
        currentEvent.subTitleImageID?.let { resId ->
            videoIcon.setImageDrawable(ContextCompat.getDrawable(view.context, resId))
        }
        // A null label and an empty string both hide the view; the text is still assigned, so a
        // null clears the previous row's label.
        val label = currentEvent.label?.asString(view.context)
        eventLabel.isVisible = label.isNullOrEmpty().not()
        eventLabel.text = label
        // GOOGLE, SETMORE and OUTLOOK each take the icon branch; every other type, including
        // TIMEOFF and EVENT, goes through the tinted branch below.
        when (currentEvent.type) {
            EventType.GOOGLE -> setExternalCalendarAttributes(icGoogle)
            EventType.SETMORE -> setExternalCalendarAttributes(icSetmore)
            EventType.OUTLOOK -> setExternalCalendarAttributes(icOutlook)
            else -> {
                // The indicator is reset to the untinted base and hidden first; the second `when`
                // then decides whether to show it again.
                eventIndicator.background = icRightSideRoundCorners
                eventIndicator.isVisible = false
                when (currentEvent.type) {
                    EventType.TIMEOFF, EventType.EVENT -> {
                        // Masking off the alpha byte and padding to six digits turns 0xFF3366CC
                        // into "#3366cc", whatever the alpha byte is.
                        eventLayout.background = setDrawableWithTint(
                            icRoundCorners,
                            "#${"%06x".format(currentEvent.backgroundColor and 0xFFFFFF)}",
                            100,
                            false
                        )
                    }
                    else -> {
                        // Both branches build the same tint from backgroundColor. With showAlpha
                        // false, the value 100 is never applied, so the copy keeps its drawable's
                        // own alpha.
                        eventLayout.background = setDrawableWithTint(
                            icRoundCorners,
                            "#${"%06x".format(currentEvent.backgroundColor and 0xFFFFFF)}",
                            100,
                            false
                        )
                    }
                }
                // EVENT shows both description and indicator. TIMEOFF hides the indicator and does
                // not touch description visibility. Every other type shows both.
                when (currentEvent.type) {
                    EventType.EVENT -> {
                        eventDescription.isVisible = true
                        eventIndicator.isVisible = true
                        eventIndicator.background = setDrawableWithTint(
                            icRightSideRoundCorners,
                            "#${"%06x".format(currentEvent.border.color and 0xFFFFFF)}",
                            100,
                            false
                        )
                    }
                    else -> {
                        if (EventType.TIMEOFF == currentEvent.type) {
                            eventIndicator.isVisible = false
                        } else {
                            eventIndicator.isVisible = true
                            eventDescription.isVisible = true
                        }
                        // The strip is tinted even for TIMEOFF, where it stays hidden.
                        eventIndicator.background = setDrawableWithTint(
                            icRightSideRoundCorners,
                            "#${"%06x".format(currentEvent.border.color and 0xFFFFFF)}",
                            100,
                            false
                        )
                    }
                }
                // Only the three icon types show the type icon, so it is cleared here for
                // everything else.
                eventTypeIcon.isVisible = false
            }
        }

        // The closure captures this bind's event, so a rebound row reports its new event. The
        // listener is attached to eventLayout, not the whole item view.
        eventLayout.onClickWithDebounce {
            itemClickListener.onItemClicked(currentEvent)
        }
    }

    /**
     * Sets the shared untinted rounded drawable as background, shows the description and hides the
     * indicator strip. The order of these calls does not matter.
     */
    private fun setExternalCalendarAttributes(typeIcon: Drawable?) {
        eventTypeIcon.isVisible = true
        eventTypeIcon.setImageDrawable(typeIcon)
        eventLayout.background = icRoundCorners
        eventDescription.isVisible = true
        eventIndicator.isVisible = false
    }

    /**
     * Photo URL first, then initials, then the generic avatar. The host views are cleared when
     * hostInfo is null.
     */
    private fun setStaffProfiles(currentEvent: Event) {
        currentEvent.hostInfo?.let {
            if (it.smallPhotoURL != null) {
                hostInitial.isVisible = false
                hostImage.isVisible = true
                // The placeholder shows while the photo loads; any photo URL takes precedence over
                // initials.
                Glide.with(view.context)
                    .load(it.smallPhotoURL)
                    .placeholder(com.nordevio.androiddesignsystem.R.drawable.ic_generic_avatar_with_bg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(hostImage)
            } else {
                if (it.initials.isNullOrBlank()) {
                    hostInitial.isVisible = false
                    hostImage.isVisible = true
                    Glide.with(view.context)
                        .load(com.nordevio.androiddesignsystem.R.drawable.ic_generic_avatar_with_bg)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(hostImage)
                } else {
                    // mutate() gives this view its own drawable state, so the tint does not spread
                    // to other views built from the same background resource.
                    hostInitial.background.mutate().setTint(it.backgroundColor)
                    hostInitial.text = it.initials
                    hostInitial.setTextColor(Theme.color.text.primary.toArgb())
                    hostInitial.isVisible = true
                    hostImage.isVisible = false
                }
            }
            // The full name is set in every non-null branch, whichever avatar form is shown.
            hostName.text = it.fullName
        } ?: run {
            // Clearing the Glide request stops a pending load from a previous event from landing
            // on this reused ImageView.
            Glide.with(view.context).clear(hostImage)
            hostImage.isVisible = false
            hostInitial.isVisible = false
            hostInitial.text = null
            hostName.text = null
        }
    }

    /**
     * Copies the drawable through constantState.newDrawable().mutate() and tints only the copy. A
     * null drawable or missing constant state throws through `!!`. A malformed color string makes
     * Color.parseColor throw IllegalArgumentException.
     */
    private fun setDrawableWithTint(
        drawable: Drawable?,
        color: String,
        alpha: Int,
        showAlpha: Boolean = true
    ): Drawable {
        val bg = drawable!!.constantState!!.newDrawable().mutate()
        // A six-digit string such as "#3366cc" parses as fully opaque, so the tint carries no
        // alpha from the event's color.
        DrawableCompat.setTint(bg, Color.parseColor(color))
        if (showAlpha) {
            bg.alpha = alpha
        }
        return bg
    }
}
