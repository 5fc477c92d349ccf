/*
 * Contract for one settings menu entry: a navigation Uri, icon and title resource ids, a section
 * and index, two tags and a suspending visibility check.
 */
package com.nordevio.more.api

import android.net.Uri

interface SettingsMenuItem {
    val navigationPath: Uri
    val iconRes: Int
    val titleRes: Int
    val index: Int
    val section: Section
    val analyticsTag: String
    val testTag: String

    suspend fun isVisible(): Boolean

    enum class Section {
        PROFILE,
        RESOURCES,
        MANAGE,
        ACCOUNT,
    }
}
