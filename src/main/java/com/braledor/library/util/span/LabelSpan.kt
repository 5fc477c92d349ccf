package com.braledor.library.util.span

import android.content.Context
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

/** Marks a word such as "DELETED" after a name: bold, in the warning colour. */
class LabelSpan(context: Context, val label: String) : CharacterStyle(), UpdateAppearance {

    private val color = 0xFFD32F2F.toInt()

    override fun updateDrawState(paint: TextPaint) {
        paint.color = color
        paint.isFakeBoldText = true
    }
}
