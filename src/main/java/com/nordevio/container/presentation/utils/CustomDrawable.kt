/*
 * Draws a short label over a bitmap background, for use as an icon-sized drawable. The constructor
 * fixes the text color and size. `draw` then sizes the bitmap to the measured text and paints the
 * text on top. `draw` works from the canvas origin and does not read `getBounds`. `setAlpha` and
 * `setColorFilter` change only the text paint, because the bitmap is drawn with a null paint.
 */
package com.nordevio.container.presentation.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.TextPaint
import androidx.core.content.ContextCompat
import com.nordevio.calendarview.utils.Utils
import com.nordevio.container.R

class CustomDrawable(
    var context: Context,
    var text: String,
    val bitmap: Bitmap,
    val isSelected: Boolean,
) : Drawable() {

    private val paint: Paint = TextPaint()

    init {
        // Selected items get white text; all others get the `icon_grey` resource color.
        paint.color =
            if (isSelected) {
                Color.WHITE
            } else {
                ContextCompat.getColor(context, R.color.icon_grey)
            }
        paint.textSize = Utils.dpToPx(context, 8).toFloat()
        paint.isAntiAlias = true
        paint.textAlign = Paint.Align.LEFT
        setBounds(
            0,
            Utils.dpToPx(context, 16),
            0,
            Utils.dpToPx(context, 16),
        )
    }

    override fun draw(canvas: Canvas) {
        val bounds = Rect()
        paint.getTextBounds(text, 0, text.length, bounds)
        val fontMetrics = paint.fontMetrics
        val val_height = fontMetrics.descent - fontMetrics.ascent
        // Measured width and the ascent-to-descent height drive the bitmap rectangle, with fixed
        // pixel padding added.
        val val_width =
            paint.measureText(
                text,
                0,
                text.length,
            )
        // A single character gets extra room on both sides. For text "5" of width w, the rectangle
        // runs from -10 to w+20 and the text starts at x = -10+10+10 = 10. For two or more
        // characters, the rectangle runs from 0 to w+10 and the text starts at x = 3.
        val left_margin = if (text.length == 1) -10f else 0f
        val width =
            if (text.length == 1) {
                val_width + 20f
            } else {
                val_width + 10f
            }
        val height = val_height + 10f
        val dst = RectF(left_margin, 0f, width, height)
        canvas.drawBitmap(bitmap, null, dst, null)
        // The baseline is a fixed 24 px, not derived from the font metrics or the rectangle
        // height.
        canvas.drawText(
            text,
            if (text.length ==
                1
            ) {
                left_margin + 10 +
                        10
            } else {
                3f
            },
            24f,
            paint,
        )
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(cf: ColorFilter?) {
        paint.colorFilter = cf
    }

    /**
     * Reported as translucent, since the bitmap and text can leave transparent pixels.
     */
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    /**
     * The intrinsic size is 16 dp square, whatever the text length, although `draw` may paint
     * wider.
     */
    override fun getIntrinsicHeight(): Int {
        return Utils.dpToPx(context, 16)
    }

    override fun getIntrinsicWidth(): Int {
        return Utils.dpToPx(context, 16)
    }
}
