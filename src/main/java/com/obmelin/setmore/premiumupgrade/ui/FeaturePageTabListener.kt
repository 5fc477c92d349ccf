package com.obmelin.setmore.premiumupgrade.ui

import com.google.android.material.tabs.TabLayout

/** The feature pages' dots: a selected dot is tracked as the feature page the user looked at. */
class FeaturePageTabListener(private val activity: AccountUpgradePremiumActivityNewDesign) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (tab == null) return
        activity.analytics.trackEvent(activity.context, "", activity.analyticsScreen, "PremiumLanding_Page_" + tab.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onTabReselected(tab: TabLayout.Tab?) {}
}
