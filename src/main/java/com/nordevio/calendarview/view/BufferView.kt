/*
 * A view that fills its own drawing rect with 6 dp slanted stripes, in a faint tint of the colour
 * set through setColor.
 */
package com.nordevio.calendarview.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.ColorUtils
import com.nordevio.calendarview.utils.Utils

class BufferView : View {

    private val paint = Paint()
    private val bounds = Rect()

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onDraw(canvas: Canvas) {
        // getDrawingRect includes the view's scroll offset, so the stripes cover the area
        // currently visible.
        this.getDrawingRect(this.bounds)
        BufferPathHelper.drawBufferPath(canvas, RectF(bounds), paint, Utils.dpToPx(context = context, dp = 6))
    }

    fun setColor(eventColor: Int) {
        // Alpha 33 of 255 keeps the stripes faint, and invalidate makes the new colour appear on
        // the next draw.
        this.paint.color = ColorUtils.setAlphaComponent(eventColor, 33)
        invalidate()
    }
}
