/*
 * Supplies shared layout arithmetic for a day-based calendar view: implementers provide the sizes,
 * margins and direction, and the default members work out page width, event width, icon placement
 * and fling snapping. drawBitmap decodes an icon through getResourceId and places it with
 * getRectOfBitmap, which picks getTopLeft or getTopRight from the gravity value and isRtl.
 * getCurrentFlingDirection turns a fractional day offset into a whole day.
 */
package com.nordevio.calendarview.baseview

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.RectF
import android.text.StaticLayout
import android.text.TextPaint

import com.nordevio.calendarview.view.DayCalendarView

interface DayCalendarImpl {
    var visibleDays: Int
    /**
     * For example, with dayWidth 100 and visibleDays 3, the page width is 300. dayWithColumnGap
     * currently returns dayWidth alone, so columnGap has no effect here.
     */
    val pageWidth get() = dayWithColumnGap * visibleDays.toFloat()
    var dayWidth: Float
    val dayWithColumnGap get() = dayWidth
    /**
     * For example, with dayWidth 100, eventLeftMargin 4 and eventRightMargin 6, the width left for
     * the event is 90.
     */
    val availableDayWidth get() = dayWidth - eventRightMargin - eventLeftMargin
    var columnGap:Float
    var eventLeftMargin: Int
    var eventRightMargin: Int
    var eventTextLeftMargin: Int
    var eventTextTopMargin: Int
    var eventTextHeight : Float
    var eventTextWidth : Float
    var eventPaintTextSize: Float
    var slotTime : Int
    var isRtl: Boolean
    val imageWidth get() = 50f
    var viewResources: Resources

    /**
     * A resourceId of -1 means no image and returns null; any other value is decoded afresh on
     * every call.
     */
    fun getResourceId(resourceId : Int) : Bitmap? {
        return when {
            resourceId != -1 -> BitmapFactory.decodeResource(viewResources, resourceId)
            else -> null
        }
    }

    /**
     * A null src rectangle scales the whole bitmap into the target rectangle. canvas must be
     * non-null whenever an image is decoded.
     */
    fun drawBitmap(canvas: Canvas?, originalLeft: Float, top: Float, availableWidth : Float, imageId: Int, gravity: Int) {
        val image = getResourceId(imageId)
        image?.let {
            canvas!!.drawBitmap(image, null, getRectOfBitmap(originalLeft, top, availableWidth, gravity),null)
        }
    }

    /**
     * A gravity of 1 puts the icon on the leading edge, which is left in LTR and right in RTL; any
     * other value uses the trailing edge.
     */
    fun getRectOfBitmap(originalLeft: Float, top: Float, availableWidth : Float, gravity: Int) : RectF {
        return if(gravity == 1) {
            if (isRtl) {
                getTopRight(originalLeft, top, availableWidth)
            } else {
                getTopLeft(originalLeft, top)
            }
        } else {
            if (isRtl) {
                getTopLeft(originalLeft, top)
            } else {
                getTopRight(originalLeft, top, availableWidth)
            }
        }
    }

    fun getEventHeight(eventTextPaint: TextPaint): Int {
        // Lays out the single character "1" at width 22 to measure the height of one line of text
        // with this paint.
        val layout = StaticLayout.Builder.obtain("1", 0, 1, eventTextPaint, 22).build()
        return layout.height
    }

    fun getTopLeft(originalLeft : Float, top : Float): RectF {
        // For example, with originalLeft 10 and eventTextLeftMargin 4, the icon spans x from 14 to
        // 60.
        return RectF(originalLeft + eventTextLeftMargin, top + eventTextTopMargin, originalLeft + imageWidth, top + eventTextHeight)
    }

    fun getTopRight(originalLeft : Float, top : Float, availableWidth: Float): RectF {
        // For example, with originalLeft 0, availableWidth 200 and eventTextLeftMargin 4, the icon
        // spans x from 150 to 204.
        return RectF(originalLeft + availableWidth - imageWidth, top + eventTextTopMargin, originalLeft + availableWidth + eventTextLeftMargin, top + eventTextHeight)
    }

    fun getCurrentFlingDirection(currentFlingDirection: DayCalendarView.Direction, actualLeftDays: Double): Long {
        return when (currentFlingDirection){
            DayCalendarView.Direction.NONE -> Math.round(actualLeftDays)
            DayCalendarView.Direction.LEFT -> Math.round(actualLeftDays)
            // With more than one visible day, a RIGHT fling rounds up, so an offset of 2.3 gives
            // day 3. Every other case rounds to the nearest day, so 2.3 gives day 2.
            DayCalendarView.Direction.RIGHT -> if(visibleDays == 1) Math.round(actualLeftDays) else Math.ceil(actualLeftDays).toLong()
            else -> Math.round(actualLeftDays)
        }
    }
}
