/*
 * Describes a tab: its starting navigation id, a title string resource, and an icon drawable
 * chosen by selection state.
 */
package com.nordevio.androidcommons.plugin

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

interface TabComponent {

    val startNavigationId: Int

    @StringRes
    fun getTitleId(): Int

    @DrawableRes
    fun getIconId(stateSelected: Boolean): Int
}
