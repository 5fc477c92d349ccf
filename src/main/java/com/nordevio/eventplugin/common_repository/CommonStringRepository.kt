package com.nordevio.eventplugin.common_repository

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * Resolves the event widget's string resources for view models, which hold no Context of their own.
 */
class CommonStringRepository @Inject constructor(@ApplicationContext private val context: Context) {

    fun getString(resId: Int, vararg formatArgs: Any?): String = context.getString(resId, *formatArgs)
}
