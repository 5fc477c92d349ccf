package com.nordevio.contactmodule.domain.utils

import android.content.Context

/**
 * Wraps a context so string and plural resources can be looked up through one held object.
 */
class StringRepository(val context: Context) {

    fun getString(id: Int): String {
        return context.getString(id)
    }
    fun getPluralsQuantityString(resId: Int, count: Int): String {
        return context.resources.getQuantityString(resId, count)
    }

}
