/*
 * Reserves space under each child equal to the drawable's intrinsic height, then paints the
 * drawable into that gap across the list's width inside its padding. With no drawable there is no
 * gap and nothing is drawn.
 */
package com.nordevio.eventplugin.appointmentListing.presentation

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the given drawable as a separator below each row of the appointment list.
 */
class RecyclerViewItemDecoration(context: Context, @DrawableRes drawableRes: Int) :
    RecyclerView.ItemDecoration() {

    /**
     * Null when the resource does not resolve to a drawable.
     */
    private val divider = ContextCompat.getDrawable(context, drawableRes)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, divider?.intrinsicHeight ?: 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = divider ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Uses the child's laid-out bottom, so translation during item animations is not
            // followed.
            val top = child.bottom
            drawable.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + drawable.intrinsicHeight)
            drawable.draw(c)
        }
    }
}
