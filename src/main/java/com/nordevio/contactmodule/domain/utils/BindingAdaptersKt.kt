/*
 * Data-binding adapter that makes a view VISIBLE when goneUnless is true, and GONE, taking no
 * layout space, when false.
 */
@file:JvmName("BindingAdaptersKt")

package com.nordevio.contactmodule.domain.utils

import android.view.View
import androidx.databinding.BindingAdapter

@BindingAdapter("goneUnless")
fun View.goneUnless(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
