/*
 * Data-binding adapters that load an image URL into an ImageView, set a TextView's text from a
 * string, and switch a view between visible and invisible. The three string adapters do nothing on
 * null input, so the view keeps whatever it showed before.
 */
package com.nordevio.more.utils

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.nordevio.androidcommons.utils.Helper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

@BindingAdapter("imageUrl")
fun ImageView.loadImage(url: String?) {
    url?.let {
        Glide.with(context)
            .load(url)
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transition(DrawableTransitionOptions.withCrossFade()) // Set a fade-in transition
            .into(this)
    }
}

@BindingAdapter("firstLetter")
fun TextView.firstLetter(text: String?) {
    text?.let {
        val initialsAndColor = Helper().getInitialAndColor(text)
        this.text = initialsAndColor.first
    }
}

@BindingAdapter("fullName")
fun TextView.fullName(text: String?) {
    text?.let {
        // Any occurrence of the substring null, e.g. "Anna null", blanks the whole text instead of
        // removing only that part.
        if (text.contains("null")) {
            this.text = ""
        } else {
            this.text = text
        }
    }
}

@BindingAdapter("visibleUnless")
fun View.visibleUnless(visible: Boolean) {
    // False gives INVISIBLE rather than GONE, so the hidden view still takes up layout space.
    visibility = if(visible) View.VISIBLE else View.INVISIBLE
}
