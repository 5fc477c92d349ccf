/*
 * Fills a rectangle with slanted stripes. Each stripe is a parallelogram that leans by the
 * rectangle's height, and stripes and gaps are both singleSegmentWidth wide, which must be
 * positive for the loop to end. Drawing is clipped to the rectangle.
 */
package com.nordevio.calendarview.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF

object BufferPathHelper {

    fun drawBufferPath(canvas: Canvas, bounds: RectF, paint: Paint, singleSegmentWidth: Int) {
        // Starting one height further left lets the first stripe's top edge reach bounds.left:
        // height 20 and width 6 give a bottom of -20..-14 and a top of 0..6.
        var left = bounds.left - bounds.height()
        val bufferPath = Path()
        while (left < bounds.right) {
            val segmentEnd = left + singleSegmentWidth
            val topEnd = segmentEnd + bounds.height()
            bufferPath.moveTo(left, bounds.bottom)
            bufferPath.lineTo(topEnd - singleSegmentWidth, bounds.top)
            bufferPath.lineTo(topEnd, bounds.top)
            bufferPath.lineTo(segmentEnd, bounds.bottom)
            left += singleSegmentWidth * 2
        }
        bufferPath.close()
        canvas.clipRect(bounds)
        canvas.drawPath(bufferPath, paint)
    }
}
