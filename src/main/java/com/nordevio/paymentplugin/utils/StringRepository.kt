package com.nordevio.paymentplugin.utils

import android.content.Context
import androidx.annotation.StringRes

class StringRepository(val context: Context) {

    /**
     * Retrieves a string from the app's resources based on a given [id].
     *
     * If a [formatArgs] string is provided and the string resource contains format placeholders (e.g., %1$s, %2$s),
     * those placeholders will be replaced with the provided [formatArgs].
     *
     * @param id The resource ID of the string to retrieve.
     * @param formatArgs The optional arguments for formatting the string resource.
     * @return The formatted string from resources, or an empty string if resources are unavailable.
     */
    fun getString(@StringRes id: Int, formatArgs: String = ""): String {
        // Only one format argument is passed, so the resource can use at most %1$s. With the
        // default argument, that placeholder becomes empty. When no resources are available, the
        // result is an empty string.
        return context.resources?.getString(id, formatArgs).orEmpty()
    }

}
