/*
 * Binds one calendar event into a list row. The constructor looks up the row's child views and
 * loads five drawables once, and bindView sets text, visibility and backgrounds from an Event each
 * time the row is bound. GOOGLE, OUTLOOK and SETMORE events go through
 * setExternalCalendarAttributes, which shows a source icon on the plain rounded background. Every
 * other type gets a tinted copy of the rounded background, made from its backgroundColor, and a
 * right-side indicator tinted with its border color. setDrawableWithTint copies a cached drawable
 * before tinting, so one row's tint does not change the cached instance.
 */
package com.nordevio.calendarplugin.common.adapter.viewholders

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.nordevio.calendarplugin.R
import com.nordevio.calendarplugin.common.adapter.ItemView
import com.nordevio.calendarplugin.common.adapter.OnItemClickListener
import com.nordevio.calendarplugin.utils.onClickWithDebounce
import com.nordevio.calendarview.jdo.Event
import com.nordevio.calendarview.utils.EventType
import com.nordevio.calendarview.view.BufferView

class ScheduleTypeViewHolder(val view: View) : ItemView(view) {

    private val eventLayout: ConstraintLayout = view.findViewById(R.id.event_layout)
    private val eventTitle: TextView = view.findViewById(R.id.event_title)
    private val eventDescription: TextView = view.findViewById(R.id.event_description)
    private val eventTimings: TextView = view.findViewById(R.id.event_timings)
    private val eventIndicator: View = view.findViewById(R.id.event_indicator)
    private val videoIcon: ImageView = view.findViewById(R.id.event_video_icon)
    private val eventTypeIcon: ImageView = view.findViewById(R.id.event_type_icon)
    private val bufferDuration: BufferView = view.findViewById(R.id.event_buffer)
    private val eventLabel: TextView = view.findViewById(R.id.event_label)


    /**
     * Loaded once per holder and reused across binds; the !! turns a missing resource into a crash
     * when the holder is constructed.
     */
    private val icGoogle: Drawable = ContextCompat.getDrawable(view.context, R.drawable.ic_google)!!
    private val icSetmore: Drawable =
        ContextCompat.getDrawable(view.context, R.drawable.ic_setmore)!!
    private val icOutlook: Drawable =
        ContextCompat.getDrawable(view.context, R.drawable.ic_microsoft)!!
    private val icRoundCorners: Drawable =
        ContextCompat.getDrawable(view.context, R.drawable.rounded_corners)!!
    private val icRightSideRoundCorners: Drawable =
        ContextCompat.getDrawable(view.context, R.drawable.right_side_rounded_corners)!!


    override fun bindView(
        isOnGoingEvent: Boolean,
        currentEvent: Event,
        lastEvent: Event?,
        itemClickListener: OnItemClickListener,
        hidePlusIcon: Boolean,
    ) {

        eventTitle.text = currentEvent.title.toString()
        eventTimings.visibility = VISIBLE
        eventTimings.text = currentEvent.bottomLineInfo
        eventDescription.text = currentEvent.subTitle
        bufferDuration.setColor(currentEvent.border.color)
        // The buffer strip is shown for any nonzero bufferDuration, negative values included, and
        // uses the border color set on the line above.
        bufferDuration.visibility = if(currentEvent.bufferDuration != 0) VISIBLE else GONE
        videoIcon.visibility = if (currentEvent.subTitleImageID != null) VISIBLE else GONE
        // The image is set only when an id is present; when the id is null, the line above hides
        // the icon, so an image left from an earlier bind stays out of sight.
        currentEvent.subTitleImageID?.let {
            videoIcon.setImageDrawable(ContextCompat.getDrawable(view.context, it))
        }
        // The label is resolved against the view's context; both a null label and an empty
        // resolved string hide the label view.
        val finalLabel = currentEvent.label?.asString(view.context)
        eventLabel.visibility = if (finalLabel.isNullOrEmpty()) GONE else VISIBLE
        eventLabel.text = finalLabel

        // External calendar types share one setup that differs only in the source icon.
        when (currentEvent.type) {
            EventType.GOOGLE -> setExternalCalendarAttributes(icGoogle)

            EventType.OUTLOOK -> setExternalCalendarAttributes(icOutlook)

            EventType.SETMORE -> setExternalCalendarAttributes(icSetmore)

            else -> {
                // These reset the indicator before the type checks; the second when below sets its
                // background and visibility again for every type.
                eventIndicator.background = icRightSideRoundCorners
                eventIndicator.visibility = INVISIBLE
                // All three branches build the same tint from backgroundColor; only the low 24
                // bits are kept, so any alpha in the event color is dropped.
                when (currentEvent.type) {
                    EventType.EVENT -> {
                        // Masking off the alpha byte of 0xFF3366CC and padding to six digits
                        // gives "#3366cc". showAlpha is false, so the 100
                        // is ignored and the tint stays opaque.
                        eventLayout.background = setDrawableWithTint(
                            icRoundCorners, "#" + "%06x".format(currentEvent.backgroundColor
                                and 0xFFFFFF), 100, false
                        )
                    }
                    EventType.TIMEOFF -> {
                        eventLayout.background = setDrawableWithTint(
                            icRoundCorners, "#" + "%06x".format(currentEvent.backgroundColor
                                and 0xFFFFFF), 100, false
                        )
                    }

                    else -> {
                        eventLayout.background = setDrawableWithTint(
                            icRoundCorners, "#" + "%06x".format(currentEvent.backgroundColor
                                and 0xFFFFFF), 100, false
                        )

                    }
                }
                // The indicator tint takes the border color the same way; for example,
                // border.color 0x80FF0000 becomes "#ff0000", an opaque red.
                when (currentEvent.type) {
                    EventType.EVENT -> {
                        eventDescription.visibility = VISIBLE
                        eventIndicator.visibility = VISIBLE
                        eventIndicator.background = setDrawableWithTint(
                            icRightSideRoundCorners,
                            "#" + "%06x".format(currentEvent.border.color and 0xFFFFFF),
                            100, false
                        )
                    }
                    else -> {
                        // TIMEOFF rows keep the indicator hidden and do not touch
                        // eventDescription's visibility, while all other types show both views.
                        if (EventType.TIMEOFF != currentEvent.type) {
                            eventIndicator.visibility = VISIBLE
                            eventDescription.visibility = VISIBLE
                        } else eventIndicator.visibility = INVISIBLE
                        eventIndicator.background = setDrawableWithTint(
                            icRightSideRoundCorners,
                            "#" + "%06x".format(currentEvent.border.color and 0xFFFFFF), 100,
                            false
                        )
                    }
                }
                // The source icon belongs only to external calendar rows, so it is hidden here to
                // clear an icon left from an earlier bind.
                eventTypeIcon.visibility = GONE
            }
        }

        // Each bind passes a new lambda that captures the event being bound, so the click reports
        // this row's current event.
        eventLayout.onClickWithDebounce {
            itemClickListener.onItemClicked(currentEvent)
        }
    }


    /**
     * Uses the cached rounded drawable untinted, hides the indicator, and shows the description
     * and the given source icon.
     */
    private fun setExternalCalendarAttributes(typeIcon: Drawable) {
        eventTypeIcon.setImageDrawable(typeIcon)
        eventLayout.background = icRoundCorners
        eventIndicator.visibility = INVISIBLE
        eventDescription.visibility = VISIBLE
        eventTypeIcon.visibility = VISIBLE
    }

    /**
     * Returns a tinted copy rather than the given drawable: newDrawable creates a fresh instance
     * and mutate gives it its own state, so the cached drawable stays untinted. color must be a
     * string that Color.parseColor accepts, such as "#3366cc", and alpha is applied only when
     * showAlpha is true. A drawable with no constant state makes the !! below throw.
     */
    private fun setDrawableWithTint(
        drawable: Drawable, color: String,
        alpha: Int, showAlpha: Boolean = true
    ): Drawable {
        val drawableToMutate = drawable.constantState?.newDrawable()?.mutate()
        DrawableCompat.setTint(drawableToMutate!!, Color.parseColor(color))
        if (showAlpha) drawableToMutate.alpha = alpha
        return drawableToMutate
    }

}
