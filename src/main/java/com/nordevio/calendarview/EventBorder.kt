/*
 * Draws the coloured side border of a calendar event into a given rectangle whose corners are
 * shaped by a radii array in the format that Path.addRoundRect takes. None draws nothing and
 * reports a transparent colour, Solid fills the rounded shape with one colour, and Stripes fills
 * it with the light colour and then lays diagonal dark bands over it, clipped to the rounded
 * shape. Each instance builds its Paint objects once, and each draw call builds new Path objects.
 */
package com.nordevio.calendarview

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF

/**
 * Eventual support for event border (aka color line on the side) customization.
 */
interface EventBorder {
    fun draw(canvas: Canvas, bounds: RectF, cornerRadii: FloatArray)
    val color: Int

    object None : EventBorder {
        override val color = Color.TRANSPARENT
        override fun draw(canvas: Canvas, bounds: RectF, cornerRadii: FloatArray) {
        }
    }

    data class Solid(override val color: Int) : EventBorder {
        /**
         * The fill colour is the same colour the border reports, so callers that read color get
         * the colour that is painted.
         */
        private val paint = Paint().apply {
            style = Paint.Style.FILL
            color = this@Solid.color
        }

        override fun draw(canvas: Canvas, bounds: RectF, cornerRadii: FloatArray) {
            val roundedRectanglePath = Path().apply {
                addRoundRect(bounds, cornerRadii, Path.Direction.CW)
            }

            canvas.drawPath(roundedRectanglePath, paint)
        }
    }

    data class Stripes(
        val lightColor: Int,
        val darkColor: Int
    ) : EventBorder {
        override val color = lightColor

        private val lightPaint = Paint().apply {
            style = Paint.Style.FILL
            color = lightColor
        }

        private val darkPaint = Paint().apply {
            style = Paint.Style.FILL
            color = darkColor
        }

        override fun draw(canvas: Canvas, bounds: RectF, cornerRadii: FloatArray) {
            // Each band is as tall as the border is wide, so the bands slope at 45 degrees. With a
            // width of 4 and a top of 0, the first band runs (left,0) to (right,4) to (right,8) to
            // (left,4), and the next band starts at y=8, which leaves a light gap of the same
            // thickness.
            val stripeWidth = bounds.width()

            val stripePath = Path().apply {
                var y = bounds.top
                while (y < bounds.bottom) {
                    val y0 = y
                    val y1 = y + stripeWidth
                    val y2 = y1 + stripeWidth

                    moveTo(bounds.left, y0)
                    lineTo(bounds.right, y1)
                    lineTo(bounds.right, y2)
                    lineTo(bounds.left, y1)

                    y += 2 * stripeWidth
                }
                close()
            }

            // The clip stays in effect only until restoreToCount runs in finally, so it never
            // limits what the caller draws later, even if drawing throws.
            val restoreCount = canvas.save()
            try {
                val clipBorderPath = Path().apply {
                    addRoundRect(bounds, cornerRadii, Path.Direction.CW)
                }
                canvas.clipPath(clipBorderPath)

                // The light fill goes down first, and the dark bands are drawn over it inside the
                // same rounded clip.
                canvas.drawRect(bounds, lightPaint)
                canvas.drawPath(stripePath, darkPaint)
            } finally {
                canvas.restoreToCount(restoreCount)
            }
        }
    }
}
