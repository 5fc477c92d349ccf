/*
 * Describes how the selected free slot is painted. The day grid asks the picker through
 * canAddEvents whether a tap may select a slot, then calls draw with the range, its rectangle and
 * the point where text should start. Regular strokes a rounded outline with two filled handles.
 * SlotSharing fills the rectangle, writes the formatted time range inside it and adds an event
 * border along the left edge.
 */
package com.nordevio.calendarview.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Typeface
import android.text.Spannable
import android.text.StaticLayout
import android.text.TextPaint
import androidx.compose.ui.graphics.toArgb
import androidx.core.graphics.withSave
import androidx.core.graphics.withTranslation
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.calendarplugin.calendar.presentation.mapper.EventTimeFormatter
import com.nordevio.calendarview.EventBorder
import com.nordevio.calendarview.jdo.SelectedTimeRange

/**
 * Logic for how the slot in the calendar where the user has selected to add an event should look.
 */
interface CalendarSlotPicker {

    /**
     * Whether or not events can be added on this calendar type
     */
    val canAddEvents: Boolean

    /**
     * Logic to execute when calendar needs to draw the slot
     */
    fun draw(
        canvas: Canvas,
        selectedRange: SelectedTimeRange,
        bounds: RectF,
        cornerRadius: Float,
        textCoords: PointF,
    )

    /**
     * Default slot: an accent outline with a handle circle at two opposite corners
     */
    object Regular : CalendarSlotPicker {
        override val canAddEvents: Boolean
            get() = true
        // One paint serves both the outline and the handles, so draw sets its style before each
        // shape. The colour is read from the theme once, when the object is first used.
        private val paint = Paint().apply {
            strokeWidth = 6f
            color = Theme.color.background.accent.toArgb()
        }

        override fun draw(canvas: Canvas, selectedRange: SelectedTimeRange, bounds: RectF, cornerRadius: Float, textCoords: PointF) {
            canvas.withSave {
                paint.style = Paint.Style.STROKE
                canvas.drawRoundRect(
                    bounds,
                    cornerRadius,
                    cornerRadius,
                    paint
                )
                paint.style = Paint.Style.FILL
                // The handles sit 50 pixels in from the left at the top and from the right at the
                // bottom, each with the corner radius as its radius.
                canvas.drawCircle(bounds.left + 50, bounds.top, cornerRadius, paint)
                canvas.drawCircle(bounds.right - 50, bounds.bottom, cornerRadius, paint)
            }
        }
    }

    /**
     * Filled slot labelled with the selected time range and drawn with an event border on its left edge
     */
    data class SlotSharing(
        private val font: Typeface?,
        private val fontSize: Float,
        private val border: EventBorder,
        private val eventTimeFormatter: EventTimeFormatter,
        override val canAddEvents: Boolean = true
    ) : CalendarSlotPicker {
        /**
         * The paints live in the class body, so the data class's equality only compares the
         * constructor values, and copy builds fresh paints.
         */
        private val backgroundPaint = Paint().apply {
            this.color = Theme.color.eventColorSet.eventColorOne.active.toArgb()
            this.style = Paint.Style.FILL
        }

        private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.LINEAR_TEXT_FLAG).apply {
            style = Paint.Style.FILL
            color = Theme.color.text.onPrimary.toArgb()
            typeface = font
            textSize = fontSize
            textAlign = Paint.Align.LEFT
        }

        override fun draw(canvas: Canvas, selectedRange: SelectedTimeRange, bounds: RectF, cornerRadius: Float, textCoords: PointF) {
            val timeText: Spannable = eventTimeFormatter.format(
                selectedRange.startDateTime,
                selectedRange.endDateTime,
            )
            // The text wraps at the slot's width, and the layout is rebuilt on every draw from the
            // range's current start and end.
            val textLayout = StaticLayout.Builder.obtain(
                timeText,
                0,
                timeText.length,
                textPaint,
                bounds.width().toInt()
            ).build()
            canvas.withSave {
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint)
                // textCoords are canvas coordinates, not offsets from bounds; the layout's
                // top-left corner is moved to that point.
                withTranslation(textCoords.x, textCoords.y) {
                    textLayout.draw(canvas)
                }
                // The border is drawn last, so it sits over the fill: a strip as wide as the
                // corner radius on the left edge. The radii are x/y pairs going clockwise from
                // top-left, so only the two left corners are rounded.
                border.draw(
                    canvas,
                    RectF(bounds.left, bounds.top, bounds.left + cornerRadius, bounds.bottom),
                    floatArrayOf(cornerRadius, cornerRadius, 0f, 0f, 0f, 0f, cornerRadius, cornerRadius)
                )
            }
        }
    }
}
