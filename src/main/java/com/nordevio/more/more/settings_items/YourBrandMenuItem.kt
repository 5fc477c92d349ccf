/*
 * Describes the brand entry with index 0 in the PROFILE section. One remote-config flag picks its
 * analytics tag and its destination. When showNewBrandScreen is on, it opens the brand deep link;
 * when it is off, it opens the contact profile for the stored company id.
 */
package com.nordevio.more.more.settings_items

import android.net.Uri
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactDeepLink
import com.nordevio.more.R
import com.nordevio.more.api.SettingsMenuItem
import com.nordevio.more.utils.MoreDeepLinks
import javax.inject.Inject

class YourBrandMenuItem @Inject constructor(
    remoteConfigManager: IFirebaseRemoteConfigManager,
) : SettingsMenuItem {
    override val index: Int = 0
    override val section: SettingsMenuItem.Section = SettingsMenuItem.Section.PROFILE
    override val titleRes: Int = R.string.more_listing_your_brand_item
    override val iconRes: Int = com.nordevio.androiddesignsystem.R.drawable.ic_your_brand
    override val testTag: String = "your_brand"
    /**
     * This and navigationPath each read the flag once, at construction, because
     * remoteConfigManager is only a constructor parameter; later flag changes don't reach an
     * existing instance.
     */
    override val analyticsTag: String = if(remoteConfigManager.state.value.showNewBrandScreen) "sett_gybrwd_open" else "sett_mybusiness_open"
    override val navigationPath: Uri = if(remoteConfigManager.state.value.showNewBrandScreen) MoreDeepLinks.getYourBrandURI() else
        ContactDeepLink.getContactProfileUri(requireNotNull(ContactAppPreferences.companyId))
    override suspend fun isVisible(): Boolean {
        return true
    }
}
