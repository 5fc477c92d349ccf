/*
 * Builds android-app deep-link URIs for the plugin's share-slot, manage-container and preference
 * fragments by appending paths to one shared domain prefix.
 */
package com.nordevio.calendarplugin.utils

import android.net.Uri

object CalendarDeepLink {
    private const val DOMAIN = "android-app:://anywhere.calendarplugin"

    private const val SHARE_CALENDAR_SLOT = "${DOMAIN}/shareCalendarSlotFragment"
    private const val MANAGE_CALENDAR_CONTAINER = "${DOMAIN}/manageCalendarContainerFragment"
    private const val CALENDAR_PREFERENCE = "${DOMAIN}/calendarPreferenceFragment"

    /**
     * Both arguments are inserted with string templates, so a null becomes the literal text null;
     * for example, userID "42" with no isClickFrom ends in /42/null.
     */
    fun getManageContainerFragmentDeepLink(userID: String? = null, isClickFrom: String? = null
    ): Uri = Uri.parse("${MANAGE_CALENDAR_CONTAINER}/${userID}/${isClickFrom}")

    fun getShareCalendarSlotFragmentDeepLink() = Uri.parse(SHARE_CALENDAR_SLOT)

    fun getCalendarPreferenceFragmentDeepLink() = Uri.parse(CALENDAR_PREFERENCE)
}
