/*
 * Draws one calendar day cell: a filled rounded rectangle, a rounded border inset inside it and
 * the day text centered on top, all sized to the canvas clip bounds. When isSelected is true, the
 * fill and border are dark and the text is white. Otherwise the fill is white and the border and
 * text are gray. Paints and sizes are built once at construction from the display density, and
 * draw only reads them.
 */
package com.nordevio.container.presentation.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.TypedValue
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.res.ResourcesCompat
import com.nordevio.androidcommons.R
import com.nordevio.androiddesignsystem.components.attributes.Theme

class CalendarDayDrawable(
    private val context: Context,
    private val isSelected: Boolean,
    private val text: String
) : Drawable() {
    
    /**
     * Density turns the fixed sizes into pixels; at density 2.0 the border is 4 px wide and the
     * corners have a 9 px radius.
     */
    private val density = context.resources.displayMetrics.density
    private val padding = 0.6f * density
    private val borderStroke = 2.0f * density
    private val cornerRadius = 4.5f * density
    private val black = Theme.color.icon.primary.toArgb()
    private val gray = Theme.color.icon.secondary.toArgb()
    /**
     * Scratch rect shared by both steps of drawing: draw fills it with the clip bounds, then
     * drawCenteredText overwrites it with the text bounds.
     */
    private val rect = Rect()
    
    private val backgroundRectPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = if (isSelected) black else Color.WHITE
        style = Paint.Style.FILL
    }
    
    private val borderRectPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = if (isSelected) black else gray
        style = Paint.Style.STROKE
        strokeWidth = borderStroke
    }
    
    private val font = ResourcesCompat.getFont(context, R.font.inter_bold)
    
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = if (isSelected) Color.WHITE else gray
        // Scaled by the paint's own density before the sp conversion
        textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            this.density * 12.0f,
            context.resources.displayMetrics
        )
        typeface = Typeface.create(font, Typeface.BOLD)
    }
    
    override fun draw(canvas: Canvas) {
        // The cell's size comes from the clip bounds, not from getBounds.
        canvas.getClipBounds(rect)
        
        val leftTo = rect.left + padding
        val topTo = rect.top + padding
        val rightTo = rect.right - padding
        val bottomTo = rect.bottom - padding
        
        canvas.drawRoundRect(
            leftTo, topTo,
            rightTo, bottomTo,
            cornerRadius, cornerRadius, backgroundRectPaint
        )
        
        // Inset the border by half its stroke so it stays inside the background
        canvas.drawRoundRect(
            leftTo + borderStroke / 2.0f,
            topTo + borderStroke / 2.0f,
            rightTo - borderStroke / 2.0f,
            bottomTo - borderStroke / 2.0f,
            cornerRadius, cornerRadius, borderRectPaint
        )
        
        drawCenteredText(canvas, rect, textPaint, text)
    }
    
    override fun setAlpha(alpha: Int) {}
    override fun setColorFilter(colorFilter: ColorFilter?) {}
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    /**
     * A value of -1 reports no intrinsic size, so the host decides the drawable's size.
     */
    override fun getIntrinsicWidth(): Int = -1
    override fun getIntrinsicHeight(): Int = -1
    
    private fun drawCenteredText(canvas: Canvas, rect: Rect, paint: Paint, text: String) {
        // Width and height must be read here, because getTextBounds below overwrites rect with the
        // text bounds.
        val width = rect.width()
        val height = rect.height()
        
        paint.textAlign = Paint.Align.LEFT
        paint.getTextBounds(text, 0, text.length, rect)
        
        val textWidth = rect.width()
        val textHeight = rect.height()
        
        // Text bounds are measured from the baseline origin, so subtracting left and bottom
        // centers the glyph box; a 40x40 cell with text bounds (1,-10) to (21,0) gives x = 20-10-1
        // = 9 and y = 20+5-0 = 25.
        val x = (width / 2f) - (textWidth / 2f) - rect.left
        val y = (height / 2f) + (textHeight / 2f) - rect.bottom
        
        canvas.drawText(text, x, y, paint)
    }
}
