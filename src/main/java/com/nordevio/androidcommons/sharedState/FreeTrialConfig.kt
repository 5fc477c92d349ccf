/*
 * Supplies the string resource IDs for a Get Pro prompt that offers a free trial; GetProState
 * picks it when isFreeTrial is true, and it shares descTextRes2 with RegularConfig.
 */
package com.nordevio.androidcommons.sharedState

import com.nordevio.androiddesignsystem.R

internal object FreeTrialConfig : GetProTitle {
    override val headerTextRes = R.string.android_design_grow_with_pro_with_trial
    override val bannerGetProButtonTextRes = R.string.android_design_system_start_free_trial
    override val getProButtonTextRes = R.string.android_design_system_free_trial
    override val descTextRes = R.string.android_design_unlock_premium_feature_desc1_for_trial
    override val descTextRes2 = R.string.android_design_unlock_premium_feature_desc2
}
