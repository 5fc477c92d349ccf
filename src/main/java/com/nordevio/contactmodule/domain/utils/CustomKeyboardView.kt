/*
 * A View that, on every measure pass, passes the size from the incoming height MeasureSpec to the
 * listener set through its setter and logs that size at error level. With no listener set, only
 * the log happens.
 */
package com.nordevio.contactmodule.domain.utils

import android.content.Context
import android.view.View
import io.sentry.android.core.SentryLogcatAdapter

class CustomKeyboardView(context: Context) : View(context) {

    private var onKeyboardHeightChangedListener: ((keyboardHeight: Int) -> Unit)? = null

    fun setOnKeyboardHeightChangedListener(listener: (keyboardHeight: Int) -> Unit) {
        onKeyboardHeightChangedListener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        onKeyboardHeightChangedListener?.invoke(heightSize)
        SentryLogcatAdapter.e("CustomField","onMeasure: $heightSize")
    }
}
