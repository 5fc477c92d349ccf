/*
 * A ViewPager that starts with swiping switched off and can be switched on through
 * setSwipeEnabled. While it is off, both touch hooks return false, so the pager neither intercepts
 * touches from its children nor consumes them itself.
 */
package com.obmelin.setmore.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class CustomViewPager(context: Context, attributeSet: AttributeSet) :
    ViewPager(context, attributeSet) {
    // Touch events reach the pager only while swiping is enabled
    private var swipeEnabled = false
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (this.swipeEnabled) {
            super.onInterceptTouchEvent(ev)
        } else false
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if (this.swipeEnabled) {
            super.onTouchEvent(ev)
        } else false
    }

    /**
     * The new value takes effect from the next touch event. Page changes made in code, such as
     * setCurrentItem, are not affected.
     */
    fun setSwipeEnabled(swipeEnabled: Boolean) {
        this.swipeEnabled = swipeEnabled
    }
}
