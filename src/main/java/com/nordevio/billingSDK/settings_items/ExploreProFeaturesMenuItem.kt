/*
 * Exposes an explore-pro menu entry in the resources section that opens the pro lander. Whether it
 * shows is decided at query time from the stored premium flag and the session.
 */
package com.nordevio.billingSDK.settings_items

import android.net.Uri
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.datastore.CommonsProtoDatastore
import com.nordevio.billingSDK.R
import com.nordevio.billingSDK.navigation.BillingSDKDeepLink
import com.nordevio.more.api.SettingsMenuItem
import javax.inject.Inject
import kotlinx.coroutines.flow.first

class ExploreProFeaturesMenuItem @Inject constructor(
    private val commonsDatastore: CommonsDatastore,
    private val sessionManager: SessionManager
) : SettingsMenuItem {
    override val index: Int = 7
    override val section: SettingsMenuItem.Section = SettingsMenuItem.Section.RESOURCES
    override val titleRes: Int = R.string.billing_settings_explore_pro_list_item
    override val iconRes = R.drawable.ic_explore_pro
    override val testTag: String = EXPLORE_PRO_PLAN
    override val analyticsTag = explorePro
    /**
     * The lander link always carries the fixed source label "ExplorePro".
     */
    override val navigationPath: Uri = BillingSDKDeepLink.getProLanderFragmentDeepLink("ExplorePro")
    /**
     * Suspends until the datastore emits and reads only its first value. The cast throws if the
     * instance is not a CommonsProtoDatastore. The entry is hidden for premium users and for
     * scheduling-addon users.
     */
    override suspend fun isVisible(): Boolean = (!(commonsDatastore.getDatastoreInstance().first() as CommonsProtoDatastore).isPremium
            && !sessionManager.isSchedulingAddonUser())
}

private const val EXPLORE_PRO_PLAN = "explore_pro_plan"
private const val explorePro = "sett_explrproft_open"
