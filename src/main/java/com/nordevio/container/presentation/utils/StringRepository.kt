/*
 * Resolves string and color resource ids through the held Context. `getString` yields null when
 * the context's resources are null.
 */
package com.nordevio.container.presentation.utils

import android.content.Context
import androidx.core.content.ContextCompat

class StringRepository(val context: Context) {
    fun getString(id: Int): String? {
        return context.resources?.getString(id)
    }

    fun getColor(id: Int): Int {
        return ContextCompat.getColor(context, id)
    }
}
