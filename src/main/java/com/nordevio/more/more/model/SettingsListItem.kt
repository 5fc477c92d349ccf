/*
 * Models the kinds of row in the settings list: Header holds a title resource, Item is a navigable
 * entry with a deep link and tags, and MyProfile, GetPro and Spacer are fixed singleton rows.
 */
package com.nordevio.more.more.model

import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

sealed class SettingsListItem {
    data class Header(@StringRes val titleResId: Int) : SettingsListItem()

    data class Item(
        @DrawableRes val iconRes: Int,
        @StringRes val titleResId: Int,
        val testTag: String,
        val deeplink: Uri,
        val analyticsTag: String
    ) : SettingsListItem()

    object MyProfile : SettingsListItem()

    object GetPro : SettingsListItem()

    object Spacer : SettingsListItem()
}
