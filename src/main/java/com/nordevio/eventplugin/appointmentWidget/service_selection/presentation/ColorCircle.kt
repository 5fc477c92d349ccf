/*
 * Draws two discs centred in the view: a larger one in the secondary colour, then a smaller one in
 * the primary colour on top. setColors updates either paint and requests a redraw.
 */
package com.nordevio.eventplugin.appointmentWidget.service_selection.presentation

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

/**
 * Radii are in dp and converted to pixels at draw time, e.g. 20 dp becomes 40 px at density 2.
 */
private const val OUTER_RADIUS = 20

private const val INNER_RADIUS = 8

class ColorCircle(
    context: Context,
    attrs: AttributeSet?,
) : View(context, attrs) {
    private val primaryPaint =
        Paint().apply {
            color = Color.WHITE
        }

    private val secondaryPaint =
        Paint().apply {
            color = Color.WHITE
        }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f

        canvas.drawCircle(cx, cy, dpToPx(OUTER_RADIUS), secondaryPaint)
        canvas.drawCircle(cx, cy, dpToPx(INNER_RADIUS), primaryPaint)
    }

    private fun dpToPx(dp: Int): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics)

    fun setColors(
        primaryColor: Int?,
        secondaryColor: Int?,
    ) {
        // A null argument keeps the current colour, which starts as white.
        primaryColor?.let {
            primaryPaint.color = it
        }
        secondaryColor?.let {
            secondaryPaint.color = it
        }
        invalidate()
    }
}
