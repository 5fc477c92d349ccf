/*
 * Builds styled text alongside a plain-text copy. Text appends write into both a
 * SpannableStringBuilder, used for display, and a StringBuilder, used by toString. Images go only
 * into the spannable. build returns the live spannable rather than a copy, so later appends or
 * clear also change text that was already handed out.
 */
package com.nordevio.connect.wrappers

import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan

class SpannableStringBuilderWrapper {

    private val stringBuilder= StringBuilder()
    private val spannableStringBuilder= SpannableStringBuilder()

    fun append(text: CharSequence?, what: Any?, flags: Int):SpannableStringBuilderWrapper{
        spannableStringBuilder.append(text, what, flags)
        stringBuilder.append(text)
        return this
    }

    fun append(text: CharSequence):SpannableStringBuilderWrapper{
        spannableStringBuilder.append(text)
        stringBuilder.append(text)
        return this
    }
    fun append(image: Drawable){

        // Without bounds the drawable would have zero size, so ImageSpan would draw nothing.
        image.setBounds(0, 0, image.intrinsicWidth, image.intrinsicHeight)
        val imageSpan =  ImageSpan(image)
        // Placeholder text that the image span is drawn over
        spannableStringBuilder.append("image")
        // The span covers exactly the five placeholder characters. For example, if the length is
        // 12 after appending, the span runs from 7 to 12. Nothing goes into stringBuilder, so
        // toString omits the image.
        spannableStringBuilder.setSpan(imageSpan, spannableStringBuilder.length-"image".length,spannableStringBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    fun append(stringBuilder: SpannableStringBuilderWrapper){
        // Both the other wrapper's spans and its plain-text copy are carried over, which keeps the
        // two builders in step.
        spannableStringBuilder.append(stringBuilder.build())
        this.stringBuilder.append(stringBuilder.toString())
    }
    fun clear(){
        spannableStringBuilder.clear()
        stringBuilder.clear()
    }

    override fun toString(): String {
        return stringBuilder.toString()
    }

    fun build(): SpannableStringBuilder{
        return spannableStringBuilder
    }
}
