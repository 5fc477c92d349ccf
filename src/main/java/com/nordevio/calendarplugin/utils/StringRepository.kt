/*
 * Resolves string and color resources through the context injected with the @LokaliseContext
 * qualifier, so lookups follow that context's configuration rather than the caller's own.
 */
package com.nordevio.calendarplugin.utils

import android.content.Context

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.nordevio.androidcommons.di.LokaliseContext

import javax.inject.Inject

class StringRepository @Inject constructor(
    @LokaliseContext private val context: Context
) {

    fun getString(@StringRes id: Int): String {
        return context.getString(id)
    }

    fun getColor(@ColorRes id: Int): Int {
        return ContextCompat.getColor(context, id)
    }
}
