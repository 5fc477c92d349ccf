/*
 * Resolves Android string resource ids to text through the held Context.
 */
package com.nordevio.schedulingcommons.util

import android.content.Context

class StringRepository(val context: Context) {

    fun getString(id: Int): String {
        return context.getString(id)
    }
}
