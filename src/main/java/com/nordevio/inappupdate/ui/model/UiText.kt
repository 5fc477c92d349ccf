/*
 * Pairs a string resource ID with format arguments, defaulting to none.
 */
package com.nordevio.inappupdate.ui.model

import androidx.annotation.StringRes

data class UiText(
    @StringRes val resId: Int,
    val args: List<Any> = emptyList()
)
