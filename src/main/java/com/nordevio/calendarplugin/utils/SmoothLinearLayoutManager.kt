/*
 * A LinearLayoutManager whose smooth scrolls run at a fixed speed set by MILLISECONDS_PER_INCH and
 * stop with the target item aligned to the top of the list.
 */
package com.nordevio.calendarplugin.utils

import android.content.Context
import android.graphics.PointF
import android.util.DisplayMetrics

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class SmoothLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
    private val MILLISECONDS_PER_INCH = 30000f

    @Override
    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State?,
        position: Int
    ) {
        val linearSmoothScroller: LinearSmoothScroller =
            object : LinearSmoothScroller(recyclerView.context) {
                override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                    // Returns milliseconds per pixel. On a 420 dpi screen, 30000 / 420 gives about
                    // 71.4 ms per pixel, against 25 / 420 ≈ 0.06 ms for the library default.
                    return MILLISECONDS_PER_INCH / displayMetrics.densityDpi
                }

                override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                    return super.computeScrollVectorForPosition(targetPosition)
                }

                override fun getVerticalSnapPreference(): Int {
                    // SNAP_TO_START puts the target's top edge at the list's top, whichever
                    // direction the scroll came from.
                    return SNAP_TO_START
                }
            }
        linearSmoothScroller.targetPosition = position
        startSmoothScroll(linearSmoothScroller)
    }

    @Override
    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        return super.scrollVerticallyBy(dy, recycler, state)
    }
}
