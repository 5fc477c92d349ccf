/*
 * Maps a remote-config app update type to navigation. Flexible and mandatory updates open the
 * matching full-screen banner through its deep link, while unknown and not-required types return
 * without doing anything.
 */
package com.nordevio.inappupdate

import androidx.navigation.NavController
import com.nordevio.androidcommons.preference.AndroidCommonPreference
import com.nordevio.androidcommons.remoteconfig.AppUpdateType
import javax.inject.Inject

class InAppUpdateHandler @Inject constructor() {

    fun handle(navController: NavController, inAppUpdateType: AppUpdateType) {
        when (inAppUpdateType) {
            AppUpdateType.UNKNOWN -> return
            AppUpdateType.NOT_REQUIRED -> return
            AppUpdateType.FLEXIBLE -> {
                // Only the flexible path stores a shown time in the shared preference; the
                // mandatory path records nothing.
                AndroidCommonPreference.lastFlexibleAppUpdateScreenShownTime = System.currentTimeMillis()
                navController.navigate(InAppUpdateDeepLinkProvider.getFullScreenBannerDeeplink(BannerType.OPTIONAL_APP_UPDATE))
            }

            AppUpdateType.MANDATORY -> {
                navController.navigate(InAppUpdateDeepLinkProvider.getFullScreenBannerDeeplink(BannerType.FORCE_APP_UPDATE))
            }
        }
    }
}
