/*
 * Builds Uri objects for navigation targets from fixed strings; each getter parses its constant
 * again on every call rather than caching the result. Most targets use the more-module scheme,
 * while the switch-account and logout links use other schemes.
 */
package com.nordevio.more.utils

import android.net.Uri

object MoreDeepLinks {

    private const val DOMAIN = "more-module://"

    private const val HELP_SECTION = "${DOMAIN}nav_help_section"

    private const val GENERAL_SETTING = "${DOMAIN}generalsetting"

    private const val YOUR_BRAND = "${DOMAIN}yourBrand"

    private const val YOUR_BRANDED_APP = "${DOMAIN}yourBrandedApp"

    /**
     * Does not use DOMAIN, so this link resolves under the android-app scheme.
     */
    private const val SWITCH_ACCOUNT = "android-app://accountSelectionFragment"

    private const val REFER_A_FRIEND = "${DOMAIN}referAFriend"

    private const val LOGOUT_DIALOG = "${DOMAIN}logoutDialog"

    /**
     * LOGOUT_DIALOG stays in the more-module scheme, while this logout target uses the
     * container-app scheme.
     */
    private const val LOGOUT = "container-app://nav_logout/"

    fun getLogoutURI(): Uri {
        return Uri.parse(LOGOUT)
    }

    fun getGeneralSettingURI(): Uri {
        return Uri.parse(GENERAL_SETTING)
    }

    fun getHelpSectionUri(): Uri {
        return Uri.parse(HELP_SECTION)
    }

    fun getYourBrandURI(): Uri {
        return Uri.parse(YOUR_BRAND)
    }

    fun getYourBrandedAppURI(): Uri {
        return Uri.parse(YOUR_BRANDED_APP)
    }

    fun getSwitchAccountURI(): Uri {
        return Uri.parse(SWITCH_ACCOUNT)
    }

    fun getReferAFriendURI(): Uri {
        return Uri.parse(REFER_A_FRIEND)
    }

    fun getLogoutDialogURI(): Uri {
        return Uri.parse(LOGOUT_DIALOG)
    }


}
